package com.example.photoeditor_backgroundremover.Editor;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** One image layer of a DripFrameLayout; the photo layer takes a touch listener to move it. */
public class PolishDripView extends AppCompatImageView {

    public PolishDripView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
