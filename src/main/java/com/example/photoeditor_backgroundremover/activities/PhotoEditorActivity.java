/*
 * Runs the main photo editing screen: a picked image is decoded, scaled so its longer side is at
 * most 1280 pixels, rotated by its EXIF orientation and set as the source of a PhotoEditorView,
 * and each tool's result is written back as the new source. openMode stores the chosen EditEffect
 * in currentMode and either opens a panel on this screen or hands the current bitmap to a fragment
 * or another activity. onBackPressed and onClick read currentMode to close or commit that panel
 * and reset it to NONE. Long work runs in AsyncTask inner classes that call showLoading(true)
 * first and showLoading(false) at the end, and most panel changes finish with postFitPhoto. The
 * final save and the imageViewUndo and imageViewRedo buttons first load an interstitial ad and
 * then continue through runAfterAd with an action code.
 */
package com.example.photoeditor_backgroundremover.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import bitmapstore.BitmapStore;

import com.example.photoeditor_backgroundremover.Editor.PhotoEditorView;
import com.example.photoeditor_backgroundremover.adapters.RecyclerTabLayout;
import com.example.photoeditor_backgroundremover.adapters.StickerTabAdapter;

import androidx.activity.result.contract.ActivityResultContracts;

import editadapters.AdjustAdapter;
import app.ui.adapters.ColorPickerAdapter;
import app.ui.adapters.FilterAdapter;
import app.ui.adapters.OverlayAdapter;
import app.ui.adapters.StickerAdapter;
import editadapters.ToolAdapter;

import app.crop.BeautyDialogFragment;
import app.crop.CropFragment;
import editdialogs.HslFragment;
import editdialogs.MirrorFragment;
import app.crop.RatioFragment;
import app.crop.SplashFragment;
import editdialogs.TextEditorDialog;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import listeners.AdjustListener;
import listeners.ColorPickListener;
import listeners.FilterListener;

import observers.LayoutObserver;

import org.wysaid.nativePort.CGENativeLibrary;

import permissions.PermissionUtils;

import app.tordarix.BitmapCallback;
import photoedit.PhotoEditor;
import photoedit.PhotoEditorListener;
import photoedit.TextSettings;
import photoedit.TextSticker;
import photoedit.ViewType;

import app.sticker.FilterItems;
import presets.OverlayItems;
import app.sticker.StickerAssets;

import stickericons.AlignIconEvent;
import stickericons.DeleteIconEvent;
import stickericons.EditIconEvent;
import stickericons.FlipIconEvent;
import stickericons.ZoomIconEvent;

import stickers.BaseSticker;
import stickers.DrawableSticker;
import stickers.StickerIcon;
import stickers.StickerView;

import toasts.ToastHelper;

import toolmodes.EditEffect;

import utils.DisplayUtils;
import utils.ImageHolder;
import utils.PreferenceUtils;
import utils.StorageUtils;

/**
 * The activity implements the callback interfaces of the tool fragments, dialogs and adapters it
 * creates, so each of them reports its result straight back here, mostly by replacing the image
 * source and resetting currentMode. The lint suppression turns off the check for int constants
 * passed where a specific constant set is expected.
 */
