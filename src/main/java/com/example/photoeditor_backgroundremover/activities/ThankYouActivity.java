package com.example.photoeditor_backgroundremover.activities;

import android.os.Bundle;

import com.piceditor.photoeditor.R;

/** Shown when leaving Home; back from here leaves the app. */
public class ThankYouActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();
        setContentView(R.layout.activity_thank_you);
    }
}
