package photoedit;

/** What kind of view an editor callback is about. */
public enum ViewType {
    BRUSH_DRAWING
}
