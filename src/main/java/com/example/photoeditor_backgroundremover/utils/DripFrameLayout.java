package com.example.photoeditor_backgroundremover.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The stack of layers (photo, frame or style) that a screen captures on save. */
public class DripFrameLayout extends FrameLayout {

    public DripFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