@SuppressLint({ "WrongConstant" })
public class PhotoEditorActivity extends BaseActivity implements PhotoEditorListener,
    View.OnClickListener,
    HslFragment.HslCallback, StickerAdapter.StickerSelectListener, CropFragment.CropCallback,
    ColorPickListener, RatioFragment.RatioCallback, SplashFragment.SplashCallback,
    BeautyDialogFragment.OnBitmapSavedListener, ToolAdapter.ToolListener, FilterListener, AdjustListener {
  public LinearLayout stickerListWrapper;
  public SeekBar filterSeekBar;
  public SeekBar overlaySeekBar;
  public SeekBar stickerAlphaSeekBar;

  public ConstraintLayout filterLayout;
  public ConstraintLayout overlayLayout;
  public ImageView addStickerButton;
  // Records which tool is open. onBackPressed and onClick pick their branch from it, and nearly
  // every path that closes a tool sets it back to NONE. discardAndExit sets it to null, and
  // onBackPressed then returns without doing anything.
  public EditEffect currentMode = EditEffect.NONE;
  public PhotoEditor editor;
  public PhotoEditorView photoEditorView;
  // Filter preview thumbnails, filled on a background thread by LoadFilterPreviewTask and passed
  // to the FilterAdapter. The list is cleared when the filter panel is closed with back.
  public ArrayList filterBitmaps = new ArrayList<>();
  // Overlay preview thumbnails, filled by LoadOverlayTask and cleared when the EFFECT panel is
  // closed with back.
  public List<Bitmap> overlayBitmaps = new ArrayList<>();
  public ImageView compareFilterView;
  public ImageView compareOverlayView;
  ImageView paintButton;
  ImageView neonButton;
  // A new adapter is created each time ADJUST opens. adjustSeekBar writes into whichever item this
  // adapter reports as current.
  public AdjustAdapter adjustAdapter;
  public RecyclerView toolsRecycler;
  public RecyclerView filterRecycler;
  public RecyclerView overlayRecycler;
  private RecyclerView adjustRecycler;
  private RecyclerView brushColorRecycler;
  private SeekBar adjustSeekBar;
  private SeekBar brushSizeSeekBar;
  private SeekBar eraserSizeSeekBar;
  private Guideline guideline;
  private Guideline paintGuideline;
  private ImageView compareAdjustView;
  private ConstraintLayout saveControlLayout;
  private RelativeLayout saveStickerLayout;
  private RelativeLayout saveTextLayout;
  private RelativeLayout textLayout;
  private RelativeLayout loadingLayout;
  public RelativeLayout photoWrapper;
  private Animation slideDownAnim;
  private Animation slideUpAnim;

  public TextEditorDialog stickerDialog;
  private TextView eraserValueText;
  private TextView addTextButton;
  private RelativeLayout toolRecyclerWrapper;
  private LinearLayout eraserLayout;
  private ImageView eraserButton;
  private LinearLayout sizeLayout;
  private TextView sizeValueText;
  // Registered with CGENativeLibrary in onCreate, before any image is processed. The anonymous
  // class overrides no methods.
  public CGENativeLibrary.LoadImageCallback nativeListener = new CGENativeLibrary.LoadImageCallback() {
  };
  // Listener attached to the latest stickerDialog. It is replaced each time a text editor opens,
  // whether for a new text or for editing one that was double-tapped.
  public TextEditorDialog.TextEditorListener stickerCallback;
  // Reports keyboard height changes to updateKeyboardPadding. It is paused in onPause and resumed
  // in onResume, following the activity's lifecycle.
  private LayoutObserver keyboardObserver;
  private ConstraintLayout rootLayout;
  private ConstraintLayout stickerLayout;
  private ConstraintLayout adjustLayout;
  private ConstraintLayout paintLayout;
  // Built with this activity as its listener, so a tap on a tool reaches this class.
  private final ToolAdapter toolAdapter = new ToolAdapter(this);
  // Set by InterstitialAdCallback when an ad loads. It is cleared again when loading fails, or by
  // AdCloseCallback once the ad is on screen.
  InterstitialAd interstitialAd;
  // Hides the edited preview while pressed so the original can be compared
  View.OnTouchListener compareTouchListener = new View.OnTouchListener() {
    public boolean onTouch(View view, MotionEvent event) {
      // Other actions are consumed so the press keeps its gesture, and only up or cancel restores
      // the preview.
      int action = event.getAction();
      if (action != MotionEvent.ACTION_DOWN) {
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL)
          return true;
        PhotoEditorActivity.this.photoEditorView.getGLSurfaceView().setAlpha(1.0F);
        return false;
      } 
      PhotoEditorActivity.this.photoEditorView.getGLSurfaceView().setAlpha(0.0F);
      return true;
    }
  };
  // A new spinner dialog is created on every showAdThenRun call. The ad load callback dismisses it
  // whether the ad loads or fails.
  ProgressDialog loadingDialog;
  // Result launchers have to be registered while the activity is being created, which a field
  // initializer does. The result handler here is empty.
  ActivityResultLauncher<Intent> pickImageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
  });

  // Shows a confirmation dialog anchored to the bottom of the screen. It is not cancelable, so
  // back and outside taps are ignored and the user must choose Cancel, which only dismisses it, or
  // Discard, which goes through discardAndExit.
  private void showExitDialog() {
    Dialog dialog = new Dialog(this, com.piceditor.photoeditor.R.style.Theme_Dialog);
    // Must be requested before setContentView.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setCancelable(false);
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    Window window = dialog.getWindow();
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    // The gravity is set on the window's attribute object and only takes effect when written back
    // with setAttributes on the next line.
    layoutParams.gravity = Gravity.BOTTOM;
    window.setAttributes(layoutParams);
    dialog.setContentView(com.piceditor.photoeditor.R.layout.dialog_exit);
    dialog.findViewById(com.piceditor.photoeditor.R.id.textViewCancel).setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        dialog.dismiss();
      }
    });
    dialog.findViewById(com.piceditor.photoeditor.R.id.textViewDiscard)
        .setOnClickListener(new View.OnClickListener() {
          public void onClick(View view) {
            PhotoEditorActivity.this.discardAndExit(dialog, view);
          }
        });
    dialog.show();
  }

  // Reached only through runAfterAd with code 2, that is after the ad step. It undoes on the
  // editor view, while the undo button inside the paint panel calls editor.undo directly.
  private void undoPaint() {
    photoEditorView.undo();
  }

  // The counterpart of undoPaint, reached through runAfterAd with code 3.
  private void redoPaint() {
    photoEditorView.redo();
  }

  // Uses GONE rather than INVISIBLE, so a hidden eraser button takes no space in its row.
  private void setEraserVisible(boolean visible) {
    int visibility = View.GONE;
    if (visible)
      visibility = View.VISIBLE;
    eraserButton.setVisibility(visibility);
  }

  // Runs the action that showAdThenRun put off. Code 1 saves, but only if the storage permission
  // check in requestSaveImage passes; code 2 undoes and code 3 redoes. Any other code does
  // nothing. The ad callbacks call it right away when an ad fails to load, or after a shown ad is
  // dismissed.
  final void runAfterAd(int actionCode) {
    if (actionCode == 1) {
      requestSaveImage();
    } else if (actionCode == 2) {
      undoPaint();
    } else if (actionCode == 3) {
      redoPaint();
    }
  }

  // Looks up the views and wires their listeners. It must run after setContentView. The seek bar
  // listeners use editor, which onCreate only builds later, but they read it only when a bar
  // moves.
  private void initViews() {

    loadingLayout = findViewById(com.piceditor.photoeditor.R.id.relative_layout_loading);
    // The loading cover is shown from the start. fitPhotoView hides it again through
    // showLoading(false) once the first photo has been sized.
    loadingLayout.setVisibility(View.VISIBLE);
    stickerListWrapper = findViewById(com.piceditor.photoeditor.R.id.linear_layout_wrapper_sticker_list);
    photoEditorView = findViewById(com.piceditor.photoeditor.R.id.photo_editor_view);
    // The editor view stays invisible until fitPhotoView has given it its final size, so the photo
    // is never shown at the wrong proportions.
    photoEditorView.setVisibility(View.INVISIBLE);

    toolsRecycler = findViewById(com.piceditor.photoeditor.R.id.recycler_view_tools);
    eraserLayout = findViewById(com.piceditor.photoeditor.R.id.linearLayoutEraser);
    sizeLayout = findViewById(com.piceditor.photoeditor.R.id.linearLayoutSize);
    paintGuideline = findViewById(com.piceditor.photoeditor.R.id.guidelinePaint);
    sizeValueText = findViewById(com.piceditor.photoeditor.R.id.textViewSizeValue);
    eraserValueText = findViewById(com.piceditor.photoeditor.R.id.textViewEraserValue);

    toolRecyclerWrapper = findViewById(com.piceditor.photoeditor.R.id.linearLayoutRecycler);
    guideline = findViewById(com.piceditor.photoeditor.R.id.guideline);
    filterRecycler = findViewById(com.piceditor.photoeditor.R.id.recycler_view_filter);
    overlayRecycler = findViewById(com.piceditor.photoeditor.R.id.recycler_view_overlay);
    adjustRecycler = findViewById(com.piceditor.photoeditor.R.id.recycler_view_adjust);
    rootLayout = findViewById(com.piceditor.photoeditor.R.id.constraint_layout_root_view);
    filterLayout = findViewById(com.piceditor.photoeditor.R.id.constraint_layout_filter);
    overlayLayout = findViewById(com.piceditor.photoeditor.R.id.constraint_layout_overlay);
    adjustLayout = findViewById(com.piceditor.photoeditor.R.id.constraint_layout_adjust);
    stickerLayout = findViewById(com.piceditor.photoeditor.R.id.constraint_layout_sticker);
    saveStickerLayout = findViewById(com.piceditor.photoeditor.R.id.relativeLayoutSaveSticker);
    saveTextLayout = findViewById(com.piceditor.photoeditor.R.id.relativeLayoutSaveText);
    ViewPager viewPager = findViewById(com.piceditor.photoeditor.R.id.sticker_viewpaper);
    filterSeekBar = findViewById(com.piceditor.photoeditor.R.id.seekbar_filter);
    overlaySeekBar = findViewById(com.piceditor.photoeditor.R.id.seekbar_overlay);
    stickerAlphaSeekBar = findViewById(com.piceditor.photoeditor.R.id.seekbarStickerAlpha);
    // The alpha bar is shown only while a sticker is added or touched, through the sticker
    // listener below.
    stickerAlphaSeekBar.setVisibility(View.GONE);
    paintLayout = findViewById(com.piceditor.photoeditor.R.id.constraintLayoutPaint);
    brushColorRecycler = findViewById(com.piceditor.photoeditor.R.id.recycler_view_brush_color);



    photoWrapper = findViewById(com.piceditor.photoeditor.R.id.relative_layout_wrapper_photo);
   paintButton = findViewById(com.piceditor.photoeditor.R.id.imageViewPaint);
   neonButton = findViewById(com.piceditor.photoeditor.R.id.imageViewNeon);
    eraserButton = findViewById(com.piceditor.photoeditor.R.id.imageViewEraser);
    brushSizeSeekBar = findViewById(com.piceditor.photoeditor.R.id.seekbarBrushSize);
    eraserSizeSeekBar=findViewById(com.piceditor.photoeditor.R.id.seekbarEraserSize);

    saveControlLayout=findViewById(com.piceditor.photoeditor.R.id.constraint_save_control);

    // The final save goes through the ad step with action code 1, so the image is written only
    // after the ad is dismissed or has failed to load.
    findViewById(com.piceditor.photoeditor.R.id.imageViewSaveFinal).setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        showAdThenRun(1);
      }
    });

    // The three compare buttons share compareTouchListener and start hidden. Each one is shown
    // when its panel opens and hidden again when that panel closes.
    compareAdjustView = findViewById(com.piceditor.photoeditor.R.id.image_view_compare_adjust);
    compareAdjustView.setOnTouchListener(compareTouchListener);
    compareAdjustView.setVisibility(View.GONE);
    compareFilterView = findViewById(com.piceditor.photoeditor.R.id.image_view_compare_filter);
    compareFilterView.setOnTouchListener(compareTouchListener);
    compareFilterView.setVisibility(View.GONE);
    compareOverlayView = findViewById(com.piceditor.photoeditor.R.id.image_view_compare_overlay);
    compareOverlayView.setOnTouchListener(compareTouchListener);
    compareOverlayView.setVisibility(View.GONE);

    findViewById(com.piceditor.photoeditor.R.id.image_view_exit).setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        onExitClicked(view);
      }
    });
    eraserButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        onEraserClicked(view);
      }
    });
    paintButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        onPaintClicked(view);
      }
    });

    neonButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        onNeonClicked(view);
      }
    });

    // The eraser size follows the bar value directly, with no offset. Releasing the bar calls
    // brushEraser again, putting the editor back in eraser mode after the size change.
    eraserSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        editor.setEraserSize(progress);
         eraserValueText.setText(String.valueOf(progress));
      }
      public void onStartTrackingTouch(SeekBar seekBar) {}
      public void onStopTrackingTouch(SeekBar seekBar) {
        editor.brushEraser();
      }
    });


    // The brush size is the bar value plus 10, so bar value 0 gives size 10 and the brush can
    // never be smaller. The label shows the raw bar value, not the size.
    brushSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        editor.setBrushSize(progress + 10);
      sizeValueText.setText(String.valueOf(progress));
        }
      public void onStartTrackingTouch(SeekBar seekBar) {}
      public void onStopTrackingTouch(SeekBar seekBar) {}
    });

    // The bar value is passed straight to setAlpha. The bar is set from sticker.getAlpha() when a
    // sticker is touched, so both use the same scale. Moving it with nothing selected does
    // nothing.
    stickerAlphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        BaseSticker baseSticker = photoEditorView.getCurrentSticker();
        if (baseSticker != null)
          baseSticker.setAlpha(progress);
      }

      public void onStartTrackingTouch(SeekBar seekBar) {}

      public void onStopTrackingTouch(SeekBar seekBar) {}
    });
    this.addStickerButton = findViewById(com.piceditor.photoeditor.R.id.imageViewAddSticker);
    this.addStickerButton.setVisibility(View.GONE);
    this.addStickerButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        PhotoEditorActivity.this.onAddStickerClicked(view);
      }
    });
    this.addTextButton = findViewById(com.piceditor.photoeditor.R.id.addNewText);
    textLayout=findViewById(com.piceditor.photoeditor.R.id.relativeLayoutText);
    this.addTextButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        PhotoEditorActivity.this.onAddTextClicked(view);
      }
    });

    adjustSeekBar = findViewById(com.piceditor.photoeditor.R.id.seekbar_adjust);
    // Maps the bar position to a fraction of its maximum: progress 50 on a bar with max 100 gives
    // intensity 0.5 for the current adjust item. onAdjustSelected does the reverse mapping when
    // the item changes.
    adjustSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        adjustAdapter.getCurrentItem().setIntensity(editor, ((float) progress / seekBar.getMax()), true);
      }

      public void onStartTrackingTouch(SeekBar seekBar) {}

      public void onStopTrackingTouch(SeekBar seekBar) {}
    });

    // Six sticker handles are built, each from a drawable, an int and a name, and each is given
    // the event object that handles it. ROTATE reuses a ZoomIconEvent and the same int, 3, as
    // ZOOM.
    StickerIcon close = new StickerIcon(ContextCompat.getDrawable(this, com.piceditor.photoeditor.R.drawable.ic_outline_close), 0, "REMOVE");
    close.setIconEvent(new DeleteIconEvent());
    ZoomIconEvent zoom = new ZoomIconEvent();
    StickerIcon zoom1 = new StickerIcon(ContextCompat.getDrawable(this, com.piceditor.photoeditor.R.drawable.ic_outline_scale), 3, "ZOOM");
    zoom1.setIconEvent(zoom);
    FlipIconEvent flip = new FlipIconEvent();
    StickerIcon flip1 = new StickerIcon(ContextCompat.getDrawable(this, com.piceditor.photoeditor.R.drawable.ic_outline_flip), 1, "FLIP");
    flip1.setIconEvent(flip);
    ZoomIconEvent rotate = new ZoomIconEvent();
    StickerIcon rotate1 = new StickerIcon(ContextCompat.getDrawable(this, com.piceditor.photoeditor.R.drawable.ic_outline_rotate), 3, "ROTATE");
    rotate1.setIconEvent(rotate);
    EditIconEvent edit = new EditIconEvent();
    StickerIcon edit1 = new StickerIcon(ContextCompat.getDrawable(this, com.piceditor.photoeditor.R.drawable.ic_outline_edit), 1, "EDIT");
    edit1.setIconEvent(edit);
    AlignIconEvent align = new AlignIconEvent();
    StickerIcon align1 = new StickerIcon(ContextCompat.getDrawable(this, com.piceditor.photoeditor.R.drawable.ic_outline_center), 2, "ALIGN_HORIZONTALLY");
    align1.setIconEvent(align);
    // The handles are passed in this order: remove, zoom, flip, edit, rotate, align.
    this.photoEditorView.setIcons(Arrays.asList(new StickerIcon[] { close, zoom1, flip1, edit1, rotate1, align1 }));
    this.photoEditorView.setBackgroundColor(Color.BLACK);
    // Left unlocked so stickers can be moved here. TEXT, STICKER and the save buttons lock the
    // view again when their panel closes.
    this.photoEditorView.setLocked(false);
    this.photoEditorView.setConstrained(true);
    // The alpha bar follows the sticker selection: it is shown with the sticker's alpha when a
    // sticker is added or touched, and hidden when a sticker is deleted or nothing is selected.
    this.photoEditorView.setOnStickerOperationListener(new StickerView.StickerViewListener() {
          public void onTouchDown(float param1Float1, float param1Float2) {}

          public void onStickerDeleted(BaseSticker params1BaseSticker) {
            stickerAlphaSeekBar.setVisibility(View.GONE);
          }

          public void onStickerAdded(BaseSticker sticker) {
            stickerAlphaSeekBar.setVisibility(View.VISIBLE);
            stickerAlphaSeekBar.setProgress(sticker.getAlpha());
          }

          public void onStickerDragFinished(BaseSticker params1BaseSticker) {}

          public void onStickerZoomFinished(BaseSticker params1BaseSticker) {}

          public void onNoStickerSelected() {
            stickerAlphaSeekBar.setVisibility(View.GONE);
          }

          public void onStickerFlipped(BaseSticker params1BaseSticker) {}

          public void onTouchMove(float param1Float1, float param1Float2) {}

          // Double-tapping a text sticker hides it, clears the selection and opens the editor with
          // its current settings. onDone removes the view's last handled sticker and adds a new
          // TextSticker built from the edited settings, so an edit replaces the sticker rather
          // than changing it. Cancel shows the hidden sticker again.
          public void onStickerDoubleTapped(BaseSticker sticker) {
            if (sticker instanceof TextSticker) {
              sticker.setShow(false);
              photoEditorView.setHandlingSticker(null);
              stickerDialog = TextEditorDialog.show(PhotoEditorActivity.this, ((TextSticker)sticker).getTextSettings());
              stickerCallback = new TextEditorDialog.TextEditorListener() {
                    public void onDone(TextSettings textSettings) {
                      photoEditorView.getStickers().remove(photoEditorView.getLastHandlingSticker());
                      photoEditorView.addSticker(new TextSticker(PhotoEditorActivity.this, textSettings));
                    }

                    public void onCancel() {
                      photoEditorView.showLastHandlingSticker();
                    }
                  };
              stickerDialog.setOnTextEditorListener(stickerCallback);
            } 
          }

          public void onTouchUp(float param1Float1, float param1Float2) {}

          public void onStickerTouchedDown(BaseSticker sticker) {
            if (sticker instanceof TextSticker) {
              ((TextSticker)sticker).setColor(((TextSticker)sticker).getTextSettings().textColor);
              // After the text colour is reset from the sticker's own settings, the sticker is
              // refreshed and the view redrawn so the change shows at once.
              photoEditorView.refreshSticker(sticker);
              photoEditorView.invalidate();
            } 
            stickerAlphaSeekBar.setVisibility(View.VISIBLE);
            stickerAlphaSeekBar.setProgress(sticker.getAlpha());
          }

          public void onStickerMoved(BaseSticker sticker) {}
        });

    // Both this bar and the overlay bar below set intensity on a 0 to 100 scale: progress 70 gives
    // 0.7.
    filterSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        photoEditorView.setFilterIntensity((progress / 100f));
      }

      public void onStartTrackingTouch(SeekBar seekBar) {}

      public void onStopTrackingTouch(SeekBar seekBar) {}
    });
    // The overlay panel also drives setFilterIntensity, because an overlay is applied through the
    // same filter effect slot as a filter.
    overlaySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        photoEditorView.setFilterIntensity((progress / 100f));
      }

      public void onStartTrackingTouch(SeekBar seekBar) {}

      public void onStopTrackingTouch(SeekBar seekBar) {}
    });
    getWindowManager().getDefaultDisplay().getSize(new Point());
    // Sticker pager with 15 fixed pages. Positions 0 to 14 each map to one asset set in
    // StickerAssets, and each page inflates its own 6-column grid. The default branch is never
    // reached, because getCount limits positions to 0 through 14.
    viewPager.setAdapter(new PagerAdapter() {
      public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View)object);
              }

          public int getCount() {
            return 15;
          }

          public Object instantiateItem(ViewGroup container, int position) {
            StickerAdapter stickerAdapter;
            View view = LayoutInflater.from(getBaseContext()).inflate(com.piceditor.photoeditor.R.layout.sticker_list, null, false);
            RecyclerView recyclerView = view.findViewById(com.piceditor.photoeditor.R.id.recycler_view_sticker);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 6));
            switch (position) {
              default:
                    break;
              case 13:
                stickerAdapter = new StickerAdapter(getApplicationContext(), StickerAssets.getTextColorStickerPaths(), position, PhotoEditorActivity.this);
        recyclerView.setAdapter(stickerAdapter);
        break;
              case 12:
                stickerAdapter = new StickerAdapter(getApplicationContext(), StickerAssets.getSweetStickerPaths(), position, PhotoEditorActivity.this);
        recyclerView.setAdapter(stickerAdapter);
        break;
              case 11:
                stickerAdapter = new StickerAdapter(getApplicationContext(), StickerAssets.getStickerPaths(), position, PhotoEditorActivity.this);
        recyclerView.setAdapter(stickerAdapter);
        break;
              case 10:
                stickerAdapter = new StickerAdapter(getApplicationContext(), StickerAssets.getPlantStickerPaths(), position, PhotoEditorActivity.this);
        recyclerView.setAdapter(stickerAdapter);
        break;
              case 9:
                stickerAdapter = new StickerAdapter(getApplicationContext(), StickerAssets.getLovedayStickerPaths(), position, PhotoEditorActivity.this);
        recyclerView.setAdapter(stickerAdapter);
        break;
              case 8:
                stickerAdapter = new StickerAdapter(getApplicationContext(), StickerAssets.getHeartStickerPaths(), position, PhotoEditorActivity.this);
        recyclerView.setAdapter(stickerAdapter);
        break;
              case 7:
                stickerAdapter = new StickerAdapter(getApplicationContext(), StickerAssets.getFruitStickerPaths(), position, PhotoEditorActivity.this);
        recyclerView.setAdapter(stickerAdapter);
        break;
              case 6:
                stickerAdapter = new StickerAdapter(getApplicationContext(), StickerAssets.getEmojiStickerPaths(), position, PhotoEditorActivity.this);
        recyclerView.setAdapter(stickerAdapter);
        break;
              case 5:
                stickerAdapter = new StickerAdapter(getApplicationContext(), StickerAssets.getEmojStickerPaths(), position, PhotoEditorActivity.this);
        recyclerView.setAdapter(stickerAdapter);
        break;
              case 4:
                stickerAdapter = new StickerAdapter(getApplicationContext(), StickerAssets.getCuteStickerPaths(), position, PhotoEditorActivity.this);
        recyclerView.setAdapter(stickerAdapter);
        break;
              case 3:
                stickerAdapter = new StickerAdapter(getApplicationContext(), StickerAssets.getChristmasStickerPaths(), position, PhotoEditorActivity.this);
        recyclerView.setAdapter(stickerAdapter);
        break;
              case 2:
                stickerAdapter = new StickerAdapter(getApplicationContext(), StickerAssets.getChildStickerPaths(), position, PhotoEditorActivity.this);
        recyclerView.setAdapter(stickerAdapter);
        break;
              case 1:
                stickerAdapter = new StickerAdapter(getApplicationContext(), StickerAssets.getChickenStickerPaths(), position, PhotoEditorActivity.this);
        recyclerView.setAdapter(stickerAdapter);
        break;
              case 0:
                stickerAdapter = new StickerAdapter(getApplicationContext(), StickerAssets.getAmojiStickerPaths(), position, PhotoEditorActivity.this);
        recyclerView.setAdapter(stickerAdapter);
        break;
                case 14:
                stickerAdapter = new StickerAdapter(getApplicationContext(), StickerAssets.getTextNeonStickerPaths(), position, PhotoEditorActivity.this);
        recyclerView.setAdapter(stickerAdapter);
        break;
            }
            // The inflated page view is both added to the container and returned as the page key.
            // That is why isViewFromObject compares the two directly and destroyItem can cast the
            // key back to a View.
            container.addView(view);
            return view;
          }

          public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
          }
        });
    // The tab strip is bound to the same ViewPager through StickerTabAdapter, so tapping a tab and
    // swiping the pager stay in step.
    RecyclerTabLayout recyclerTabLayout = findViewById(com.piceditor.photoeditor.R.id.recycler_tab_layout);
    recyclerTabLayout.setUpWithAdapter(new StickerTabAdapter(viewPager ,getApplicationContext()));
    recyclerTabLayout.setPositionThreshold(0.5F);
    recyclerTabLayout.setBackgroundColor(ContextCompat.getColor(this, com.piceditor.photoeditor.R.color.BackgroundColor));
  }

  // Hides the add button and slides the sticker list back up. onStickerSelected reverses both
  // steps once a sticker is picked.
  public void onAddStickerClicked(View view) {
    addStickerButton.setVisibility(View.GONE);
    slideUp(stickerListWrapper);
  }

  // Clears the current selection first, so finishing the editor adds a new text sticker instead of
  // changing a selected one.
  public void onAddTextClicked(View view) {
    photoEditorView.setHandlingSticker(null);
    showStickerEditor();
  }

  // Wraps the picked bitmap in a DrawableSticker on the view, then closes the list and shows the
  // add button again so more stickers can be added.
  @Override
  public void onStickerSelected(int id, Bitmap bitmap) {
    this.photoEditorView.addSticker(new DrawableSticker(new BitmapDrawable(getResources(), bitmap)));
    slideDown(this.stickerListWrapper);
    this.addStickerButton.setVisibility(View.VISIBLE);
  }

  // Sizes the editor view to the render viewport's aspect ratio inside the photo wrapper. If the
  // height needed at full screen width fits, the view takes the full width and a wrap-content
  // height; otherwise it fills the height and gets the width that keeps the ratio. For example,
  // with a screen 1080 wide, a 1000×1500 viewport and a 1400-tall wrapper: 1080×1500/1000 = 1620 >
  // 1400, so the width becomes (int)(1400×1000/1500) = 933.
  public void fitPhotoView() {
    try {
      Display display = getWindowManager().getDefaultDisplay();
      Point point = new Point();
      display.getSize(point);
      int screenWidth = point.x;
      int wrapperHeight = this.photoWrapper.getHeight();
      // viewportWidth is an int and viewportHeight a float, so the divisions below are done in
      // floating point and only the result is truncated.
      int viewportWidth = this.photoEditorView.getGLSurfaceView().getRenderViewport().width;
      float viewportHeight = this.photoEditorView.getGLSurfaceView().getRenderViewport().height;
      if ((int)(screenWidth * viewportHeight / viewportWidth) <= wrapperHeight) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.photoEditorView.setLayoutParams(layoutParams);
      } else {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)(wrapperHeight * (float) viewportWidth / viewportHeight), RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.photoEditorView.setLayoutParams(layoutParams);
      }
      this.photoEditorView.setVisibility(View.VISIBLE);
    } catch (Exception e) {
      e.printStackTrace();
    }
    // This runs after the try block, so even when sizing throws and is only logged, the loading
    // cover is removed and the window takes touches again.
    showLoading(false);
  }

  // FLAG_NOT_TOUCHABLE makes the whole window ignore touches
  // while loading. Every showLoading(true) needs a matching showLoading(false), or the screen
  // stays unresponsive.
  public void showLoading(boolean show) {
    if (show) {
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
      this.loadingLayout.setVisibility(View.VISIBLE);
    } else {
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
      this.loadingLayout.setVisibility(View.GONE);
    }
  }

  @Override
  public void onStartViewChangeListener(ViewType viewType) {
    Log.d("PhotoEditorActivity", "onStartViewChangeListener() called with: viewType = [" + viewType + "]");
  }

  // Opens an empty text editor. onDone adds a new TextSticker. Cancel with no stickers on the view
  // calls onBackPressed, which in TEXT mode closes the whole text panel.
  public void showStickerEditor() {
    this.stickerDialog = TextEditorDialog.show(this);
    this.stickerCallback = new TextEditorDialog.TextEditorListener() {
          public void onDone(TextSettings textSettings) {
            photoEditorView.addSticker(new TextSticker(PhotoEditorActivity.this.getApplicationContext(), textSettings));
          }

          public void onCancel() {
            if (photoEditorView.getStickers().isEmpty())
              PhotoEditorActivity.this.onBackPressed();
          }
        };
    this.stickerDialog.setOnTextEditorListener(this.stickerCallback);
  }




  // Moves the bar to the item's stored intensity times the bar maximum: 0.25 with max 100 gives
  // 25. If the position changes, the bar listener fires and writes that value back through
  // adjustAdapter.getCurrentItem().
  @Override
  public void onAdjustSelected(AdjustAdapter.AdjustItem item) {
    Log.d("XXXXXXXX", "onAdjustSelected " + item.intensity + " " + this.adjustSeekBar.getMax());
    this.adjustSeekBar.setProgress((int)(item.intensity * this.adjustSeekBar.getMax()));
  }
  // Pins the photo wrapper's left and right to the root and its bottom to the top of guideline.
  public void updateCompareLayoutFilter() {
    ConstraintSet constraintSet = new ConstraintSet();
    // Cloning copies every current constraint of the root, so only the three wrapper connections
    // below change.
    constraintSet.clone(this.rootLayout);
    constraintSet.connect(this.photoWrapper.getId(), ConstraintSet.LEFT, this.rootLayout.getId(), ConstraintSet.LEFT, 0);
    constraintSet.connect(this.photoWrapper.getId(), ConstraintSet.BOTTOM, this.guideline.getId(), ConstraintSet.TOP, 0);
    constraintSet.connect(this.photoWrapper.getId(), ConstraintSet.RIGHT, this.rootLayout.getId(), ConstraintSet.RIGHT, 0);
    constraintSet.applyTo(this.rootLayout);
  }




  @Override
  public void onBitmapEdited(Bitmap bitmap) {
    this.photoEditorView.setImageSource(bitmap);
    this.currentMode = EditEffect.NONE;
  }
  // Same as updateCompareLayoutFilter, except the wrapper ends at paintGuideline. The PAINT mode
  // uses it so the photo stays above the paint controls.
  public void updateCompareLayoutPaint() {
    ConstraintSet constraintSet = new ConstraintSet();
    constraintSet.clone(this.rootLayout);
    constraintSet.connect(this.photoWrapper.getId(), ConstraintSet.LEFT, this.rootLayout.getId(), ConstraintSet.LEFT, 0);
    constraintSet.connect(this.photoWrapper.getId(), ConstraintSet.BOTTOM, this.paintGuideline.getId(), ConstraintSet.TOP, 0);
    constraintSet.connect(this.photoWrapper.getId(), ConstraintSet.RIGHT, this.rootLayout.getId(), ConstraintSet.RIGHT, 0);
    constraintSet.applyTo(this.rootLayout);
  }
  // The save controls are hidden while a tool panel is open and shown again whenever the panel
  // closes.
  public void showSaveControl() {
    saveControlLayout.setVisibility(View.VISIBLE);
  }


  // Has the same effect as showSaveControl. Most close paths call this one.
  public void showSaveControlAgain() {
    saveControlLayout.setVisibility(View.VISIBLE);
  }

  // Has the same effect as hideSaveControlAgain. PAINT uses this one.
  public void hideSaveControl() {
    saveControlLayout.setVisibility(View.GONE);
  }

  public void hideSaveControlAgain() {
   saveControlLayout.setVisibility(View.GONE);
  }
  // Waits 300 ms on the editor view's message queue before fitPhotoView, so the wrapper height it
  // reads comes after pending layout changes and panel slides.
  public void postFitPhoto() {
    photoEditorView.postDelayed(new Runnable() {
      public void run() {
        fitPhotoView();
      }
    },300);
  }
  @Override
  public void onRemoveViewListener(int numberOfAddedViews) {
    Log.d("PhotoEditorActivity", "onRemoveViewListener() called with: numberOfAddedViews = [" + numberOfAddedViews + "]");
  }

  @Override
  public void onRemoveViewListener(ViewType viewType, int numberOfAddedViews) {
    Log.d("PhotoEditorActivity", "onRemoveViewListener() called with: viewType = [" + viewType + "], numberOfAddedViews = [" + numberOfAddedViews + "]");
  }

  @Override
  public void onSaveConfirmed(boolean saved, String path) {
    if (saved)
      new SaveImageTask().execute();
  }

  @Override
  public void onBitmapSaved(Bitmap bitmap) {
    this.photoEditorView.setImageSource(bitmap);
    this.currentMode = EditEffect.NONE;
  }

  @Override
  public void onAddViewListener(ViewType viewType, int numberOfAddedViews) {
    Log.d("PhotoEditorActivity", "onAddViewListener() called with: viewType = [" + viewType + "], numberOfAddedViews = [" + numberOfAddedViews + "]");
  }

  public void onExitClicked(View view) {
    onBackPressed();
  }

  public void onEraserClicked(View view) {
    showEraserTool();
  }

  public void onPaintClicked(View view) {
    showPaintTool();
  }

  public void onNeonClicked(View view) {
    showNeonTool();
  }

  @Override
  public void onActivityResult(int requestCode, final int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 123) {
      // If the pick is cancelled, the activity finishes, because there is no image to edit.
      if (resultCode == RESULT_OK) {
        try {
          InputStream inputStream = getContentResolver().openInputStream(data.getData());
          Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
          inputStream.close();
          float width = bitmap.getWidth();
          float height = bitmap.getHeight();
          // The longer side is brought down to at most 1280 and the aspect ratio kept. For a
          // 4000×3000 photo, scale = max(3.125, 2.34) = 3.125, giving 1280×960. Images at or below
          // 1280 on both sides keep their size.
          float scale = Math.max(width / 1280.0F, height / 1280.0F);
          if (scale > 1.0F)
            bitmap = Bitmap.createScaledBitmap(bitmap, (int)(width / scale), (int)(height / scale), false);
          // The decode used up the first stream, so the orientation is read from a new one.
          inputStream = getContentResolver().openInputStream(data.getData());
          Bitmap rotated=DisplayUtils.rotateBitmap(bitmap,new ExifInterface(inputStream).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
          inputStream.close();
          // The older bitmap is recycled only when rotation produced a new one. When rotateBitmap
          // returns the same object, that object is still shown and must stay usable.
          if (rotated != bitmap)
            bitmap.recycle();
          photoEditorView.setImageSource(rotated);
          postFitPhoto();
        }catch (Exception e){
          e.printStackTrace();
          ToastHelper.show(this, "Error: Can not open image");
        }


      } else {
          finish();
      }
    }else if(requestCode==900){
      if(data!=null){
        String string =data.getStringExtra("MESSAGE");
        if(string.equals("done"))
        {
        // A result is applied only when MESSAGE is "done" and the holder has a bitmap.
        // ScaleBitmapTask then caps its size and sets it as the source.
        if(ImageHolder.bitmap!=null)
            new ScaleBitmapTask().execute(ImageHolder.bitmap);
        }

      }
    }
  }

  @Override
  public void onBackPressed() {
    // A null mode, as set by discardAndExit, makes back do nothing while the activity finishes.
    if (this.currentMode == null)
      return;
    try {
      // Tools that run in a fragment or another activity, and NONE, ask before discarding through
      // the exit dialog. The panels on this screen (STICKER, EFFECT, ADJUST, FILTER, TEXT and
      // PAINT) close and drop their changes. Any other mode, RATIO for example, falls to the
      // default and the normal back behaviour. Exceptions are logged and swallowed.
      switch (this.currentMode)
      {
        default:
          super.onBackPressed();
          return;
        case SQUARE:
        case CROP:
        case BEAUTY:
        case BODY:
        case BLUR:
        case SPLASH:
        case MIRROR:
        case HSL:
        case NEON:
        case PROFILE:
        case WINGS:
        case DRIP:
        case BG:
        case NONE:
          showExitDialog();
          return;
        case STICKER:
        {
          // With no stickers placed, back just closes the sticker panel and locks the view.
          if(photoEditorView.getStickers().size()<=0){
            stickerListWrapper.setVisibility(View.VISIBLE);
            slideUp(toolsRecycler);
          slideDown(stickerLayout);
          addStickerButton.setVisibility(View.GONE);
          photoEditorView.setHandlingSticker(null);
          photoEditorView.setLocked(true);
          currentMode = EditEffect.NONE;
        } else{
          // With stickers placed, the first back, while the sticker list is open, only hides the
          // list and shows the add button. A back while the add button is visible clears every
          // sticker and closes the panel.
          if (addStickerButton.getVisibility()!= View.VISIBLE) {
            stickerListWrapper.setVisibility(View.GONE);
            addStickerButton.setVisibility(View.VISIBLE);
            return;
          } else {
            photoEditorView.getStickers().clear();
            addStickerButton.setVisibility(View.GONE);
            slideUp(toolsRecycler);
            slideDown(stickerLayout);
            photoEditorView.setHandlingSticker(null);
            stickerListWrapper.setVisibility(View.VISIBLE);
            this.currentMode = EditEffect.NONE;
          }}
          // This runs after the first and last cases above, so back that leaves sticker mode always
          // ends in NONE with the save control shown.
          stickerListWrapper.setVisibility(View.VISIBLE);
          currentMode = EditEffect.NONE;
          showSaveControlAgain();
          saveStickerLayout.setVisibility(View.GONE);
          updateCompareLayoutFilter();
          postFitPhoto();
          return;}
        case EFFECT:
        {
        // An empty effect string removes the overlay preview. The thumbnails are dropped and the
        // adapter told, so the next opening rebuilds them.
        editor.setFilterEffect("");
        compareOverlayView.setVisibility(View.GONE);
        overlayBitmaps.clear();
        slideUp(toolsRecycler);
        slideDown(overlayLayout);
        showSaveControlAgain();
        updateCompareLayoutFilter();
        if (overlayRecycler.getAdapter() != null)
          overlayRecycler.getAdapter().notifyDataSetChanged();
        currentMode = EditEffect.NONE;
        postFitPhoto();
        return;
        }
        case ADJUST:
        {
          // Drops the adjust preview the same way and closes the panel without applying it.
          editor.setFilterEffect("");
          compareAdjustView.setVisibility(View.GONE);
          slideDown(adjustLayout);
          slideUp(toolsRecycler);
          showSaveControlAgain();
          updateCompareLayoutFilter();
          currentMode = EditEffect.NONE;
          postFitPhoto();
          return;
        }
        case FILTER:
        {
          // Drops the filter preview and its thumbnails and closes the panel. The photo source
          // itself was never changed.
          slideDown(filterLayout);
          slideUp(toolsRecycler);
          showSaveControlAgain();
          editor.setFilterEffect("");
          compareFilterView.setVisibility(View.GONE);
          filterBitmaps.clear();
          if (filterRecycler.getAdapter() != null)
            filterRecycler.getAdapter().notifyDataSetChanged();
          updateCompareLayoutFilter();
          currentMode = EditEffect.NONE;
          postFitPhoto();
          return;
        }
        case TEXT:{
          // Every sticker is removed, including text that was added earlier in this session,
          // before the text panel closes.
          if (!photoEditorView.getStickers().isEmpty()) {
            photoEditorView.getStickers().clear();
            photoEditorView.setHandlingSticker(null);
          }
          slideDown(saveTextLayout);
          textLayout.setVisibility(View.GONE);
          photoEditorView.setHandlingSticker(null);
          slideUp(toolsRecycler);
          photoEditorView.setLocked(true);
          showSaveControlAgain();
          updateCompareLayoutFilter();
          currentMode = EditEffect.NONE;
          postFitPhoto();
          return;}
        case PAINT:
        // Leaving paint with back stops drawing and discards all strokes through clearAllViews,
        // without drawing them onto the photo.
        slideDown(paintLayout);
        slideUp(toolsRecycler);
        showSaveControl();
        eraserButton.setVisibility(View.GONE);
        editor.setBrushDrawingMode(false);
        updateCompareLayoutFilter();
        editor.clearAllViews();
        showSaveControlAgain();
        currentMode = EditEffect.NONE;
        postFitPhoto();
        return;
      }
    } catch (Exception e) {
      e.printStackTrace();
      return;
    }
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    if (id != com.piceditor.photoeditor.R.id.closeSticker && id != com.piceditor.photoeditor.R.id.imageViewClosePaint && id != com.piceditor.photoeditor.R.id.image_view_close_filter && id != com.piceditor.photoeditor.R.id.image_view_close_adjust && id != com.piceditor.photoeditor.R.id.image_view_close_overlay && id != com.piceditor.photoeditor.R.id.image_view_close_text) {
      if (id != com.piceditor.photoeditor.R.id.imageViewSavePaint){
        if(id!= com.piceditor.photoeditor.R.id.imageViewPaintUndo){
          if(id!= com.piceditor.photoeditor.R.id.imageViewPaintRedo) {
            if (id != com.piceditor.photoeditor.R.id.imageViewUndo) {
              if (id != com.piceditor.photoeditor.R.id.imageViewRedo) {
                if (id != com.piceditor.photoeditor.R.id.saveSticker) {
                  if (id != com.piceditor.photoeditor.R.id.image_view_save_filter) {
                    if (id != com.piceditor.photoeditor.R.id.image_view_save_adjust) {
                      if (id != com.piceditor.photoeditor.R.id.image_view_save_overlay) {
                        if (id != com.piceditor.photoeditor.R.id.image_view_save_text) {
                          return;
                        } else {
                          // Text save locks the view and applies the stickers with
                          // ApplyStickerTask only if any exist. The panel changes below run at
                          // once, while that task continues in the background.
                          photoEditorView.setHandlingSticker(null);
                          photoEditorView.setLocked(true);
                          saveTextLayout.setVisibility(View.GONE);
                          if (!photoEditorView.getStickers().isEmpty()) {
                              new ApplyStickerTask().execute();


                          }
                          updateCompareLayoutFilter();

                          slideDown(textLayout);
                          slideUp(toolsRecycler);
                          showSaveControlAgain();
                          postFitPhoto();
                          this.currentMode = EditEffect.NONE;
                          return;
                        }
                      } else {
                        // Overlay save renders the current effect into a new bitmap with
                        // ApplyFilterTask. That task sets it as the source and clears the effect
                        // when it finishes.
                        new ApplyFilterTask().execute();
                        slideDown(overlayLayout);
                        slideUp(toolsRecycler);
                        compareOverlayView.setVisibility(View.GONE);
                        showSaveControlAgain();
                        updateCompareLayoutFilter();
                        postFitPhoto();
                        currentMode = EditEffect.NONE;
                        return;
                      }} else { new ApplyFilterTask().execute();
    compareAdjustView.setVisibility(View.GONE);
    slideDown(adjustLayout);
    slideUp(toolsRecycler);
    showSaveControlAgain();
    updateCompareLayoutFilter();

    postFitPhoto();
    currentMode = EditEffect.NONE;
       }
                    return;
                  } else {
                    // Filter save applies the chosen filter in the same way. The thumbnails stay
                    // in filterBitmaps until the next filter opening clears them.
                    new ApplyFilterTask().execute();
                    compareFilterView.setVisibility(View.GONE);
                    slideDown(filterLayout);
                    slideUp(toolsRecycler);
                    showSaveControlAgain();
                    updateCompareLayoutFilter();
                    postFitPhoto();
                    currentMode = EditEffect.NONE;
                    return;
                  }
                } else {

                  // Sticker save draws the stickers into the photo only when there are any, then
                  // closes the list, the panel and its save bar.
                  photoEditorView.setHandlingSticker(null);
                  photoEditorView.setLocked(true);
                  saveStickerLayout.setVisibility(View.GONE);
                  if (!photoEditorView.getStickers().isEmpty())
                    new ApplyStickerTask().execute();
                  addStickerButton.setVisibility(View.GONE);
                  postFitPhoto();
                  updateCompareLayoutFilter();
                  slideDown(stickerListWrapper);
                  slideDown(stickerLayout);
                  slideDown(saveStickerLayout);
                  slideUp(toolsRecycler);
                  showSaveControlAgain();
                  currentMode = EditEffect.NONE;
                  return;
                }
              } else {
                showAdThenRun(3);
                return;
              }
            } else {
              showAdThenRun(2);
              return;
            }
          } else {this.editor.redo();
            return;
          }
        } else {
        editor.undo();
        return;
      }
      }else {
        // onClick already runs on the UI thread, so runOnUiThread runs commitEdits at once, before
        // the lines after it. The loading cover set here is cleared inside commitEdits.
        showLoading(true);
        runOnUiThread(new Runnable() {
          public void run() {
            commitEdits();
          }
        });
        showSaveControlAgain();
        currentMode = EditEffect.NONE;
        return;
      }
    } else { showSaveControlAgain();
      // Close buttons reuse the back logic for the current mode, so closing a panel and pressing
      // back give the same result.
      onBackPressed();
      return;
    }
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
     setupWindow();
    setContentView(com.piceditor.photoeditor.R.layout.activity_photo_editor);
    initViews();
    this.slideDownAnim = AnimationUtils.loadAnimation(getApplicationContext(), com.piceditor.photoeditor.R.anim.slide_down);
    this.slideUpAnim = AnimationUtils.loadAnimation(getApplicationContext(), com.piceditor.photoeditor.R.anim.slide_up);
    CGENativeLibrary.setLoadImageCallback(this.nativeListener, null);
    // Below Android 8.0 the window is not resized when the keyboard opens. The text dialog gets
    // bottom padding from updateKeyboardPadding instead.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      Window window = getWindow();
      window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }
    // Every tool list is horizontal.
    this.toolsRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    this.toolsRecycler.setAdapter(this.toolAdapter);
    this.toolsRecycler.setHasFixedSize(true);
    this.filterRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    this.filterRecycler.setHasFixedSize(true);
    this.overlayRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    this.overlayRecycler.setHasFixedSize(true);
    new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
    this.adjustRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    this.adjustRecycler.setHasFixedSize(true);
    // The same adapter is stored in the field that the adjust bar reads and attached to the list.
    AdjustAdapter adapter=this.adjustAdapter = new AdjustAdapter(getApplicationContext(), this);
    this.adjustRecycler.setAdapter(adapter);
    this.brushColorRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    this.brushColorRecycler.setHasFixedSize(true);
    this.brushColorRecycler.setAdapter(new ColorPickerAdapter(getApplicationContext(), this));
    // The editor wraps photoEditorView with text that can be scaled by pinching, and reports view
    // add and remove events back to this activity.
    this.editor = new PhotoEditor.Builder(this, this.photoEditorView).setPinchTextScalable(true).build();
    this.editor.setOnPhotoEditorListener(this);
    setEraserVisible(false);
    // Resets the stored total that updateKeyboardPadding adds to, so the padding starts from zero on
    // each launch.
    PreferenceUtils.saveValue(getApplicationContext(), 0);
    this.keyboardObserver = new LayoutObserver(this);
    this.keyboardObserver.setListener(new LayoutObserver.Listener() {
          public void onChanged(int keyboardHeight) {
            PhotoEditorActivity.this.updateKeyboardPadding(keyboardHeight);
          }
        });
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      new LoadPhotoTask().execute(bundle.getString("SELECTED_PHOTOS"));
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onPause() {
    super.onPause();
    this.keyboardObserver.pause();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override
  public void onResume() {
    super.onResume();
    this.keyboardObserver.resume();
  }

  @Override
  public void onCropped(Bitmap bitmap) {
    this.photoEditorView.setImageSource(bitmap);
    this.currentMode = EditEffect.NONE;
    postFitPhoto();
  }

  @Override
  public void onStopViewChangeListener(ViewType viewType) {
    Log.d("PhotoEditorActivity", "onStopViewChangeListener() called with: viewType = [" + viewType + "]");
  }

  @Override
  public void onImageReady(Bitmap bitmap) {
    photoEditorView.setImageSource(bitmap);
    currentMode = EditEffect.NONE;
  }

  // Each time paint opens, the colour (mark and brush) resets to the first entry and the brush bar
  // to 20, which is size 30. Paint uses brush mode 1 and neon uses 2.
  public void showPaintTool() {
    brushColorRecycler.setVisibility(View.VISIBLE);

    brushColorRecycler.scrollToPosition(0);
    ColorPickerAdapter colorPickerAdapter = (ColorPickerAdapter)brushColorRecycler.getAdapter();
    if (colorPickerAdapter != null)
      colorPickerAdapter.setSelectedPosition(0);
    if (colorPickerAdapter != null)
      onColorPicked(0, colorPickerAdapter.colors.get(0));
    if (colorPickerAdapter != null)
      colorPickerAdapter.notifyDataSetChanged();
    toolRecyclerWrapper.setVisibility(View.VISIBLE);
    sizeLayout.setVisibility(View.VISIBLE);
    eraserLayout.setVisibility(View.GONE);
    eraserButton.setColorFilter(ContextCompat.getColor(this, com.piceditor.photoeditor.R.color.white));
    eraserButton.setBackgroundResource(com.piceditor.photoeditor.R.drawable.background_unslelected);
    neonButton.setBackgroundResource(com.piceditor.photoeditor.R.drawable.background_unslelected);
    paintButton.setBackgroundResource(com.piceditor.photoeditor.R.drawable.background_selected_color);
    neonButton.setColorFilter(ContextCompat.getColor(this, com.piceditor.photoeditor.R.color.white));
    paintButton.setColorFilter(ContextCompat.getColor(this, com.piceditor.photoeditor.R.color.mainColor));
    editor.setBrushMode(1);
    editor.setBrushDrawingMode(true);
    brushSizeSeekBar.setProgress(20);
  }

  // Hides the colour and size rows and shows the eraser size row. Only the eraser button gets the
  // selected look. Setting the bar to 20 gives eraser size 20, with no offset, if the bar was not
  // already at 20.
  public void showEraserTool() {
    toolRecyclerWrapper.setVisibility(View.GONE);
    sizeLayout.setVisibility(View.GONE);
    eraserLayout.setVisibility(View.VISIBLE);
    eraserButton.setColorFilter(ContextCompat.getColor(this, com.piceditor.photoeditor.R.color.mainColor));
    eraserButton.setBackgroundResource(com.piceditor.photoeditor.R.drawable.background_selected_color);
    paintButton.setBackgroundResource(com.piceditor.photoeditor.R.drawable.background_unslelected);
    neonButton.setBackgroundResource(com.piceditor.photoeditor.R.drawable.background_unslelected);
    paintButton.setColorFilter(ContextCompat.getColor(this, com.piceditor.photoeditor.R.color.white));
    neonButton.setColorFilter(ContextCompat.getColor(this, com.piceditor.photoeditor.R.color.white));

    editor.brushEraser();
    eraserSizeSeekBar.setProgress(20);
  }

  // Same set-up as showPaintTool, with neon marked as selected and brush mode 2. The palette is
  // scrolled to the start only after the first colour has been applied.
  public void showNeonTool() {
    brushColorRecycler.setVisibility(View.VISIBLE);
    ColorPickerAdapter colorPickerAdapter = (ColorPickerAdapter)brushColorRecycler.getAdapter();
    if (colorPickerAdapter != null)
      colorPickerAdapter.setSelectedPosition(0);
    if (colorPickerAdapter != null)
      onColorPicked(0, colorPickerAdapter.colors.get(0));
    brushColorRecycler.scrollToPosition(0);
    if (colorPickerAdapter != null)
      colorPickerAdapter.notifyDataSetChanged();

    toolRecyclerWrapper.setVisibility(View.VISIBLE);
    sizeLayout.setVisibility(View.VISIBLE);
    eraserLayout.setVisibility(View.GONE);

    eraserButton.setColorFilter(ContextCompat.getColor(this, com.piceditor.photoeditor.R.color.white));
    eraserButton.setBackgroundResource(com.piceditor.photoeditor.R.drawable.background_unslelected);
    paintButton.setBackgroundResource(com.piceditor.photoeditor.R.drawable.background_unslelected);
    neonButton.setBackgroundResource(com.piceditor.photoeditor.R.drawable.background_selected_color);
    paintButton.setColorFilter(ContextCompat.getColor(this, com.piceditor.photoeditor.R.color.white));
    neonButton.setColorFilter(ContextCompat.getColor(this, com.piceditor.photoeditor.R.color.mainColor));
    editor.setBrushMode(2);
    editor.setBrushDrawingMode(true);
    brushSizeSeekBar.setProgress(20);
  }

  // Sets the view to GONE before animating. Every call shares the one slideDownAnim object, and
  // the listener attached to it does nothing.
  public void slideDown(View view) {
    view.setVisibility(View.GONE);
    view.startAnimation(this.slideDownAnim);
    this.slideDownAnim.setAnimationListener(new Animation.AnimationListener() {
          public void onAnimationEnd(Animation animation) {}

          public void onAnimationRepeat(Animation animation) {}

          public void onAnimationStart(Animation animation) {}
        });
  }

  // Unlike slideDown, a new animation is loaded on each call, so several views sliding up at the
  // same time each get their own instance.
  public void slideUp(View view) {
    view.setVisibility(View.VISIBLE);
    this.slideUpAnim = AnimationUtils.loadAnimation(getApplicationContext(), com.piceditor.photoeditor.R.anim.slide_up);
    view.startAnimation(this.slideUpAnim);
    this.slideUpAnim.setAnimationListener(new Animation.AnimationListener() {
          public void onAnimationEnd(Animation animation) {}

          public void onAnimationRepeat(Animation animation) {}

          public void onAnimationStart(Animation animation) {}
        });
  }

  @Override
  public void onImageSaved(Bitmap bitmap) {
    photoEditorView.setImageSource(bitmap);
    currentMode = EditEffect.NONE;
    postFitPhoto();
  }
  // Shows a spinner that cannot be cancelled, then requests an interstitial with the ad unit id
  // held by SplashScreenActivity. InterstitialAdCallback shows the ad when it loads, or runs the
  // action at once on failure, and dismisses the spinner in both cases.
  void showAdThenRun(int actionCode) {

    this.loadingDialog = new ProgressDialog(this);
    this.loadingDialog.setMessage("Loading Ads...");
    this.loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    this.loadingDialog.setCancelable(false);
    this.loadingDialog.show();
    AdRequest adRequest=new AdRequest.Builder().build();
    InterstitialAd.load(this, SplashScreenActivity.googleFullAdId, adRequest, new InterstitialAdCallback(this, actionCode));
  }

  @Override
  public void onFilterSelected(int position, String filter) {
    this.editor.setFilterEffect(filter);
    this.filterSeekBar.setProgress(50);
    this.overlaySeekBar.setProgress(70);
    if (this.currentMode == EditEffect.EFFECT) {
      this.photoEditorView.getGLSurfaceView().setFilterIntensity(0.7F);
    } else {
      if (this.currentMode == EditEffect.FILTER) {
        this.photoEditorView.getGLSurfaceView().setFilterIntensity(0.5F);
        return;
      }
    }
  }
  // Without the storage permission nothing happens and no message is shown.
  public void requestSaveImage() {
    if (PermissionUtils.hasStoragePermission(this))
      new SaveImageTask().execute();
  }
  // Draws the brush strokes onto the current bitmap and sets the result as the source.
  // clearAllViews has to come after drawOnBitmap, or the strokes would be cleared before they are
  // drawn in. The showLoading(false) here matches the showLoading(true) in onClick.
  public void commitEdits() {
    editor.setBrushDrawingMode(false);
    eraserButton.setVisibility(View.GONE);
    slideDown(paintLayout);
    slideUp(toolsRecycler);
    updateCompareLayoutFilter();
    photoEditorView.setImageSource(editor.getBrushDrawingView().drawOnBitmap(photoEditorView.getCurrentBitmap()));
    editor.clearAllViews();
    showLoading(false);
    postFitPhoto();
  }
  @Override
  public void openMode(EditEffect effect) {
    this.currentMode = effect;
    Intent intent = null;
    switch (effect) {
      // RATIO first blurs the photo with radius 5 in RatioTask, then opens RatioFragment with
      // both bitmaps.
      case RATIO:
        new RatioTask().execute();
        break;
      // SQUARE builds a blurred copy with radius 2.5 in LoadFilterTask and opens SplashFragment
      // with both bitmaps.
      case SQUARE:
      new LoadFilterTask(true).execute();
        break;
      case WINGS:
        new WingTask().execute();
        break;
      case BG:
       new BgChangeTask().execute();
        break;
      case DRIP:
       new DripTask().execute();
        break;
      case PROFILE:
       new ProfileTask().execute();
        break;
      case NEON:
        new NeonTask().execute();
        break;
      case HSL:
        HslFragment.show(this, this, photoEditorView.getCurrentBitmap());
        break;
      case CROP:
        CropFragment.newInstance(this, this, photoEditorView.getCurrentBitmap());
        break;
      case BEAUTY:
        // BEAUTY, BLUR and SPLASH hand the current bitmap over through static fields and start
        // their activity with request 900. The result comes back through ImageHolder.bitmap in
        // onActivityResult.
        BeautyActivity.setSourceBitmap(photoEditorView.getCurrentBitmap());
        intent = new Intent(this, BeautyActivity.class);
        startActivityForResult(intent, 900);
        overridePendingTransition(com.piceditor.photoeditor.R.anim.enter, com.piceditor.photoeditor.R.anim.exit);
        break;
      case BODY:
       BeautyDialogFragment.showDialog(this, photoEditorView.getCurrentBitmap(), this);
        break;
      case BLUR:
        ImageHolder.bitmap = photoEditorView.getCurrentBitmap();
        intent = new Intent(this, BlurActivity.class);
        startActivityForResult(intent, 900);
        overridePendingTransition(com.piceditor.photoeditor.R.anim.enter, com.piceditor.photoeditor.R.anim.exit);
        break;
      case SPLASH:
        ImageHolder.bitmap = photoEditorView.getCurrentBitmap();
        intent = new Intent(this, SplashActivity.class);
        startActivityForResult(intent, 900);
         overridePendingTransition(com.piceditor.photoeditor.R.anim.enter, com.piceditor.photoeditor.R.anim.exit);
    break;
      case MIRROR:
        new BlurTask().execute();
        break;
      case TEXT:
        // TEXT hides the save controls, unlocks the view so stickers can be handled, and opens the
        // text editor along with the text panel.
        hideSaveControlAgain();
        photoEditorView.setLocked(false);
        showStickerEditor();
        slideDown(toolsRecycler);
        slideUp(saveTextLayout);
        textLayout.setVisibility(View.VISIBLE);
        updateCompareLayoutFilter();
        break;
      case STICKER:
        // STICKER shows the sticker list and its save bar. The view stays unlocked until the panel
        // is saved or closed.
        stickerLayout.setVisibility(View.VISIBLE);
        stickerListWrapper.setVisibility(View.VISIBLE);
        postFitPhoto();
        hideSaveControlAgain();
        photoEditorView.setLocked(false);
        slideDown(toolsRecycler);
        slideUp(stickerLayout);
        slideUp(saveStickerLayout);
        updateCompareLayoutFilter();
        break;
      case EFFECT:
        hideSaveControlAgain();
        new LoadOverlayTask().execute();
        break;
      case FILTER:
        hideSaveControlAgain();
        new LoadFilterPreviewTask().execute();
        break;
      case ADJUST:
        hideSaveControlAgain();
        postFitPhoto();
       compareAdjustView.setVisibility(View.VISIBLE);
        // A new adapter is created with its first item selected, and its filter config is sent to
        // the editor, so each ADJUST session starts from the first item. The wrapper is then
        // pinned above the adjust panel.
        AdjustAdapter adapter = new AdjustAdapter(getApplicationContext(), this);

        adjustAdapter=adapter;
        adjustRecycler.setAdapter(adapter);
        adjustAdapter.setSelectedIndex(0);
        editor.setAdjustFilter(adjustAdapter.getFilterConfig());
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(rootLayout);
        constraintSet.connect(photoWrapper.getId(), ConstraintSet.LEFT, rootLayout.getId(), ConstraintSet.LEFT, 0);
        constraintSet.connect(photoWrapper.getId(), ConstraintSet.BOTTOM, adjustLayout.getId(), ConstraintSet.TOP, 0);
        constraintSet.connect(photoWrapper.getId(), ConstraintSet.RIGHT, rootLayout.getId(), ConstraintSet.RIGHT, 0);
        constraintSet.applyTo(rootLayout);
        slideUp(adjustLayout);
        slideDown(toolsRecycler);
        break;
      case PAINT:
        // showPaintTool already sets drawing mode and brush mode 1. They are set again here, after
        // the panel and the compare layout change.
        showPaintTool();
        postFitPhoto();
        editor.setBrushDrawingMode(true);
        slideDown(toolsRecycler);
        slideUp(paintLayout);
        hideSaveControl();
        setEraserVisible(true);

        updateCompareLayoutPaint();
       editor.setBrushMode(1);

        break;
      case NONE:
        break;

    }
    // Every mode, including NONE, leaves no sticker selected.
    photoEditorView.setHandlingSticker(null);

  }
  // A height of zero or less is stored negated through saveInverseValue. A positive height, while
  // a text dialog exists, sets the dialog's bottom padding to the stored value plus the height and
  // then adds the height to the stored value. With a stored 0 and a height of 800, the padding is
  // 800 and 800 is stored.
  public void updateKeyboardPadding(int keyboardHeight) {
    if (keyboardHeight <= 0) {
      PreferenceUtils.saveInverseValue(getApplicationContext(), -keyboardHeight);
      return;
    }
    TextEditorDialog dialog = this.stickerDialog;
    if (dialog != null) {
      dialog.setBottomPadding((PreferenceUtils.getSavedValue(getApplicationContext()) + keyboardHeight));
      PreferenceUtils.saveValue(getApplicationContext(), keyboardHeight + PreferenceUtils.getSavedValue(getApplicationContext()));
    }
  }

  @Override
  public void onColorPicked(int position, String color) {
    editor.setBrushColor(Color.parseColor(color));
  }

  // Setting the mode to null makes any later back press return at once while the activity
  // finishes.
  public void discardAndExit(Dialog dialog, View view) {

    dialog.dismiss();
    currentMode=null;
    finish();
    finish();


  }

  // Bakes the live filter preview into a real bitmap. Once set, that bitmap becomes the source and
  // the effect is reset to empty, so the filter is not applied a second time on top.
  class ApplyFilterTask extends AsyncTask<Void, Void, Bitmap> {
    protected void onPreExecute() {
      showLoading(true);
    }

    protected Bitmap doInBackground(Void... voids) {
      // A one-element array lets the anonymous callback store the bitmap, because local variables
      // captured by it must be effectively final.
      final Bitmap[] result = {null};
      photoEditorView.saveFilteredBitmap(new BitmapCallback() {
        public void onBitmapReady(Bitmap bitmap) {
          result[0] = bitmap;
        }
      });

      // Checks every 100 ms until the callback has delivered, so doInBackground returns only with
      // a bitmap.
      while (result[0] == null) {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
      return result[0];
    }

    protected void onPostExecute(Bitmap bitmap) {
      photoEditorView.setImageSource(bitmap);
      photoEditorView.setFilterEffect("");
      showLoading(false);
    }
  }

  // Merges the stickers into the photo. The GL surface is hidden first, and in onPostExecute the
  // stickers are cleared after the merged bitmap is set, so they are not shown twice.
  class ApplyStickerTask extends AsyncTask<Void, Void, Bitmap> {

    protected void onPreExecute() {
      photoEditorView.getGLSurfaceView().setAlpha(0f);
      showLoading(true);
    }

    // Keeps asking the editor for the merged bitmap until one is delivered
    protected Bitmap doInBackground(Void... voids) {
      final Bitmap[] result = {null};
      // An exception from saveAsBitmap is ignored and the request is made again. The outer loop
      // ends only when a bitmap has arrived.
      do{
      try{
        editor.saveAsBitmap(new BitmapCallback() {
        public void onBitmapReady(Bitmap bitmap) {
          result[0] = bitmap;
        }
      });

        while (result[0] == null) {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }}}catch (Exception e){}
        } while (result[0] == null);

      return result[0];
    }
    protected void onPostExecute(Bitmap bitmap) {
      photoEditorView.setImageSource(bitmap);
      photoEditorView.getStickers().clear();
      photoEditorView.getGLSurfaceView().setAlpha(1f);
      showLoading(false);
      postFitPhoto();
    }
  }

  // All the work happens in onPostExecute on the UI thread, since doInBackground does nothing. The
  // primary and secondary slots of BitmapStore are cleared, the current bitmap is passed to
  // BgChangeActivity both through its static setter and as the store's source, and the activity
  // starts with request 900.
  class BgChangeTask extends AsyncTask<Void, Void, Void> {
    @Override
    protected void onPreExecute() {
      showLoading(true);
    }

    @Override
    protected Void doInBackground(Void... voids) {
      return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
      // Each store call has its own try block, so a failure in one is logged and the following
      // steps still run.
      try {
        BitmapStore.setPrimaryBitmap(PhotoEditorActivity.this, null);
      } catch (Throwable e) {
        e.printStackTrace();
      }
      try {
        BitmapStore.setSecondaryBitmap(PhotoEditorActivity.this, null);
      } catch (Throwable e) {
        e.printStackTrace();
      }

      BgChangeActivity.setUploadedBitmap(photoEditorView.getCurrentBitmap());

      try {
        BitmapStore.setSourceBitmap(PhotoEditorActivity.this, photoEditorView.getCurrentBitmap());
      } catch (Throwable e) {
        e.printStackTrace();
      }
      Intent intent = new Intent(PhotoEditorActivity.this, BgChangeActivity.class);
      startActivityForResult(intent, 900);
      overridePendingTransition(com.piceditor.photoeditor.R.anim.enter, com.piceditor.photoeditor.R.anim.exit);

      showLoading(false);
    }
  }
  // Same hand-off as BgChangeTask, aimed at DripActivity. The result returns through request 900.
  class DripTask extends AsyncTask<Void, Void, Void> {
    @Override
    protected void onPreExecute() {
      showLoading(true);
    }

    @Override
    protected Void doInBackground(Void... voids) {
      return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
      try {
        BitmapStore.setPrimaryBitmap(PhotoEditorActivity.this, null);
      } catch (Throwable e) {
        e.printStackTrace();
      }
      try {
        BitmapStore.setSecondaryBitmap(PhotoEditorActivity.this, null);
      } catch (Throwable e) {
        e.printStackTrace();
      }

      DripActivity.setSourceBitmap(photoEditorView.getCurrentBitmap());

      try {
        BitmapStore.setSourceBitmap(PhotoEditorActivity.this, photoEditorView.getCurrentBitmap());
      } catch (Throwable e) {
        e.printStackTrace();
      }
      Intent intent = new Intent(PhotoEditorActivity.this, DripActivity.class);
      startActivityForResult(intent, 900);
      overridePendingTransition(com.piceditor.photoeditor.R.anim.enter, com.piceditor.photoeditor.R.anim.exit);

      showLoading(false);
    }
  }
  // Same hand-off as BgChangeTask, aimed at ProfileActivity.
  class ProfileTask extends AsyncTask<Void, Void, Void> {
    @Override
    protected void onPreExecute() {
      showLoading(true);
    }

    @Override
    protected Void doInBackground(Void... voids) {
      return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
      try {
        BitmapStore.setPrimaryBitmap(PhotoEditorActivity.this, null);
      } catch (Throwable e) {
        e.printStackTrace();
      }
      try {
        BitmapStore.setSecondaryBitmap(PhotoEditorActivity.this, null);
      } catch (Throwable e) {
        e.printStackTrace();
      }

      ProfileActivity.setSourceBitmap(photoEditorView.getCurrentBitmap());

      try {
        BitmapStore.setSourceBitmap(PhotoEditorActivity.this, photoEditorView.getCurrentBitmap());
      } catch (Throwable e) {
        e.printStackTrace();
      }
      Intent intent = new Intent(PhotoEditorActivity.this, ProfileActivity.class);
      startActivityForResult(intent, 900);
      overridePendingTransition(com.piceditor.photoeditor.R.anim.enter, com.piceditor.photoeditor.R.anim.exit);

      showLoading(false);
    }
  }
  // Same hand-off as BgChangeTask, aimed at WingActivity.
  class WingTask extends AsyncTask<Void, Void, Void> {
    @Override
    protected void onPreExecute() {
      showLoading(true);
    }

    @Override
    protected Void doInBackground(Void... voids) {
      return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
      try {
        BitmapStore.setPrimaryBitmap(PhotoEditorActivity.this, null);
      } catch (Throwable e) {
        e.printStackTrace();
      }
      try {
        BitmapStore.setSecondaryBitmap(PhotoEditorActivity.this, null);
      } catch (Throwable e) {
        e.printStackTrace();
      }

      WingActivity.setSourceBitmap(photoEditorView.getCurrentBitmap());

      try {
        BitmapStore.setSourceBitmap(PhotoEditorActivity.this, photoEditorView.getCurrentBitmap());
      } catch (Throwable e) {
        e.printStackTrace();
      }
      Intent intent = new Intent(PhotoEditorActivity.this, WingActivity.class);
      startActivityForResult(intent, 900);
      overridePendingTransition(com.piceditor.photoeditor.R.anim.enter, com.piceditor.photoeditor.R.anim.exit);

      showLoading(false);
    }
  }
  // Same hand-off as BgChangeTask, aimed at NeonActivity.
  class NeonTask extends AsyncTask<Void, Void, Void> {
    @Override
    protected void onPreExecute() {
      showLoading(true);
    }

    @Override
    protected Void doInBackground(Void... voids) {
      return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
      try {
        BitmapStore.setPrimaryBitmap(PhotoEditorActivity.this, null);
      } catch (Throwable e) {
        e.printStackTrace();
      }
      try {
        BitmapStore.setSecondaryBitmap(PhotoEditorActivity.this, null);
      } catch (Throwable e) {
        e.printStackTrace();
      }

      NeonActivity.setSourceBitmap(photoEditorView.getCurrentBitmap());

      try {
        BitmapStore.setSourceBitmap(PhotoEditorActivity.this, photoEditorView.getCurrentBitmap());
      } catch (Throwable e) {
        e.printStackTrace();
      }
      Intent intent = new Intent(PhotoEditorActivity.this, NeonActivity.class);
      startActivityForResult(intent, 900);
      overridePendingTransition(com.piceditor.photoeditor.R.anim.enter, com.piceditor.photoeditor.R.anim.exit);

      showLoading(false);
    }
  }

  // For MIRROR, blurs the current bitmap with radius 5 in the background, then opens
  // MirrorFragment with both the original and the blurred copy.
  class BlurTask extends AsyncTask<Void, Bitmap, Bitmap> {
    @Override
    protected Bitmap doInBackground(Void... voids) {
      return FilterItems.blur(photoEditorView.getCurrentBitmap(), 5f);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
      showLoading(false);
      MirrorFragment.show(PhotoEditorActivity.this, PhotoEditorActivity.this, photoEditorView.getCurrentBitmap(), bitmap);

    }
    @Override
    protected void onPreExecute() {
      showLoading(true);
    }
  }

  class RatioTask extends AsyncTask<Void, Bitmap, Bitmap> {
    @Override
    protected Bitmap doInBackground(Void... voids) {
      return FilterItems.blur(photoEditorView.getCurrentBitmap(), 5f);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
      // The loading cover is removed before the fragment opens, so the fragment can take touches.
      showLoading(false);
      RatioFragment.newInstance(PhotoEditorActivity.this, PhotoEditorActivity.this, photoEditorView.getCurrentBitmap(), bitmap);
    }

    @Override
    protected void onPreExecute() {
      showLoading(true);
    }
  }

  // Loads the photo passed to the activity from a file path, using the same 1280 cap and EXIF
  // rotation as a picked image. A 3000×4000 image gives scale max(2.34, 3.125) = 3.125, so the
  // result is 960×1280.
  class LoadPhotoTask extends AsyncTask<String, Bitmap, Bitmap> {

    protected void onPreExecute() {
      showLoading(true);
    }

    protected Bitmap doInBackground(String... paths) {
      try {


        Uri fileUri = Uri.fromFile(new File(paths[0]));
        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), fileUri);
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        float scale = Math.max(width / 1280, height / 1280);
        if (scale > 1) {
          bitmap = Bitmap.createScaledBitmap(bitmap, (int) (width / scale), (int) (height / scale), false);
        }
        // The EXIF data is read from a separate stream opened on the same URI, because getBitmap
        // has already read the image.
        InputStream stream = getContentResolver().openInputStream(fileUri);
        ExifInterface exifData = new ExifInterface(stream);
        stream.close();
        // Normal orientation is used when the tag is missing.
        int orientation = exifData.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        Bitmap rotated = DisplayUtils.rotateBitmap(bitmap, orientation);
        if(rotated != bitmap) {
          bitmap.recycle();
        }
        return rotated;
      } catch (Exception e) {
        e.printStackTrace();
      }

      // Any failure is logged and null is returned, and onPostExecute then sets null as the
      // source.
      return null;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
      // The loading cover set in onPreExecute is removed by fitPhotoView after the 300 ms delay,
      // not here.
      photoEditorView.setImageSource(bitmap);
      postFitPhoto();
    }
  }
  // Only caps the size of a tool result. A 1280×720 bitmap gives scale 1.0, which is not above 1,
  // so it is used unchanged.
  class ScaleBitmapTask extends AsyncTask<Bitmap, Bitmap, Bitmap> {

    protected void onPreExecute() {
      showLoading(true);
    }

    protected Bitmap doInBackground(Bitmap... bitmaps) {
      try {
       Bitmap bitmap=bitmaps[0];

        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        float scale = Math.max(width / 1280, height / 1280);
        if (scale > 1) {
          bitmap = Bitmap.createScaledBitmap(bitmap, (int) (width / scale), (int) (height / scale), false);
        }

      return bitmap;

      } catch (Exception e) {
        e.printStackTrace();
      }

      return null;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
      photoEditorView.setImageSource(bitmap);
      postFitPhoto();
    }
  }

  // With openSplash true, the list holds the current bitmap followed by a copy blurred with radius
  // 2.5, and both go to SplashFragment. With false, only the loading cover is shown and removed.
  class LoadFilterTask extends AsyncTask<Void, List<Bitmap>, List<Bitmap>> {
    boolean openSplash;

    public LoadFilterTask(boolean openSplash) {
      this.openSplash = openSplash;
    }

    protected void onPreExecute() {
      showLoading(true);

    }

    protected List<Bitmap> doInBackground(Void... voids) {
      Bitmap bitmap = photoEditorView.getCurrentBitmap();
      List<Bitmap> bitmaps = new ArrayList<>();
      bitmaps.add(bitmap);
      if (openSplash) {
        bitmaps.add(FilterItems.blur(bitmap, 2.5f));
      }

      return bitmaps;
    }

    protected void onPostExecute(List<Bitmap> bitmaps) {
      if (openSplash) {
        SplashFragment.newInstance(
            PhotoEditorActivity.this,
            bitmaps.get(0),
            null,
            bitmaps.get(1),
            PhotoEditorActivity.this,
            true
        );
      }
      showLoading(false);
    }
  }


  // Makes a 100×100 thumbnail of the photo, cropped from its centre, and builds one preview per
  // filter from it. When done it opens the filter panel, sets the bar to 100 and pins the wrapper
  // above the panel.
  class LoadFilterPreviewTask extends AsyncTask<Void, Void, Void> {

    protected void onPreExecute() { showLoading(true);  }

    protected Void doInBackground(Void... voids) {
      filterBitmaps.clear();
      // Runs on the background thread, so the large bitmap work stays off the UI thread. The
      // adapter only gets the list in onPostExecute.
      filterBitmaps.addAll(FilterItems.createThumbnails(ThumbnailUtils.extractThumbnail(photoEditorView.getCurrentBitmap(), 100, 100)));
      Log.d("XXXXXXXX", "LoadFilterBitmap " + filterBitmaps.size());
      return null;
    }

    protected void onPostExecute(Void result) {
      filterRecycler.setAdapter(new FilterAdapter(filterBitmaps, PhotoEditorActivity.this, getApplicationContext(), Arrays.asList(FilterItems.filterConfigs)));
      PhotoEditorActivity.this.slideDown(PhotoEditorActivity.this.toolsRecycler);
      PhotoEditorActivity.this.slideUp(PhotoEditorActivity.this.filterLayout);
      PhotoEditorActivity.this.compareFilterView.setVisibility(View.VISIBLE);
      PhotoEditorActivity.this.filterSeekBar.setProgress(100);
      ConstraintSet constraintSet = new ConstraintSet();
      constraintSet.clone(PhotoEditorActivity.this.rootLayout);
      constraintSet.connect(PhotoEditorActivity.this.photoWrapper.getId(), ConstraintSet.LEFT, PhotoEditorActivity.this.rootLayout.getId(), ConstraintSet.LEFT, 0);
      constraintSet.connect(PhotoEditorActivity.this.photoWrapper.getId(), ConstraintSet.BOTTOM, PhotoEditorActivity.this.filterLayout.getId(), ConstraintSet.TOP, 0);
      constraintSet.connect(PhotoEditorActivity.this.photoWrapper.getId(), ConstraintSet.RIGHT, PhotoEditorActivity.this.rootLayout.getId(), ConstraintSet.RIGHT, 0);
      constraintSet.applyTo(PhotoEditorActivity.this.rootLayout);
      showLoading(false);
      postFitPhoto();
    }
  }

  // The overlay counterpart of LoadFilterPreviewTask. Here the loading cover is removed before the
  // constraints change and the view is refit.
  class LoadOverlayTask extends AsyncTask<Void, Void, Void> {
    protected void onPreExecute() {
      showLoading(true);
    }

    protected Void doInBackground(Void... voids) {
      overlayBitmaps.clear();
      overlayBitmaps.addAll(OverlayItems.createThumbnails(ThumbnailUtils.extractThumbnail(photoEditorView.getCurrentBitmap(), 100, 100)));
      return null;
    }

    protected void onPostExecute(Void result) {
      overlayRecycler.setAdapter(new OverlayAdapter(overlayBitmaps, PhotoEditorActivity.this, getApplicationContext(), Arrays.asList(OverlayItems.overlayConfigs)));
      PhotoEditorActivity.this.slideDown(PhotoEditorActivity.this.toolsRecycler);
      PhotoEditorActivity.this.slideUp(PhotoEditorActivity.this.overlayLayout);
      PhotoEditorActivity.this.compareOverlayView.setVisibility(View.VISIBLE);
      PhotoEditorActivity.this.overlaySeekBar.setProgress(100);
      PhotoEditorActivity.this.showLoading(false);
      ConstraintSet constraintSet = new ConstraintSet();
      constraintSet.clone(PhotoEditorActivity.this.rootLayout);
      constraintSet.connect(PhotoEditorActivity.this.photoWrapper.getId(), ConstraintSet.LEFT, PhotoEditorActivity.this.rootLayout.getId(), ConstraintSet.LEFT, 0);
      constraintSet.connect(PhotoEditorActivity.this.photoWrapper.getId(), ConstraintSet.BOTTOM, PhotoEditorActivity.this.overlayLayout.getId(), ConstraintSet.TOP, 0);
      constraintSet.connect(PhotoEditorActivity.this.photoWrapper.getId(), ConstraintSet.RIGHT, PhotoEditorActivity.this.rootLayout.getId(), ConstraintSet.RIGHT, 0);
      constraintSet.applyTo(PhotoEditorActivity.this.rootLayout);
      postFitPhoto();
    }
  }

  // Saves the current bitmap through StorageUtils under a name made from the time, then opens
  // ShareActivity with the saved file's absolute path.
  class SaveImageTask extends AsyncTask<Void, String, String> {
    protected void onPreExecute() {
      showLoading(true);
    }

    protected String doInBackground(Void... voids) {
      try {
        // Locale.ENGLISH keeps the digits of the yyyyMMdd_HHmmss file name in ASCII, whatever the
        // device language.
        return StorageUtils.saveBitmap(PhotoEditorActivity.this, photoEditorView.getCurrentBitmap(), new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date()), null).getAbsolutePath();
      } catch (Throwable throwable) {
        throwable.printStackTrace();
        return null;
      }
    }

    protected void onPostExecute(String path) {
      PhotoEditorActivity.this.showLoading(false);
      // A null path means the save failed, and only a toast is shown.
      if (path == null) {
        Toast.makeText(PhotoEditorActivity.this.getApplicationContext(), "Oop! Something went wrong", Toast.LENGTH_LONG).show();
        return;
      }
      // The path extra lets ShareActivity find the file that was just written.
      Intent intent = new Intent(PhotoEditorActivity.this, ShareActivity.class);
      intent.putExtra("path", path);
      PhotoEditorActivity.this.startActivity(intent);
    }
  }
}
