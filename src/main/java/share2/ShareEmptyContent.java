/*
 * Adds no behavior of its own beyond ShareContentBase.
 */
package share2;

public class ShareEmptyContent extends ShareContentBase {

}
