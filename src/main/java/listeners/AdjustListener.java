/*
 * One-method callback receiving the AdjustAdapter.AdjustItem that was selected.
 */
package listeners;

import editadapters.AdjustAdapter;

public interface AdjustListener {
    void onAdjustSelected(AdjustAdapter.AdjustItem item);
}
