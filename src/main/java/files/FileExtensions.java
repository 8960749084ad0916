package files;

/**
 * File name helpers.
 */
public abstract class FileExtensions {

    /**
     * The text after the last dot of the name, or "" when there is none. For example "app.apk"
     * gives "apk".
     */
    public static String getExtension(String fileName) {
        int dot = fileName.lastIndexOf('.');
        if (dot < 0) {
            return "";
        }
        return fileName.substring(dot + 1);
    }
}
