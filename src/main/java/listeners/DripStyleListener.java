package listeners;

import android.view.View;

/** Told which item of a style list (backgrounds, drip styles, frames, neon styles) was tapped. */
public interface DripStyleListener {
    void onStyleSelected(View view, int position);
}
