/*
 * Checks the app's start path: the splash screen, once its delay has passed on the paused main
 * looper, starts the home screen and finishes itself. The test then opens home with that same
 * intent and requires four entry views to be visible and clickable.
 */
package com.example.photoeditor_backgroundremover.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.piceditor.photoeditor.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class LauncherTest {

    @Test
    public void launcherOpensHomeWithItsFourOptions() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Idles the main looper for five seconds of simulated time so delayed work posted by the
        // splash runs. The test relies on the splash's delay fitting inside this window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The started intent is read from the shadow because Robolectric records it instead of
        // launching the next activity.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        for (int id : new int[] {R.id.relativeLayoutEditor, R.id.relativeLayoutCamera, R.id.relativeLayoutCreation,
                R.id.imageViewSettings}) {
            View option = home.findViewById(id);
            // Each option must be both on screen (isShown also checks its parents) and wired to a
            // click listener.
            assertTrue(option.isShown() && option.hasOnClickListeners());
        }
    }
}
