/*
 * Interface for an object that maps an int to an int and reports a count.
 */
package counting;

public interface Counter {

    int transform(int num);

    int getCount();

}
