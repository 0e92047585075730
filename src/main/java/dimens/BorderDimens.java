package dimens;

/** Border width in dp. */
public class BorderDimens {
    public static final int borderWidth = 3;
}
