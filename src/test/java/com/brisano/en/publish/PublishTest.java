/*
 * Tests the share screen's publishing paths against the test server. recordVideo and openPhoto
 * make real media files with the host's ffmpeg. openRecorded and openPhoto start the share screen
 * through JumpUtils, as the camera or album would. postOf polls the server's videos for the user's
 * post, and stored maps its file URLs back to the bytes the server holds, so tests compare
 * uploaded bytes with the local file. The helpers are package-level static methods, and
 * CoverAndEditTest and PublishRulesTest reuse them. The remaining tests cover the video cover
 * under an Arabic locale, the preview player's timing, saving to the media store, Facebook sharing
 * and photo posts.
 */
package com.brisano.en.publish;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.TextureView;
import android.widget.EditText;
import android.widget.TextView;

import com.brisano.en.AppTestSupport;
import com.brisano.en.R;
import com.brisano.en.utils.JumpUtils;

import org.junit.Test;
import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PublishTest extends AppTestSupport {

    /** A two-second clip with sound, made by the host's ffmpeg. */
    static File recordVideo() throws Exception {
        // External storage here is the test environment's, so the app finds the clip under DCIM as
        // on a device.
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        // nanoTime keeps file names distinct across tests that run in the same process.
        File video = new File(dir, "rec_" + System.nanoTime() + ".mp4");
        // testsrc gives 320x240 video at 10 fps and sine gives a 440 Hz tone. -t 2 limits the clip
        // to two seconds, and -shortest ends it with the shorter stream.
        Process p = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=10",
                "-f", "lavfi", "-i", "sine=frequency=440", "-t", "2", "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac",
                "-shortest", video.getAbsolutePath()).inheritIO().start();
        // A nonzero exit from ffmpeg fails the test before any screen opens.
        assertEquals(0, p.waitFor());
        return video;
    }

    /** The share screen the camera opens with a recorded clip. */
    static Activity openRecorded(File video) throws Exception {
        // The camera screen hands the clip over (type 1, two seconds, its size).
        Activity camera = Robolectric.buildActivity(Activity.class).setup().get();
        JumpUtils.toShareVideoActivity(camera, video.getAbsolutePath(), 1, 2, 320, 240);
        // The share screen is the next activity the app starts after the jump.
        return open(waitForStartedActivity());
    }

    /** The post the user has on the server, waiting for it. */
    static Map<String, Object> postOf(final Map<String, Object> user) throws Exception {
        // The array lets the anonymous Callable hand back its result, because a captured local
        // must be effectively final.
        final Object[] found = new Object[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Every post is scanned. If the user has several posts, the last one in iteration
                // order is returned.
                for (Map<String, Object> post : server.videos.values()) {
                    if (user.get("id").equals(post.get("userId"))) {
                        found[0] = post;
                    }
                }
                return found[0] != null;
            }
        });
        @SuppressWarnings("unchecked")
        Map<String, Object> post = (Map<String, Object>) found[0];
        return post;
    }

    static byte[] stored(Map<String, Object> post, String field) {
        // A URL ending in /cloud/files/video-1 gives the key video-1, under which the server's
        // files map holds the bytes.
        String url = (String) post.get(field);
        return server.files.get(url.substring(url.indexOf("/cloud/files/") + "/cloud/files/".length()));
    }

    static byte[] readAll(InputStream in) throws Exception {
        // Copies 8 KB at a time until read stops returning data.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) > 0) {
            out.write(chunk, 0, n);
        }
        return out.toByteArray();
    }

    @Test
    public void publishVideoWithoutCoverUploadsItAndAGifCover() throws Exception {
        Map<String, Object> user = signIn("poster");
        File video = recordVideo();
        Activity screen = openRecorded(video);
        ((EditText) screen.findViewById(R.id.edit_share)).setText("My first clip");
        screen.findViewById(R.id.ll_my_trending).performClick();

        Map<String, Object> post = postOf(user);
        // Type 1 is the video type passed by openRecorded; photo posts below store 2.
        assertEquals(1, post.get("type"));
        assertEquals("My first clip", post.get("title"));
        assertEquals(0, post.get("isSecret"));
        assertArrayEquals(Files.readAllBytes(video.toPath()), stored(post, "videoUrl"));
        // A clip posted without a chosen cover gets a GIF made from it, recognised by its six-byte
        // GIF89a header.
        assertEquals("GIF89a", new String(Arrays.copyOf(stored(post, "cover"), 6), "US-ASCII"));
    }

    @Test
    public void theGifCoverHasItsFramesOnAPhoneSetToArabic() throws Exception {
        // The default locale is global to the JVM, so it is restored in finally to keep it from
        // leaking into later tests.
        Locale phone = Locale.getDefault();
        Locale.setDefault(new Locale("ar"));
        try {
            Map<String, Object> user = signIn("arabic");
            Activity screen = openRecorded(recordVideo());
            screen.findViewById(R.id.ll_my_trending).performClick();
            byte[] cover = stored(postOf(user), "cover");
            // Three 320x240 frames take some 36 KB; a cover that found none of them is its header
            // and colour table alone, under 2 KB.
            assertTrue(cover.length > 10000);
        } finally {
            Locale.setDefault(phone);
        }
    }

    @Test
    public void thePreviewPlayerPreparesTheClipWithoutHoldingTheScreen() throws Exception {
        signIn("previewer");
        File video = recordVideo();
        Activity screen = openRecorded(video);
        // The device's player takes two seconds to prepare the three-second clip.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(3000, 2000));
        screen.findViewById(R.id.iv_video_play).performClick();
        Activity player = open(waitForStartedActivity());
        TextureView texture = (TextureView) player.findViewById(R.id.texture);
        // The app's clock is simulated and moves only when the looper is idled. An unchanged value
        // shows that the surface callback returned without waiting for prepare.
        long before = SystemClock.uptimeMillis();
        // The surface is offered directly through the listener, because nothing here creates a
        // real one.
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        assertEquals(before, SystemClock.uptimeMillis());
        // 2100 ms passes the 2000 ms preparation delay, so the prepared callback runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // A 3000 ms duration is shown as 00:03.
        assertEquals("00:03", ((TextView) player.findViewById(R.id.tv_all_time)).getText().toString());
    }

    @Test
    public void saveToGalleryPutsTheClipInTheMediaStore() throws Exception {
        signIn("saver");
        File video = recordVideo();
        Activity screen = openRecorded(video);
        screen.findViewById(R.id.iv_download).performClick();

        ContentResolver resolver = screen.getContentResolver();
        // The saved row is looked up by the clip's file name; its size column must equal the
        // file's length.
        Cursor row = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.SIZE},
                MediaStore.MediaColumns.DISPLAY_NAME + "=?", new String[]{video.getName()}, null);
        assertTrue(row.moveToFirst());
        assertEquals(video.length(), row.getLong(1));
        row.close();
        // The clip file is still in place after saving, so saving copied it and did not move it.
        assertTrue(video.exists());
    }

    @Test
    public void shareOutToFacebookSendsThePostsLinkAndText() throws Exception {
        Map<String, Object> user = signIn("sharer");
        Activity screen = openRecorded(recordVideo());
        ((EditText) screen.findViewById(R.id.edit_share)).setText("Look ");
        screen.findViewById(R.id.iv_facebook).performClick();

        final Map<String, Object> post = postOf(user);
        // Sharing out publishes with isSecret 2, unlike a plain publish's 0.
        assertEquals(2, post.get("isSecret"));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // SHARED records each share the app hands to a platform; the last entry is the one
                // this tap made.
                return !Platform.SHARED.isEmpty();
            }
        });
        Map<String, Object> shared = Platform.SHARED.get(Platform.SHARED.size() - 1);
        assertEquals(Facebook.NAME, shared.get("platform"));
        // The text was typed as "Look " with a trailing space, but the shared text is "Look"
        // followed directly by the post's short URL.
        assertEquals("Look" + post.get("shorturl"), shared.get("text"));
    }

    /** The share screen the album opens with a photo of the gallery of the given size (such as 800x600), made by the host's ffmpeg. */
    static Activity openPhoto(String size) throws Exception {
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/photo_" + System.nanoTime() + ".jpg");
        photo.getParentFile().mkdirs();
        // -frames:v 1 writes a single frame as the JPEG photo.
        Process p = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=size=" + size,
                "-frames:v", "1", photo.getAbsolutePath()).inheritIO().start();
        assertEquals(0, p.waitFor());
        Activity picker = Robolectric.buildActivity(Activity.class).setup().get();
        JumpUtils.toShareVideoActivity(picker, "", "", photo.getAbsolutePath(), 2, 0, false, true);
        return open(waitForStartedActivity());
    }

    @Test
    public void publishPhotoFromTheGalleryWithText() throws Exception {
        Map<String, Object> user = signIn("photographer");
        Activity screen = openPhoto("800x600");
        ((EditText) screen.findViewById(R.id.edit_share)).setText("Sunset");
        screen.findViewById(R.id.ll_my_trending).performClick();

        Map<String, Object> post = postOf(user);
        // Type 2 marks a photo post.
        assertEquals(2, post.get("type"));
        assertEquals("Sunset", post.get("title"));
        byte[] image = stored(post, "url");
        // The stored image begins with the JPEG start-of-image bytes 0xFF 0xD8.
        assertTrue(image.length > 0 && (image[0] & 0xff) == 0xff && (image[1] & 0xff) == 0xd8);
    }
}
