package app.io;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Appends lines of text to one file. The file is opened on the first write after setFilePath or
 * close, and stays open until close.
 */
public class SimpleFileWriter {

    private String filePath;
    private BufferedWriter writer;

    public void setFilePath(String filePath) {
        close();
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void write(String text) {
        if (filePath == null) {
            return;
        }
        try {
            if (writer == null) {
                writer = new BufferedWriter(new FileWriter(filePath, true));
            }
            writer.write(text);
            writer.newLine();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void close() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            writer = null;
        }
    }
}
