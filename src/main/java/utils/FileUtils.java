package utils;

public class FileUtils {

    /** A path is usable when it is set and not blank; whether the file exists is the caller's check. */
    public static boolean isValidPath(String path) {
        return path != null && !path.trim().isEmpty();
    }
}
