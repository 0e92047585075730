/*
 * Paints on the 400x200 red and blue photo with real touch drags and checks the saved bitmap pixel
 * by pixel. Each test first calls openPaint, which fills the three shared fields. stroke converts
 * photo coordinates to view pixels using only the view's width, so it assumes the view shows the
 * whole photo at one uniform scale. save commits the strokes and returns the new current bitmap.
 */
package com.example.photoeditor_backgroundremover.activities;

import static com.example.photoeditor_backgroundremover.activities.PhotoEditorScreen.click;
import static com.example.photoeditor_backgroundremover.activities.PhotoEditorScreen.drag;
import static com.example.photoeditor_backgroundremover.activities.PhotoEditorScreen.idle;
import static com.example.photoeditor_backgroundremover.activities.PhotoEditorScreen.item;
import static com.example.photoeditor_backgroundremover.activities.PhotoEditorScreen.open;
import static com.example.photoeditor_backgroundremover.activities.PhotoEditorScreen.tool;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.piceditor.photoeditor.R;

import app.ui.adapters.ColorPickerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** PAINT: brush, neon, eraser, stroke undo/redo, save into the photo and back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class PhotoEditorPaintTest {
    /**
     * Set by openPaint; null until then.
     */
    private PhotoEditorActivity activity;
    /**
     * The committed photo before any painting, kept for identity and pixel comparisons.
     */
    private Bitmap photo;
    private View view;

    // The photo (400x200: left red, right blue) in paint mode.
    private void openPaint() throws Exception {
        activity = open(400, 200);
        photo = activity.photoEditorView.getCurrentBitmap();
        view = activity.photoEditorView;
        tool(activity, R.string.tool_paint);
    }

    private void pickColor(int index) {
        // Clicks the colour square inside the item rather than the item itself. index is the
        // adapter position.
        click(item(activity.findViewById(R.id.recycler_view_brush_color), index).findViewById(R.id.square_view));
    }

    // A horizontal stroke at photo row y, from photo column x1 to x2.
    private void stroke(float x1, float x2, float y) {
        // View pixels per photo pixel. For example, a view 1200 px wide gives scale 3, so photo
        // row 100 becomes view y 300. The same factor is used for y because the aspect is kept.
        float scale = view.getWidth() / 400f;
        drag(view, x1 * scale, y * scale, x2 * scale, y * scale);
    }

    private Bitmap save() {
        click(activity.findViewById(R.id.imageViewSavePaint));
        return activity.photoEditorView.getCurrentBitmap();
    }

    @Test
    public void strokeIsSavedInPickedColourOnlyWhereDrawn() throws Exception {
        openPaint();
        RecyclerView colors = activity.findViewById(R.id.recycler_view_brush_color);
        // Defaults on entry: the first colour is selected and the brush size is 20.
        assertEquals(0, ((ColorPickerAdapter) colors.getAdapter()).selectedPosition);
        assertEquals(20, ((SeekBar) activity.findViewById(R.id.seekbarBrushSize)).getProgress());
        pickColor(14);
        stroke(20, 180, 100);
        Bitmap saved = save();
        // Colour 14 must paint #FFEB3B at the stroke's middle, (100,100). Row 20 above the stroke
        // and the blue half stay untouched.
        assertEquals(Color.parseColor("#FFEB3B"), saved.getPixel(100, 100));
        assertEquals(Color.RED, saved.getPixel(100, 20));
        assertEquals(Color.BLUE, saved.getPixel(300, 100));
        // Saving also closes the paint panel.
        assertEquals(View.GONE, activity.findViewById(R.id.constraintLayoutPaint).getVisibility());
    }

    @Test
    public void neonStrokeHasALightCoreAndAGlow() throws Exception {
        openPaint();
        // Switches the brush to neon before choosing colour 2.
        click(activity.findViewById(R.id.imageViewNeon));
        pickColor(2);
        stroke(220, 380, 100);
        Bitmap saved = save();
        int core = saved.getPixel(300, 100);
        // The centre of the stroke must be light, with high red and green on top of the blue half.
        assertTrue(Color.green(core) > 150 && Color.red(core) > 200);
        // Outside the brush width (30 view px, 10 photo px) the glow still tints the blue.
        assertNotEquals(Color.BLUE, saved.getPixel(300, 108));
        // At row 140, 40 photo px away from the stroke, the glow has faded and the blue is
        // untouched.
        assertEquals(Color.BLUE, saved.getPixel(300, 140));
    }

    @Test
    public void eraserRemovesStrokesWhereItPasses() throws Exception {
        openPaint();
        // Colour 1 paints black, as the check at (40,100) shows.
        pickColor(1);
        stroke(20, 180, 100);
        click(activity.findViewById(R.id.imageViewEraser));
        float scale = view.getWidth() / 400f;
        // A vertical drag down column 100, from row 60 to 140, crosses the stroke at row 100.
        drag(view, 100 * scale, 60 * scale, 100 * scale, 140 * scale);
        Bitmap saved = save();
        // Where the eraser passed, the photo's red shows again. At column 40 the black stroke
        // remains.
        assertEquals(Color.RED, saved.getPixel(100, 100));
        assertEquals(Color.BLACK, saved.getPixel(40, 100));
    }

    @Test
    public void undoAndRedoTakeWholeStrokes() throws Exception {
        openPaint();
        pickColor(1);
        stroke(20, 180, 50);
        stroke(20, 180, 150);
        // The undos remove the row-150 stroke and then the row-50 stroke, newest first. The redo
        // brings back only the row-50 stroke.
        click(activity.findViewById(R.id.imageViewPaintUndo));
        click(activity.findViewById(R.id.imageViewPaintUndo));
        click(activity.findViewById(R.id.imageViewPaintRedo));
        Bitmap saved = save();
        assertEquals(Color.BLACK, saved.getPixel(100, 50));
        assertEquals(Color.RED, saved.getPixel(100, 150));
    }

    @Test
    public void undoneStrokeLeavesThePhotoUnchanged() throws Exception {
        openPaint();
        stroke(20, 180, 100);
        click(activity.findViewById(R.id.imageViewPaintUndo));
        // With the stroke undone, the saved bitmap must match the photo pixel for pixel. It is a
        // pixel comparison, not an identity check.
        assertTrue(save().sameAs(photo));
    }

    @Test
    public void backDropsTheStrokes() throws Exception {
        openPaint();
        stroke(20, 180, 100);
        // Back discards the strokes without committing them. Reopening paint and saving then shows
        // that no stroke survived.
        activity.onBackPressed();
        idle();
        assertSame(photo, activity.photoEditorView.getCurrentBitmap());
        tool(activity, R.string.tool_paint);
        assertTrue(save().sameAs(photo));
    }
}
