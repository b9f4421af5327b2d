/*
 * Click handler for the about-us screen that starts MainActivity and then finishes the current
 * activity, so it leaves the back stack.
 */
package com.welleno.appearancetime;

import android.content.Intent;
import android.view.View;

final class ReturnToMainListener implements View.OnClickListener {

    final AboutUsActivity activity;

    ReturnToMainListener(AboutUsActivity view) {
        activity = view;
    }

    // 调用主Activity
    @Override
    public final void onClick(View view) {
        AboutUsActivity aboutUsActivity = this.activity;

        aboutUsActivity.startActivity(new Intent(aboutUsActivity, MainActivity.class));

        aboutUsActivity.finish();
    }

}
