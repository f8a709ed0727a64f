/*
 * Binds h_2 to an ActionModeHelper, adding nothing beyond the constructor.
 */
package fileinfo;

import x0.h_2;

public class FileMetaAdapter extends h_2<ActionModeHelper> {
    public FileMetaAdapter(ActionModeHelper c) {
        super(c);
    }
}
