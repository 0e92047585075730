package photoedit;

/** Editor events: strokes added, removed, started and finished, and a confirmed save. */
public interface PhotoEditorListener {
    void onAddViewListener(ViewType viewType, int numberOfAddedViews);

    void onRemoveViewListener(int numberOfAddedViews);

    void onRemoveViewListener(ViewType viewType, int numberOfAddedViews);

    void onStartViewChangeListener(ViewType viewType);

    void onStopViewChangeListener(ViewType viewType);

    void onSaveConfirmed(boolean saved, String path);
}
