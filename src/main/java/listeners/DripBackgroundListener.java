package listeners;

import android.view.View;

/** Told which item of the drip background list was tapped. */
public interface DripBackgroundListener {
    void onDripBackgroundSelected(View view, int position);
}
