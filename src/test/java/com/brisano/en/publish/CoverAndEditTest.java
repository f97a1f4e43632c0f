/*
 * Covers the share screen's two slower paths. The first test picks a cover from a grabbed frame
 * through the crop screen, publishes, and checks the stored clip and cover and the user's video
 * list. The second test edits the clip with text, a sticker and music before publishing. It then
 * uses the host's ffmpeg to show that the published sound is silent while the recorded clip's is
 * not. pickFirst and confirm drive the editor panels. Each step waits on the main looper through
 * waitFor, because frame grabs, catalogue replies, ffmpeg work and uploads all finish
 * asynchronously.
 */
package com.brisano.en.publish;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.EditText;

import com.brisano.en.AppTestSupport;
import com.brisano.en.R;
import com.brisano.en.crop.UCropView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brisano.en.utils.DownLoadAsyncTask;
import com.brisano.en.view.sticker.StickerView;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CoverAndEditTest extends AppTestSupport {

    @Test
    public void publishVideoWithACoverCroppedFromAFrame() throws Exception {
        Map<String, Object> user = signIn("coverer");
        File video = PublishTest.recordVideo();
        final Activity screen = PublishTest.openRecorded(video);
        // The cover button opens the cover sheet once the screen has grabbed a frame of the clip.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The click is repeated on every poll, because a click made before the frame
                // exists opens no sheet.
                screen.findViewById(R.id.ll_cover).performClick();
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.tv_album_select).performClick();

        // The album choice starts the crop screen, which is brought up as Android would bring it
        // up.
        final Activity chooser = open(waitForStartedActivity());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The crop view gets its drawable only once the frame has loaded; tapping
                // set-cover before then would have nothing to cut.
                return ((UCropView) chooser.findViewById(R.id.iv_ucrop)).getCropImageView().getDrawable() != null;
            }
        });
        try {
            chooser.findViewById(R.id.tv_set_cover).performClick();
        } catch (RuntimeException e) {
            // Closing the stream of a file Uri: Robolectric moves FileDescriptor.fd by reflection,
            // which this JVM refuses without --add-opens java.base/java.io. The cover is written
            // and the result set before the close.
            assertEquals("java.lang.reflect.InaccessibleObjectException", e.getClass().getName());
        }
        assertTrue(chooser.isFinishing());
        Intent result = shadowOf(chooser).getResultIntent();
        // Result code 1 is the value the share screen is handed back below.
        assertEquals(1, shadowOf(chooser).getResultCode());
        // The crop screen's result is delivered to the share screen's onActivityResult, paired
        // with the intent the share screen started it with, so the share screen takes the cover.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, 1, result);

        ((EditText) screen.findViewById(R.id.edit_share)).setText("With a cover");
        screen.findViewById(R.id.ll_my_trending).performClick();
        Map<String, Object> post = PublishTest.postOf(user);
        assertEquals("With a cover", post.get("title"));
        // A plain publish stores isSecret 0; the Facebook share in PublishTest stores 2.
        assertEquals(0, post.get("isSecret"));
        assertArrayEquals(Files.readAllBytes(video.toPath()), PublishTest.stored(post, "videoUrl"));
        // The cover is the square cut from the 320x240 frame the screen grabbed.
        byte[] cover = PublishTest.stored(post, "cover");
        Bitmap image = BitmapFactory.decodeByteArray(cover, 0, cover.length);
        // The square's side is the frame's shorter side: min(320, 240) = 240.
        assertEquals(240, image.getWidth());
        assertEquals(240, image.getHeight());
        // It shows in my videos.
        Activity mine = open(new Intent(screen, com.brisano.en.view.activity.UserVideoListActivity.class));
        final RecyclerView list = (RecyclerView) mine.findViewById(R.id.pull_resylerview);
        // One video is expected, because this user has published only this post.
        waitFor(() -> ((com.brisano.en.base.BaseRecyclerViewAdapter<?>) list.getAdapter()).getReallyItemCount() == 1);
    }

    /** Taps the first item of an editor panel's list once the catalogue has arrived. */
    static void pickFirst(Activity screen, int list) throws Exception {
        final RecyclerView items = (RecyclerView) screen.findViewById(list);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll measures the list to 320x80 and lays it out. A RecyclerView creates
                // child views only in layout, so without this the child count stays 0 even after
                // the catalogue has arrived.
                items.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
                items.layout(0, 0, 320, 80);
                return items.getChildCount() > 0;
            }
        });
        // The tap goes to the item's iv_mask view, not to the item root.
        items.getChildAt(0).findViewById(R.id.iv_mask).performClick();
    }

    /** Confirms an edit with the given button and waits until ffmpeg's work has ended. */
    static void confirm(Activity screen, int button) throws Exception {
        final View view = screen.findViewById(button);
        // The wait below relies on the button turning unclickable while ffmpeg runs. If nothing
        // disables it, the wait returns at once.
        view.performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.isClickable();
            }
        });
    }

    @Test
    public void editWithTextStickerMusicAndMuteThenPublishTheEditedClip() throws Exception {
        Map<String, Object> user = signIn("editor");
        File video = PublishTest.recordVideo();
        final Activity screen = PublishTest.openRecorded(video);
        // The device's player reports a three-second length for the music it previews.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(3000, 0);
            }
        });

        // Text flow: open the text panel, type, press enter, then confirm, which renders the text
        // into the clip.
        screen.findViewById(R.id.text_tv).performClick();
        ((EditText) screen.findViewById(R.id.edit_seek)).setText("Hello");
        screen.findViewById(R.id.enter_tv).performClick();
        confirm(screen, R.id.sure_tv);

        screen.findViewById(R.id.sticks_tv).performClick();
        pickFirst(screen, R.id.stickerListRecyclerView);
        final StickerView stickers = (StickerView) screen.findViewById(R.id.showStickerView);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The sticker view stays empty until the tapped sticker has been fetched and
                // added.
                return !stickers.isNoneSticker();
            }
        });
        confirm(screen, R.id.sure_tv);

        screen.findViewById(R.id.music_tv).performClick();
        pickFirst(screen, R.id.musicListRecyclerView);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The music is ready once its file is in the download folder; list() returns null
                // while that folder does not exist.
                return new File(DownLoadAsyncTask.sdMusic).list() != null && new File(DownLoadAsyncTask.sdMusic).list().length > 0;
            }
        });
        // One simulated second lets the music preview start before the choice is confirmed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        confirm(screen, R.id.voice_tv);

        screen.findViewById(R.id.ll_my_trending).performClick();
        Map<String, Object> post = PublishTest.postOf(user);
        byte[] published = PublishTest.stored(post, "videoUrl");
        // A differing file shows that the edits, not the recorded clip, were uploaded.
        assertTrue(!Arrays.equals(Files.readAllBytes(video.toPath()), published));
        // The clip's own tone is gone (muted) and the placeholder music, which is silence, took
        // its place: the file has sound, all of it silent.
        assertTrue(loudestDb(published) < -80);
        assertTrue(loudestDb(Files.readAllBytes(video.toPath())) > -30);
    }

    /** The loudest sample of a clip's sound in dB, as the host's ffmpeg measures it. */
    static double loudestDb(byte[] clip) throws Exception {
        // ffmpeg reads from a path, so the bytes go to a temporary file first.
        File file = File.createTempFile("clip", ".mp4");
        Files.write(file.toPath(), clip);
        // -vn drops the video and the null output discards the result. volumedetect writes its
        // report to stderr, which redirectErrorStream merges into the stream read below.
        Process p = new ProcessBuilder("ffmpeg", "-i", file.getAbsolutePath(), "-vn", "-af", "volumedetect", "-f", "null", "-")
                .redirectErrorStream(true).start();
        // All output is read before waitFor, so the process cannot stall on a full pipe.
        Matcher m = Pattern.compile("max_volume: (-?[0-9.]+) dB").matcher(new String(PublishTest.readAll(p.getInputStream()), "UTF-8"));
        p.waitFor();
        // No max_volume line means ffmpeg found no audio stream to measure.
        assertTrue("the clip has sound", m.find());
        return Double.parseDouble(m.group(1));
    }
}
