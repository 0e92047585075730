package border;

/** Name of the private folder and file that TordaRixView.saveImage writes. */
public class BorderDimens {
    public static String saveName = "beauty";
}
