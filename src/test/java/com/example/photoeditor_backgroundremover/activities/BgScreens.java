package com.example.photoeditor_backgroundremover.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.piceditor.photoeditor.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import bitmapstore.BitmapStore;
import imaging.BitmapLoader;

/** What the bg screens' tests share: the photo, the editor's hand-over, waiting, touching, pixels. */
class BgScreens {

    static final int W = 240, H = 320;

    /** A red figure on a white background: a head, and a body that reaches the bottom edge. */
    static Bitmap figure() {
        Bitmap photo = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.WHITE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        canvas.drawRect(80, 100, 160, 220, red);
        canvas.drawRect(60, 220, 180, H, red);
        return photo;
    }

    /** Hands the photo over as the editor does and runs AsyncTasks on the main thread. */
    static void handOver(Bitmap photo) {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        BitmapStore.setSourceBitmap(context(), photo);
    }

    static <T extends android.app.Activity> T start(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen, new Intent(context(), screen)).setup().get();
        idle();
        return activity;
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, giving worker threads up to 5 s. */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            pause(20);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Really waits (Robolectric's SystemClock.sleep only moves its own clock). */
    static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static Bitmap shown(View imageView) {
        return ((BitmapDrawable) ((ImageView) imageView).getDrawable()).getBitmap();
    }

    static int asset(String path) {
        return asset(path, 0, 0);
    }

    static int asset(String path, int x, int y) {
        return BitmapLoader.loadFromAssets(context(), path).getPixel(x, y);
    }

    static void choose(View screen, int listId, int position) {
        RecyclerView list = screen.findViewById(listId);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Starts EraseActivity with the intent a screen sent and waits until the image is imported. */
    static EraseActivity openEraser(Intent intent) {
        EraseActivity eraser = Robolectric.buildActivity(EraseActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> eraser.eraserView != null && eraser.eraserView.getWidth() > 0);
        return eraser;
    }

    /** Erase mode, then a stroke over the middle of the image (the brush sits offset px above the finger). */
    static void eraseMiddle(EraseActivity eraser) {
        eraser.findViewById(R.id.relativeLayoutEraser).performClick();
        View view = eraser.eraserView;
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f + eraser.eraserView.getOffset();
        touch(view, MotionEvent.ACTION_DOWN, x - 5, y);
        touch(view, MotionEvent.ACTION_MOVE, x + 5, y);
        touch(view, MotionEvent.ACTION_UP, x + 5, y);
    }

    static int middle(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }
}
