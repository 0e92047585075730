package constants;

/** Border widths in dp. */
public class BorderDimens {
    public static final int WIDTH = 3;
    public static final int DEFAULT = 3;
}
