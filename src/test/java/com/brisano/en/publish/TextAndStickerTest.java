package com.brisano.en.publish;

import android.app.Activity;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.brisano.en.AppTestSupport;
import com.brisano.en.R;
import com.brisano.en.view.sticker.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A text and a sticker put on a clip or a photo are drawn into the file that is published. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi")
public class TextAndStickerTest extends AppTestSupport {

    /** Confirms the open editor and waits until the screen has left it (its confirm button hides). */
    static void confirm(final Activity screen) throws Exception {
        screen.findViewById(R.id.sure_tv).performClick();
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return screen.findViewById(R.id.sure_tv).getVisibility() == View.GONE;
        });
    }

    /** The text editor: a tap on its text sticker where it stands opens the text box; then a sticker; then publish. */
    static void captionAndPublish(final Activity screen, String text) throws Exception {
        screen.findViewById(R.id.text_tv).performClick();
        StickerView layer = (StickerView) screen.findViewById(R.id.video_edit_text_view).findViewById(R.id.stickerView);
        PointF at = layer.getCurrentSticker().getMappedCenterPoint();
        int[] origin = new int[2];
        layer.getLocationInWindow(origin);
        View window = screen.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, origin[0] + at.x, origin[1] + at.y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, origin[0] + at.x, origin[1] + at.y, 0));
        ((EditText) screen.findViewById(R.id.edit_seek)).setText(text);
        screen.findViewById(R.id.enter_tv).performClick();
        confirm(screen);

        screen.findViewById(R.id.sticks_tv).performClick();
        CoverAndEditTest.pickFirst(screen, R.id.stickerListRecyclerView);
        final StickerView stickers = (StickerView) screen.findViewById(R.id.showStickerView);
        waitFor(() -> !stickers.isNoneSticker());
        confirm(screen);
        screen.findViewById(R.id.ll_my_trending).performClick();
    }

    /** The first picture of a clip or photo, shrunk to 64x48 RGB by the host's ffmpeg. */
    static byte[] pixels(byte[] media) throws Exception {
        File file = File.createTempFile("media", ".bin");
        Files.write(file.toPath(), media);
        Process p = new ProcessBuilder("ffmpeg", "-loglevel", "error", "-i", file.getAbsolutePath(), "-frames:v", "1",
                "-vf", "scale=64:48", "-f", "rawvideo", "-pix_fmt", "rgb24", "-").redirectError(ProcessBuilder.Redirect.INHERIT).start();
        byte[] rgb = PublishTest.readAll(p.getInputStream());
        p.waitFor();
        return rgb;
    }

    /** Pixels that clearly differ in the middle of the picture, where the text and the sticker stand. */
    static int changedInTheMiddle(byte[] before, byte[] after) throws Exception {
        byte[] a = pixels(before), b = pixels(after);
        int changed = 0;
        for (int y = 18; y < 30; y++) {
            for (int x = 20; x < 44; x++) {
                int i = (y * 64 + x) * 3, d = 0;
                for (int c = 0; c < 3; c++) {
                    d += Math.abs((a[i + c] & 0xff) - (b[i + c] & 0xff));
                }
                changed += d > 90 ? 1 : 0;
            }
        }
        return changed;
    }

    @Test
    public void textAndStickerReachThePublishedVideo() throws Exception {
        Map<String, Object> user = signIn("captioner");
        File video = PublishTest.recordVideo();
        captionAndPublish(PublishTest.openRecorded(video), "Hello");
        byte[] published = PublishTest.stored(PublishTest.postOf(user), "videoUrl");
        assertTrue(changedInTheMiddle(Files.readAllBytes(video.toPath()), published) > 20);
    }

    @Test
    public void textAndStickerReachThePublishedPhoto() throws Exception {
        // The 800x600 photo is wider than the 720x1280 screen, the 400x800 one narrower.
        for (String size : new String[] {"800x600", "400x800"}) {
            Map<String, Object> user = signIn("photo captioner " + size);
            Activity screen = PublishTest.openPhoto(size);
            byte[] photo = Files.readAllBytes(new File(screen.getIntent().getStringExtra("key-string")).toPath());
            captionAndPublish(screen, "Hello");
            byte[] published = PublishTest.stored(PublishTest.postOf(user), "url");
            assertTrue(changedInTheMiddle(photo, published) > 20);
        }
    }
}
