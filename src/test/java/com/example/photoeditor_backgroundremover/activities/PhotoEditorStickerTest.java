/*
 * Exercises stickers and text on a 200x100 photo: adding from the sticker pager, dragging, the
 * corner icons, alpha, baking into the photo, and the text dialog's font, colour, background and
 * shadow lists. Touches go through tap. tap moves a shared event clock one second forward per
 * gesture, so separate taps stay apart unless a test pulls the clock back. corner reads icon
 * positions from the sticker's mapped corners.
 */
package com.example.photoeditor_backgroundremover.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.photoeditor_backgroundremover.Editor.PhotoEditorView;
import com.piceditor.photoeditor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.sticker.ColorPalette;
import app.sticker.FontLoader;
import editdialogs.TextEditorDialog;
import photoedit.TextSettings;
import photoedit.TextSticker;
import stickers.BaseSticker;
import stickers.StickerIcon;
import styles.ShadowPresets;
import toolmodes.EditEffect;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class PhotoEditorStickerTest {

    private PhotoEditorActivity activity;
    private PhotoEditorView view;
    /**
     * Event clock shared by all taps. It starts at setup time and each tap moves it forward 1000
     * ms.
     */
    private long time;

    @Before
    public void setUp() throws Exception {
        activity = PhotoEditorScreen.open(200, 100);
        view = activity.photoEditorView;
        time = SystemClock.uptimeMillis();
    }

    private void tap(PointF at, float dx, float dy) {
        // With the one-second step, consecutive gestures start 1000 ms apart. Subtracting 900 in
        // between, as the double-tap check does, puts two downs 100 ms apart.
        time += 1000;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        // One move by (dx,dy) and then the up at that spot. With zero offsets this is a plain tap.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, at.x + dx, at.y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, at.x + dx, at.y + dy, 0));
        PhotoEditorScreen.idle();
    }

    private PointF corner(BaseSticker sticker, int gravity) {
        float[] corners = sticker.getMappedCorners();
        // The corners array holds x,y pairs, so gravity g reads indices 2g and 2g+1; for example,
        // gravity 2 reads corners[4] and corners[5].
        return new PointF(corners[gravity * 2], corners[gravity * 2 + 1]);
    }

    private PointF center() {
        // The tests tap here to hit a freshly added sticker.
        return new PointF(view.getWidth() / 2f, view.getHeight() / 2f);
    }

    private void type(TextEditorDialog dialog, String text) {
        ((EditText) dialog.requireView().findViewById(R.id.edit_text_input)).setText(text);
        PhotoEditorScreen.click(dialog.requireView().findViewById(R.id.text_view_done));
    }

    @Test
    public void stickerToolAddsEditsAndBakesStickers() {
        PhotoEditorScreen.tool(activity, R.string.tool_sticker);
        ViewPager pager = activity.findViewById(R.id.sticker_viewpaper);
        // Fifteen pages with fifteen matching tabs; the first page's grid holds 46 stickers.
        assertEquals(15, pager.getAdapter().getCount());
        assertEquals(15, ((RecyclerView) activity.findViewById(R.id.recycler_tab_layout)).getAdapter().getItemCount());
        RecyclerView grid = pager.getChildAt(0).findViewById(R.id.recycler_view_sticker);
        assertEquals(46, grid.getAdapter().getItemCount());
        PhotoEditorScreen.click(PhotoEditorScreen.item(grid, 0));
        assertEquals(1, view.getStickers().size());
        BaseSticker sticker = view.getCurrentSticker();

        SeekBar alpha = activity.findViewById(R.id.seekbarStickerAlpha);
        assertEquals(View.VISIBLE, alpha.getVisibility());
        alpha.setProgress(100);
        // The alpha bar's progress becomes the sticker's alpha directly, e.g. 100 gives 100. It is
        // then set back to 255 so the later bake is fully opaque.
        assertEquals(100, sticker.getAlpha());
        alpha.setProgress(255);

        tap(center(), 60, 0);
        // Dragging from the centre by 60 px must move the sticker's centre by 60, within 1 px.
        assertEquals(center().x + 60, sticker.getMappedCenterPoint().x, 1);
        tap(corner(sticker, StickerIcon.LEFT_BOTTOM), 0, 0); // ALIGN_HORIZONTALLY
        assertEquals(center().x, sticker.getMappedCenterPoint().x, 1);
        float width = sticker.getMappedBound().width();
        tap(corner(sticker, StickerIcon.RIGHT_BOTTOM), 40, 40); // ZOOM and ROTATE
        // Dragging the zoom corner out by (40,40) must widen the bound by more than 40.
        assertTrue(sticker.getMappedBound().width() > width + 40);
        tap(corner(sticker, StickerIcon.RIGHT_TOP), 0, 0); // FLIP
        assertTrue(sticker.isFlippedHorizontally());
        // Deleting the only sticker hides the alpha bar.
        tap(corner(sticker, StickerIcon.LEFT_TOP), 0, 0); // REMOVE
        assertTrue(view.getStickers().isEmpty());
        assertEquals(View.GONE, alpha.getVisibility());

        // Reopens the sticker list; the method is called with a null view.
        activity.onAddStickerClicked(null);
        PhotoEditorScreen.click(PhotoEditorScreen.item(grid, 0));
        // (100,50) is the photo's centre. Baking must change it, so the sticker must cover that
        // point.
        int before = view.getCurrentBitmap().getPixel(100, 50);
        PhotoEditorScreen.click(activity.findViewById(R.id.saveSticker));
        assertTrue(view.getStickers().isEmpty());
        Bitmap baked = view.getCurrentBitmap();
        assertNotEquals(before, baked.getPixel(100, 50));

        // Back drops unsaved stickers.
        PhotoEditorScreen.tool(activity, R.string.tool_sticker);
        // The grid found earlier is reused for this second add.
        PhotoEditorScreen.click(PhotoEditorScreen.item(grid, 0));
        activity.onBackPressed();
        assertTrue(view.getStickers().isEmpty());
        // Compares pixels rather than identity: after back, the photo must still look as it did
        // after the bake.
        assertTrue(PhotoEditorScreen.samePixels(baked, view.getCurrentBitmap()));
    }

    @Test
    public void secondColorTapBeforeTheListIsLaidOutAgainTakesThatColor() {
        PhotoEditorScreen.tool(activity, R.string.tool_text);
        RecyclerView colors = activity.stickerDialog.requireView().findViewById(R.id.recycler_view_color);
        // Both items are fetched and laid out first. The two clicks that follow have no idle
        // between them, so the second arrives before the list redraws.
        View first = PhotoEditorScreen.item(colors, 1), second = PhotoEditorScreen.item(colors, 2);
        first.performClick();
        second.performClick();
        type(activity.stickerDialog, "Hi");
        // The sticker must take the colour of the second tap, position 2 in the palette.
        assertEquals(Color.parseColor(ColorPalette.getColors().get(2)),
                ((TextSticker) view.getStickers().get(0)).getTextSettings().textColor);
    }

    @Test
    public void textToolAddsEditsAndBakesText() {
        // Cancel in a new dialog with no stickers leaves text mode.
        PhotoEditorScreen.tool(activity, R.string.tool_text);
        // Cancel on a fresh dialog with no stickers on the view returns the mode to NONE.
        PhotoEditorScreen.click(activity.stickerDialog.requireView().findViewById(R.id.text_view_cancel));
        assertEquals(EditEffect.NONE, activity.currentMode);

        PhotoEditorScreen.tool(activity, R.string.tool_text);
        View dialog = activity.stickerDialog.requireView();
        // Picks position 1 for font, 2 for colour, 1 for background and 1 for shadow; the checks
        // below expect background position 1 to be black.
        PhotoEditorScreen.click(PhotoEditorScreen.item(dialog.findViewById(R.id.recycler_view_font), 1));
        PhotoEditorScreen.click(PhotoEditorScreen.item(dialog.findViewById(R.id.recycler_view_color), 2));
        PhotoEditorScreen.click(PhotoEditorScreen.item(dialog.findViewById(R.id.recycler_view_background), 1));
        PhotoEditorScreen.click(PhotoEditorScreen.item(dialog.findViewById(R.id.recycler_view_shadow), 1));
        type(activity.stickerDialog, "Hi");
        assertEquals(1, view.getStickers().size());
        TextSticker first = (TextSticker) view.getStickers().get(0);
        TextSettings settings = first.getTextSettings();
        assertEquals("Hi", settings.text);
        assertEquals(FontLoader.getFonts(activity).get(1), settings.fontName);
        assertEquals(Color.parseColor(ColorPalette.getColors().get(2)), settings.textColor);
        assertEquals(Color.BLACK, settings.backgroundColor);
        assertEquals(ShadowPresets.getShadows().get(1).getColor(), settings.shadow.getColor());

        // A double tap reopens the dialog with the sticker's text; Done replaces the sticker.
        tap(center(), 0, 0);
        // Pulls the clock back so the two taps' down times are 100 ms apart, e.g. T+1000 then
        // T+1100, which makes them a double tap.
        time -= 900;
        tap(center(), 0, 0);
        EditText input = activity.stickerDialog.requireView().findViewById(R.id.edit_text_input);
        assertEquals("Hi", input.getText().toString());
        // The edited sticker is hidden while its dialog is open.
        assertFalse(first.isShow());
        type(activity.stickerDialog, "Hello");
        // After Done there is still one sticker, but it is a new TextSticker object carrying the
        // new text.
        assertEquals(1, view.getStickers().size());
        TextSticker second = (TextSticker) view.getStickers().get(0);
        assertEquals("Hello", second.getTextSettings().text);
        // The EDIT icon opens it too; Cancel shows it again unchanged.
        tap(corner(second, StickerIcon.RIGHT_TOP), 0, 0);
        // The EDIT icon hides the sticker just as the double tap did.
        assertFalse(second.isShow());
        PhotoEditorScreen.click(activity.stickerDialog.requireView().findViewById(R.id.text_view_cancel));
        assertTrue(second.isShow());
        assertEquals(1, view.getStickers().size());

        Bitmap before = view.getCurrentBitmap();
        // Saving text bakes the sticker into the photo and clears the sticker list.
        PhotoEditorScreen.click(activity.findViewById(R.id.image_view_save_text));
        assertTrue(view.getStickers().isEmpty());
        assertFalse(PhotoEditorScreen.samePixels(before, view.getCurrentBitmap()));
    }

    @Test
    public void backWithTheStickerListOpenOnlyClosesTheList() {
        PhotoEditorScreen.tool(activity, R.string.tool_sticker);
        ViewPager pager = activity.findViewById(R.id.sticker_viewpaper);
        PhotoEditorScreen.click(PhotoEditorScreen.item(pager.getChildAt(0).findViewById(R.id.recycler_view_sticker), 0));
        PhotoEditorScreen.click(activity.addStickerButton);
        // Back with the list open only closes the list: the mode stays STICKER, the save bar stays
        // visible and the sticker stays.
        activity.onBackPressed();
        assertEquals(EditEffect.STICKER, activity.currentMode);
        assertEquals(View.GONE, activity.stickerListWrapper.getVisibility());
        assertEquals(View.VISIBLE, activity.addStickerButton.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relativeLayoutSaveSticker).getVisibility());
        assertEquals(1, view.getStickers().size());
    }

    @Test
    public void touchingATextKeepsItsColour() {
        PhotoEditorScreen.tool(activity, R.string.tool_text);
        PhotoEditorScreen.click(PhotoEditorScreen.item(activity.stickerDialog.requireView().findViewById(R.id.recycler_view_color), 2));
        type(activity.stickerDialog, "Hi");
        TextSticker text = (TextSticker) view.getStickers().get(0);
        // The tap selects the sticker; selecting it must not change how its text is drawn.
        tap(center(), 0, 0);

        // Draws the sticker alone onto a transparent bitmap the size of the view.
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        text.draw(new Canvas(drawn));
        int[] pixels = new int[drawn.getWidth() * drawn.getHeight()];
        drawn.getPixels(pixels, 0, drawn.getWidth(), 0, 0, drawn.getWidth(), drawn.getHeight());
        int solid = 0;
        for (int pixel : pixels) {
            // Only fully opaque pixels are checked, so partly transparent edge pixels from
            // antialiasing are skipped. The solid count must end above 0, which shows something
            // was drawn.
            if (Color.alpha(pixel) == 255) {
                assertEquals(text.getTextSettings().textColor, pixel);
                solid++;
            }
        }
        assertTrue(solid > 0);
    }
}
