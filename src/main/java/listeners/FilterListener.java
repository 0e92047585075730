package listeners;

public interface FilterListener {
    /** filter is the rule string of the picked item. */
    void onFilterSelected(int position, String filter);
}
