/*
 * Robolectric unit tests for small helpers: ActivityHelper's dialogs and toasts, App's unit
 * conversion and directory paths, Album equality, the finalteam date, file, storage and string
 * utilities, Contact parcelling, and PacketCodec framing with ByteUtils byte order. Each test
 * builds its own objects; the TemporaryFolder rule gives the file test a fresh directory that is
 * removed afterwards.
 */
package com.obtevo;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Parcel;
import android.widget.Toast;

import com.welleno.codec.ByteUtils;
import com.welleno.codec.PacketCodec;
import com.welleno.core.pojo.HandshakeAck;
import com.welleno.core.pojo.HandshakeRequest;
import com.welleno.core.pojo.Heartbeat;
import com.welleno.isharemessage.service.Contact;
import com.welleno.testutil.Wait;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpersTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void activityHelperAlertsShowsProgressAndToasts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityHelper helper = new ActivityHelper(activity);
        // A one-element array lets the lambda count clicks, since a captured local must be
        // effectively final.
        final int[] ok = {0};
        helper.alert("提示", "确定删除?", "确定", (d, w) -> ok[0]++, "取消", null);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits up to 1 s for the dialog to close; the result is ignored and the click count below
        // is the real check.
        Wait.until(() -> !alert.isShowing(), 1000);
        assertEquals(1, ok[0]);

        helper.showProgressDialog("加载中", true, null);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        // Finishing through the helper is expected to dismiss the progress dialog it showed.
        helper.finish();
        assertFalse(progress.isShowing());

        helper.toast("已保存", Toast.LENGTH_SHORT);
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void appConvertsUnitsAndNamesDirs() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertEquals(20, app.dp2px(10));
        assertEquals(11, app.px2dp(21));
        assertTrue(new File(app.getCacheDirPath()).isDirectory());
        assertEquals(app.getFilesDir().getAbsolutePath(), app.getFilesDirPath());
    }

    @Test
    public void albumsEqualByUri() {
        // Albums compare only by uri: names are ignored, two null uris are equal, and null against
        // a set uri, or two different uris, are not equal.
        assertEquals(new Album("a", "content://1", null), new Album("b", "content://1", null));
        assertEquals(new Album("a", null, null), new Album("b", null, null));
        assertNotEquals(new Album("a", null, null), new Album("a", "content://1", null));
        assertNotEquals(new Album("a", "content://1", null), new Album("a", "content://2", null));
    }

    @Test
    public void finalteamUtils() throws Exception {
        Calendar c = Calendar.getInstance();
        c.set(2016, Calendar.MARCH, 5);
        assertEquals("2016-03-05", cn.finalteam.util.DateUtils.format2(c.getTime(), "yyyy-MM-dd"));
        // "q" is not a valid SimpleDateFormat pattern letter; format2 is expected to return an
        // empty string rather than throw.
        assertEquals("", cn.finalteam.util.DateUtils.format2(c.getTime(), "q"));

        File photo = new File(tmp.getRoot(), "a/b/p.jpg");
        assertTrue(cn.finalteam.util.FileUtils.ensureParentDirectory(photo));
        assertTrue(photo.getParentFile().isDirectory());
        // A second call, made when the parent already exists, must still report success.
        assertTrue(cn.finalteam.util.FileUtils.ensureParentDirectory(photo));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(cn.finalteam.util.StorageUtils.isExternalStorageMounted());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
        // Read-only media counts as not mounted, so only MEDIA_MOUNTED gives true.
        assertFalse(cn.finalteam.util.StorageUtils.isExternalStorageMounted());

        assertTrue(cn.finalteam.util.StringUtils.isBlank(null) && cn.finalteam.util.StringUtils.isBlank(""));
        // A single space is not blank, so isBlank only matches null and the empty string and does
        // not trim.
        assertFalse(cn.finalteam.util.StringUtils.isBlank(" "));
    }

    @Test
    public void contactParcelsAndFallsBackToJidName() {
        Contact contact = new Contact("alice@example.org/Phone");
        contact.setDisplayName("");
        contact.setNote("n");
        Parcel p = Parcel.obtain();
        contact.writeToParcel(p, 0);
        // The parcel must be rewound to 0 before createFromParcel reads what was just written.
        p.setDataPosition(0);
        Contact copy = (Contact) Contact.CREATOR.createFromParcel(p);
        Parcel q = Parcel.obtain();
        copy.writeToParcel(q, 0);
        // Writing the copy gives the same bytes as the original, so a round trip through the
        // parcel loses nothing.
        assertArrayEquals(p.marshall(), q.marshall());
        // With an empty display name, toString gives the bare JID followed by the resource in
        // double brackets.
        assertEquals("alice@example.org/[[Phone]]", copy.toString());
        q.setDataPosition(0);
        // Only the sum of the two leading ints is checked, then the strings in order: bare JID,
        // resource, and "alice", the JID's local part, which stands in for the empty display name.
        assertEquals(100, q.readInt() + q.readInt());
        assertEquals("alice@example.org", q.readString());
        assertEquals("Phone", q.readString());
        assertEquals("alice", q.readString());
    }

    @Test
    public void packetCodecFramesBothWays() throws Exception {
        PacketCodec codec = new PacketCodec();
        byte[] ack = codec.encode(new HandshakeAck("ab"));
        // The frame is a 4-byte big-endian length of 8, then an 8-byte body: the two bytes 0, 1, a
        // 4-byte string length of 2, and 'a', 'b' (2 + 4 + 2 = 8).
        assertArrayEquals(new byte[]{0, 0, 0, 8, 0, 1, 0, 0, 0, 2, 'a', 'b'}, ack);
        // decode takes the body without the 4-byte length prefix, so the array is copied from
        // offset 4.
        HandshakeAck back = (HandshakeAck) codec.decode(Arrays.copyOfRange(ack, 4, ack.length));
        assertEquals("ab", back.getGroupName());

        byte[] request = codec.encode(new HandshakeRequest(null));
        // A null group name is written so that it decodes as an empty string.
        assertEquals("", ((HandshakeRequest) codec.decode(Arrays.copyOfRange(request, 4, request.length))).getGroupName());

        byte[] xml = "<iq type=\"result\"/>".getBytes("UTF-8");
        byte[] data = codec.encode(xml);
        // For raw bytes the length prefix is xml.length + 1, because one byte with value 1 at
        // offset 4 comes before the XML.
        assertEquals(xml.length + 1, ByteUtils.readInt(data, ByteOrder.BIG_ENDIAN));
        assertEquals(1, data[4]);
        assertArrayEquals(xml, (byte[]) codec.decode(Arrays.copyOfRange(data, 4, data.length)));

        // A heartbeat is only a zero length prefix, and an empty body decodes back to a Heartbeat.
        assertArrayEquals(new byte[4], codec.encode(new Heartbeat()));
        assertTrue(codec.decode(new byte[0]) instanceof Heartbeat);

        // 258 is 0x0102, so little-endian order gives 2, 1, 0, 0, and reading it back gives 258.
        assertArrayEquals(new byte[]{2, 1, 0, 0}, ByteUtils.toBytes(258, ByteOrder.LITTLE_ENDIAN));
        assertEquals(258, ByteUtils.readInt(new byte[]{2, 1, 0, 0}, ByteOrder.LITTLE_ENDIAN));
    }
}
