/*
 * Opens a file for reading as a stream, throwing FileNotFoundException when it cannot.
 */
package app.packages;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class FileOpener {
    public FileInputStream openStream(File keystoreFile) throws FileNotFoundException {
        return new FileInputStream(keystoreFile);
    }
}
