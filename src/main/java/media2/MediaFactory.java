/*
 * Declares creation of two generic types, Image and Video, one method each.
 */
package media2;

public interface MediaFactory<Image, Video> {

    Video createVideo();

    Image createImage();
}
