/*
 * Shows a full-screen dialog built around one TextSettings object. Each of four horizontal pickers
 * (font, text colour, background colour, shadow) writes its index and value into that object and
 * calls preview, which restyles the EditText so the typed text looks as it will be drawn. Done
 * stores the typed text and passes the same object to onDone; the Cancel button, blank text and
 * system cancels reach onCancel. The listener is optional and is set after show. Bottom padding
 * can be set before or after the view exists.
 */
package editdialogs;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.piceditor.photoeditor.R;

import java.util.List;

import app.sticker.FontLoader;
import app.ui.adapters.ColorAdapter;
import app.ui.adapters.ColorRadioAdapter;
import app.ui.adapters.FontAdapter;
import app.ui.adapters.ShadowAdapter;
import photoedit.TextSettings;
import styles.ShadowPresets;
import styles.ShadowPresets.ShadowStyle;

/**
 * Full-screen dialog to type a text and choose its font, colour, background and shadow. Done hands
 * the settings to the listener (blank text counts as cancel); Cancel and back call onCancel.
 */
public class TextEditorDialog extends DialogFragment {

    public static final String TAG = "TextEditorDialog";

    /**
     * Every picker callback and the Done handler write to this one object, and it is the object
     * passed to onDone.
     */
    private TextSettings settings = new TextSettings();
    private TextEditorListener listener;
    private EditText editText;
    private View rootView;
    /**
     * Stored so that onCreateView can apply padding requested before the view existed.
     */
    private int bottomPadding;

    public static TextEditorDialog show(AppCompatActivity activity) {
        return show(activity, new TextSettings());
    }

    /** Opens the dialog on a copy of the given settings. */
    public static TextEditorDialog show(AppCompatActivity activity, TextSettings textSettings) {
        TextEditorDialog dialog = new TextEditorDialog();
        dialog.settings = new TextSettings(textSettings);
        dialog.show(activity.getSupportFragmentManager(), TAG);
        return dialog;
    }

    public void setOnTextEditorListener(TextEditorListener listener) {
        this.listener = listener;
    }

    /** Keeps the dialog's content above a keyboard of this height. */
    public void setBottomPadding(int bottomPadding) {
        this.bottomPadding = bottomPadding;
        if (rootView != null) {
            rootView.setPadding(0, 0, 0, bottomPadding);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Theme_Dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // SOFT_INPUT_STATE_VISIBLE asks for the keyboard when the window opens, while
        // ADJUST_NOTHING keeps the window from resizing for it. Lifting the content above the
        // keyboard therefore relies on setBottomPadding.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_text_editor, container, false);
        rootView.setPadding(0, 0, 0, bottomPadding);
        editText = rootView.findViewById(R.id.edit_text_input);
        editText.setText(settings.text);
        // Places the cursor after any existing text.
        editText.setSelection(editText.getText().length());

        final List<String> fonts = FontLoader.getFonts(requireContext());
        FontAdapter fontAdapter = new FontAdapter(requireContext(), fonts);
        // Each picker starts on the index stored in the settings, so reopening with earlier
        // settings highlights the earlier choices.
        fontAdapter.setSelectedPosition(settings.fontIndex);
        fontAdapter.setListener(new FontAdapter.OnFontSelectedListener() {
            @Override
            public void onFontSelected(View view, int position) {
                settings.fontIndex = position;
                // The index and the value are stored together: the index positions the picker when
                // the dialog is rebuilt, and preview reads the value.
                settings.fontName = fonts.get(position);
                preview();
            }
        });
        setUpList(R.id.recycler_view_font, fontAdapter);

        ColorAdapter colorAdapter = new ColorAdapter(requireContext(), new ColorAdapter.ColorSelectListener() {
            @Override
            public void onColorSelected(int index, ColorAdapter.ColorItem color) {
                settings.colorIndex = index;
                settings.textColor = color.color;
                preview();
            }
        });
        // ColorAdapter and ColorRadioAdapter take their starting selection through a public field
        // rather than a setter.
        colorAdapter.selectedPosition = settings.colorIndex;
        setUpList(R.id.recycler_view_color, colorAdapter);

        ColorRadioAdapter backgroundAdapter = new ColorRadioAdapter(requireContext(), new ColorRadioAdapter.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int position, ColorRadioAdapter.ColorItem item) {
                settings.backgroundIndex = position;
                settings.backgroundColor = item.color;
                preview();
            }
        });
        backgroundAdapter.selectedPosition = settings.backgroundIndex;
        setUpList(R.id.recycler_view_background, backgroundAdapter);

        final List<ShadowStyle> shadows = ShadowPresets.getShadows();
        ShadowAdapter shadowAdapter = new ShadowAdapter(requireContext(), shadows);
        shadowAdapter.setSelectedPosition(settings.shadowIndex);
        shadowAdapter.setListener(new ShadowAdapter.ShadowSelectListener() {
            @Override
            public void onItemClick(View view, int position) {
                settings.shadowIndex = position;
                settings.shadow = shadows.get(position);
                preview();
            }
        });
        setUpList(R.id.recycler_view_shadow, shadowAdapter);

        rootView.findViewById(R.id.text_view_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                settings.text = editText.getText().toString();
                // The trim only decides whether to cancel; the stored text keeps its leading and
                // trailing spaces.
                if (settings.text.trim().isEmpty()) {
                    cancel();
                    return;
                }
                // dismiss is called before onDone, so the listener runs while the dialog is
                // already closing.
                dismiss();
                if (listener != null) {
                    listener.onDone(settings);
                }
            }
        });
        rootView.findViewById(R.id.text_view_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });
        // Styles the EditText from the starting settings before any picker is touched.
        preview();
        return rootView;
    }

    private void setUpList(int id, RecyclerView.Adapter<?> adapter) {
        RecyclerView recyclerView = rootView.findViewById(id);
        // All four pickers scroll horizontally and use the same setup.
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
    }

    /** Shows the chosen look on the text being typed. */
    private void preview() {
        FontLoader.applyFont(requireContext(), editText, settings.fontName);
        editText.setTextColor(settings.textColor);
        editText.setBackgroundColor(settings.backgroundColor);
        ShadowStyle shadow = settings.shadow;
        // A null shadow passes radius 0, which removes the text's shadow layer.
        editText.setShadowLayer(shadow == null ? 0 : shadow.getRadius(), shadow == null ? 0 : shadow.getDx(),
                shadow == null ? 0 : shadow.getDy(), shadow == null ? 0 : shadow.getColor());
    }

    /**
     * Used by the Cancel button and by Done with blank text. dismiss does not trigger
     * onCancel(DialogInterface), so the listener is told here and only once.
     */
    private void cancel() {
        dismiss();
        if (listener != null) {
            listener.onCancel();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onCancel();
        }
    }

    public interface TextEditorListener {
        void onDone(TextSettings textSettings);

        void onCancel();
    }
}
