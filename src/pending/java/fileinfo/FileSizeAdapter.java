/*
 * Overrides f only for key 2, formatting the Long from a.m(2); other keys go to super.f.
 */
package fileinfo;

import x0.h_2;

public class FileSizeAdapter extends h_2<FileInfoProvider> {

    public FileSizeAdapter(FileInfoProvider c) {
        super(c);
    }

    private String formatSize() {
        Long size = a.m(2);
        // A null value stays null; 2048 becomes "2048 bytes".
        if (size == null) return null;
        return Long.toString(size) + " bytes";
    }

    @Override
    public String f(int key) {
        switch (key) {
            case 2: // 文件大小
                return formatSize();
        }
        return super.f(key);
    }
}
