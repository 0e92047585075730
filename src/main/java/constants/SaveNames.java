package constants;

/** Name of the private folder and file that TordaRixView.saveImage writes. */
public class SaveNames {
    public static String saveName = "beauty";
}
