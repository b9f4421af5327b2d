/*
 * Shows activity_about without a title bar and hands clicks on the back view to
 * ReturnToMainListener.
 */
package com.welleno.appearancetime;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/** The about page; its back control returns to the main screen. */
public class AboutUsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        findViewById(R.id.about_back).setOnClickListener(new ReturnToMainListener(this));
    }
}
