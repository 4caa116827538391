/*
 * Fills photo slots on the upload screen in a single Robolectric test: a slot click opens a dialog
 * to take a photo or choose one, the screen starts a camera or pick intent for a result, and the
 * test writes a JPEG and delivers the result itself. A slot counts as filled when its background
 * becomes a BitmapDrawable whose centre colour matches the written one; cancelled results must
 * leave it unfilled. Native graphics mode makes the bitmaps really encode and decode. Finally the
 * chat button asks for confirmation, and only the positive answer starts the online-service screen
 * and finishes this one.
 */
package com.pelderio.smartvideophone.dadi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import com.pelderio.smartvideophone.dadi.R;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The 8-slot photo screen, filled from the camera and the gallery. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadPhotoTest {

    /**
     * Writes an 800x600 single-colour JPEG at quality 90, creating the folder first; mkdirs's
     * result is not checked, so a failure surfaces as the stream failing to open.
     */
    private static void photo(File f, int colour) throws Exception {
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        b.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The slot shows a photo of about this colour (JPEG). */
    private static boolean shows(Activity a, int slot, int colour) {
        // Throws ClassCastException when the slot has no bitmap, which is why empty slots are
        // checked with instanceof instead.
        Bitmap b = ((BitmapDrawable) a.findViewById(slot).getBackground()).getBitmap();
        int c = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        // The sum of channel differences must stay under 24 to allow for JPEG drift; a red that
        // decodes as (254, 0, 1) differs by 1 + 0 + 1 = 2 and passes.
        return Math.abs(Color.red(c) - Color.red(colour)) + Math.abs(Color.green(c) - Color.green(colour)) + Math.abs(Color.blue(c) - Color.blue(colour)) < 24;
    }

    @Test
    public void slotsAreFilledFromTheCameraAndTheGalleryAndTheChatOpensOnceConfirmed() throws Exception {
        // Without a mounted state the screen would have nowhere on external storage to put or read
        // photos.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>()); // roots of its first use otherwise
        // Granted up front so the dialog options go straight to the camera and gallery instead of
        // a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity_Upload_Photo up = Robolectric.buildActivity(Activity_Upload_Photo.class).setup().get();

        up.findViewById(R.id.img_zuoqian_fortyfive).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tev_take_photo).performClick();
        // The screen started the camera for a result; from here the test plays the camera's part.
        ShadowActivity.IntentForResult shot = shadowOf(up).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // The screen reads the shot from this file once the result arrives, so it must exist
        // before the result is delivered.
        photo(new File(Environment.getExternalStorageDirectory(), "photoTest/zuoqian.jpg"), Color.RED);
        // A camera result carries no data intent, so the screen has only the file to go on.
        shadowOf(up).receiveResult(shot.intent, Activity.RESULT_OK, null);
        assertTrue(shows(up, R.id.img_zuoqian_fortyfive, Color.RED));

        up.findViewById(R.id.img_pengzhuang).performClick(); // the camera is left without a shot
        ShadowDialog.getLatestDialog().findViewById(R.id.tev_take_photo).performClick();
        File empty = new File(Environment.getExternalStorageDirectory(), "photoTest/pengzhuang.jpg");
        // A file already exists at this slot's path, so a cancelled shot must not be loaded just
        // because a file is there.
        empty.createNewFile();
        shadowOf(up).receiveResult(shadowOf(up).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // shows() would throw on a background that is not a bitmap, so an unfilled slot is checked
        // by type.
        assertFalse(up.findViewById(R.id.img_pengzhuang).getBackground() instanceof BitmapDrawable);

        up.findViewById(R.id.img_jiashizheng_xingshizheng).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tev_choose_from_book).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(up).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picked = new File(Environment.getExternalStorageDirectory(), "DCIM/licence.jpg");
        photo(picked, Color.BLUE);
        shadowOf(up).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertTrue(shows(up, R.id.img_jiashizheng_xingshizheng, Color.BLUE));

        up.findViewById(R.id.img_pengzhuang).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tev_choose_from_book).performClick();
        shadowOf(up).receiveResult(shadowOf(up).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertFalse(up.findViewById(R.id.img_pengzhuang).getBackground() instanceof BitmapDrawable);

        // Registering the provider under the documents-provider intent filter makes the platform
        // treat URIs under its authority as document URIs.
        ProviderInfo downloads = new ProviderInfo(); // the Downloads documents provider hands out "raw:" ids
        downloads.packageName = "com.android.providers.downloads";
        downloads.name = "DownloadStorageProvider";
        downloads.authority = "com.android.providers.downloads.documents";
        shadowOf(up.getPackageManager()).addOrUpdateProvider(downloads);
        shadowOf(up.getPackageManager()).addIntentFilterForProvider(new ComponentName(downloads.packageName, downloads.name),
                new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        up.findViewById(R.id.img_pengzhuang).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tev_choose_from_book).performClick();
        File download = new File(Environment.getExternalStorageDirectory(), "Download/damage.jpg");
        photo(download, Color.GREEN);
        shadowOf(up).receiveResult(shadowOf(up).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(DocumentsContract.buildDocumentUri(downloads.authority, "raw:" + download.getPath())));
        assertTrue(shows(up, R.id.img_pengzhuang, Color.GREEN));

        // The camera and pick intents are still queued as started activities; clearing them lets
        // the null check and next started activity below see only what the chat button starts.
        shadowOf(up).clearNextStartedActivities();
        up.findViewById(R.id.tev_change_to_chat).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要跳转吗，考虑下哦", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs any work the button posted, so a screen started later would still be caught by the
        // null check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(up).getNextStartedActivity());
        assertFalse(up.isFinishing());
        up.findViewById(R.id.tev_change_to_chat).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chat = shadowOf(up).getNextStartedActivity();
        assertEquals(Activity_Service_Online.class.getName(), chat.getComponent().getClassName());
        // Confirming both starts the chat and finishes this screen.
        assertTrue(up.isFinishing());
    }
}
