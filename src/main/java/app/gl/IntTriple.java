/*
 * Mutable holder of three int values with public getters; setFirst is package-private, so only
 * app.gl code can change the first value.
 */
package app.gl;

public class IntTriple {
    private int first;
    private int second;
    private int third;

    public int getThird() {
        return third;
    }

    public int getFirst() {
        return first;
    }

    public int getSecond() {
        return second;
    }

    void setFirst(int first) {
        this.first = first;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public void setThird(int third) {
        this.third = third;
    }

}
