package listeners;

public interface ColorPickListener {
    /** color is "#RRGGBB". */
    void onColorPicked(int position, String color);
}
