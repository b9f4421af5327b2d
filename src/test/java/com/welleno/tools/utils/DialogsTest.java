/*
 * Builds the app's dialogs on a plain activity and drives them as a user would. Covered are
 * DialogUtil's progress, list, message and wait dialogs, the four button modes shared by MyDialog
 * and MyAlertDialog, and AlertBuilder's share dialog. Rec writes which listener method each click
 * reached into calls, which the button test compares and clears for each mode.
 */
package com.welleno.tools.utils;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welleno.appearancetime.R;
import com.welleno.testutil.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    Activity activity;
    final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    class Rec implements MyDialog.MyDialogListener, MyAlertDialog.MyDialogListener {
        public void onPositiveClick(Dialog d, View v) { calls.add("pos"); }
        public void onNegativeClick(Dialog d, View v) { calls.add("neg"); }
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    static boolean shown(Dialog d, int id) {
        return d.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void dialogUtilShowsProgressListMessageAndWaitDialogs() {
        Dialog progress = DialogUtil.getDialog(activity, DialogUtil.DIALOG_PROGRESS);
        progress.show();
        // getDialog gives null for DIALOG_ALERT.
        assertNull(DialogUtil.getDialog(activity, DialogUtil.DIALOG_ALERT));

        final int[] picked = {-1};
        // The item listener only records the position it is handed.
        MyAlertDialog list = DialogUtil.getMyAlertDialog("分享", new String[]{"好友", "朋友圈"}, activity,
                new Rec(), 2, (parent, view, position, id) -> picked[0] = position);
        list.show();
        ListView listView = list.findViewById(R.id.textViewDialog);
        assertEquals("分享", text(list, R.id.txt_str_prompt));
        assertEquals("朋友圈", listView.getAdapter().getItem(1));
        // Clicking position 1 picks 朋友圈, so picked becomes 1.
        listView.performItemClick(null, 1, 1);

        MyDialog message = DialogUtil.getMyDialog("提示", "没有照片", activity, new Rec(), 2);
        message.show();
        DialogUtil.NewWaitProgressDialog wait = DialogUtil.getNewWaitDialog("上传中", activity);
        wait.show();
        // The condition never holds, so this only runs the main looper for about 50 ms while the
        // dialogs settle; the false result is ignored.
        Wait.until(() -> false, 50);

        assertTrue(progress.isShowing() && list.isShowing() && message.isShowing() && wait.isShowing());
        assertEquals(1, picked[0]);
        assertEquals("提示", text(message, R.id.txt_str_prompt));
        assertEquals("没有照片", text(message, R.id.textViewDialog));
        assertEquals("上传中", text(wait, R.id.dialog_waiting_txt));
        // A null text leaves the previous text in place.
        wait.setText(null);
        assertEquals("上传中", text(wait, R.id.dialog_waiting_txt));
    }

    @Test
    public void buttonModesOfBothDialogs() {
        // Each row gives, for one mode, whether confirm and cancel are visible: mode 0 cancel
        // only, 1 confirm only, 2 both, 3 cancel only. The separator line shows in modes 2 and 3.
        boolean[][] expected = {{false, true}, {true, false}, {true, true}, {false, true}};
        for (int mode = 0; mode < 4; mode++) {
            Dialog[] dialogs = {DialogUtil.getMyDialog("t", "m", activity, new Rec(), mode),
                    DialogUtil.getMyAlertDialog("t", new String[]{"a"}, activity, new Rec(), mode)};
            for (Dialog d : dialogs) {
                d.show();
                assertEquals("mode " + mode, expected[mode][0], shown(d, R.id.btn_confirm));
                assertEquals("mode " + mode, expected[mode][1], shown(d, R.id.btn_cancel));
                assertEquals("mode " + mode, mode == 2 || mode == 3, shown(d, R.id.dialog_btn_line_seperator));
                if (mode == 1) {
                    // In mode 1 the lone confirm button carries the cancel label.
                    assertEquals(activity.getString(R.string.btn_cancel), text(d, R.id.btn_confirm));
                }
                // Whichever button is visible gets clicked, and either click dismisses the dialog.
                // In mode 1 the click reaches onPositiveClick; in the other modes, the cancel
                // click reaches onNegativeClick.
                d.findViewById(mode == 1 ? R.id.btn_confirm : R.id.btn_cancel).performClick();
                assertFalse(d.isShowing());
            }
            String call = mode == 1 ? "pos" : "neg";
            // Each of the two dialogs in a mode adds one call, so two equal entries are expected.
            assertEquals(List.of(call, call), calls);
            calls.clear();
        }
    }

    @Test
    public void shareDialogButtonsReachListener() {
        List<Integer> clicked = new ArrayList<>();
        Dialog share = AlertBuilder.createDialog(activity, "分享这张照片?", v -> clicked.add(v.getId()));
        share.show();
        assertEquals("分享这张照片?", text(share, R.id.textView));
        share.findViewById(R.id.button_positive).performClick();
        share.findViewById(R.id.button_negative).performClick();
        assertEquals(List.of(R.id.button_positive, R.id.button_negative), clicked);
        // The share dialog passes each clicked view to its listener and stays open after both
        // clicks.
        assertTrue(share.isShowing());
    }
}
