/*
 * MyDialog listener holding the main screen; positive and negative clicks behave the same and
 * touch only the dialog given to them.
 */
package com.welleno.appearancetime;

import android.app.Dialog;
import android.view.View;

import com.welleno.tools.utils.MyDialog;

/** Closes the main screen's message dialog, whichever button is pressed. */
final class NoPhotoToDetectDialogListener implements MyDialog.MyDialogListener {
    final MainActivity activity;

    NoPhotoToDetectDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPositiveClick(Dialog dialog, View view) {
        // No other action follows, so pressing either button leaves the main screen as it was
        // before the dialog.
        dialog.dismiss();
    }

    @Override
    public final void onNegativeClick(Dialog dialog, View view) {
        dialog.dismiss();
    }
}
