/*
 * Drives the head-photo change from the edit form through the camera and crop steps, then checks
 * the upload and the saved user. The test plays both system screens itself: answer() must be
 * called in the app's order, capture first and then crop, because each call takes the next intent
 * started for a result. The test then polls until the server record has a headPic URL, downloads
 * the file from the test server, and polls until the locally stored user bean holds the same URL.
 */
package com.brisano.en.profile;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.brisano.en.AppTestSupport;
import com.brisano.en.R;
import com.brisano.en.utils.UserInfoSettingUtils;
import com.brisano.en.view.activity.EditDataActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Changing the head photo: taken with the camera, cropped, uploaded to the cloud storage and
 * saved as the user's head picture.
 */
@RunWith(RobolectricTestRunner.class)
public class HeadPhotoTest extends AppTestSupport {

    /** Plays the system's camera or crop screen: writes a picture where the app asked for it. */
    private static void answer(Activity activity, String action, int side) throws Exception {
        // Takes the next intent started for a result. If the app started none, asked is null and
        // the next line throws.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(action, asked.intent.getAction());
        // The picture is written to the file path of the intent's EXTRA_OUTPUT Uri, so the app
        // must pass a file Uri there.
        Uri output = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A solid square of side by side pixels: 800 for the camera shot and 300 for the crop.
        Bitmap picture = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        FileOutputStream out = new FileOutputStream(output.getPath());
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // The result carries an empty Intent. The app has to read the picture back from the output
        // Uri it gave.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void aTakenPhotoIsCroppedUploadedAndSaved() throws Exception {
        final Map<String, Object> me = signIn("Ann");
        // Camera and storage permissions are granted up front, so the app goes straight to the
        // camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity edit = Robolectric.buildActivity(EditDataActivity.class, new Intent()).setup().get();
        edit.findViewById(R.id.bt_revise_head).performClick();
        // The photo dialog's take-picture option starts the camera request that answer() handles.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_picture).performClick();
        answer(edit, MediaStore.ACTION_IMAGE_CAPTURE, 800);
        answer(edit, "com.android.camera.action.CROP", 300);

        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return me.get("headPic") != null;
            }
        });
        final String headPic = (String) me.get("headPic");
        // The head picture must be a file served under the test server's /cloud/files path.
        assertTrue(headPic.startsWith(server.baseUrl() + "/cloud/files/"));
        InputStream in = new URL(headPic).openStream();
        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        // Reads until read() returns -1 at the end of the stream. The file must be non-empty.
        for (int n; (n = in.read(chunk)) > 0; ) {
            stored.write(chunk, 0, n);
        }
        in.close();
        assertTrue(stored.size() > 0);
        // The local user copy is updated on its own after the server record, so it is polled for
        // separately.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return headPic.equals(UserInfoSettingUtils.getUserBean(RuntimeEnvironment.getApplication()).getHeadPic());
            }
        });
    }
}
