package app.sticker;

/** Items of the overlay (EFFECT) list. */
public class OverlayFilters {

    public static class FilterItem {
        private final String filterType;

        public FilterItem(String filterType) {
            this.filterType = filterType;
        }

        /** The rule string the renderer applies. */
        public String getFilterType() {
            return filterType;
        }
    }
}
