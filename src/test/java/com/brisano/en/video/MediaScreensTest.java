/*
 * Checks four media screens: the full-screen player's start position and result, the photo
 * viewer's save into the image folder, the web page screen's load of a URL from the server, and
 * the hall list's two sort orders and a row tap. Images and HTML come from endpoints the test
 * registers on the server. It reuses PostDetailTest's view-tree helpers (collect, byId, root,
 * click, dialog) and its post and otherUser seeders. The player and web tests need no signed-in
 * user; the hall test signs one in before seeding posts. HallHost gives the hall fragment an
 * activity to run in.
 */
package com.brisano.en.video;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.brisano.en.AppTestSupport;
import com.brisano.en.R;
import com.brisano.en.base.BaseActivity;
import com.brisano.en.net.env.Constant;
import com.brisano.en.view.activity.NewPhotosActivity;
import com.brisano.en.view.ui.VideoFullPlayActivity;
import com.brisano.en.view.fragment.HallFragment;
import com.brisano.en.view.ui.VideoPlayActivity;
import com.brisano.en.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVideoView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.backend.BackendServer;

import static com.brisano.en.video.PostDetailTest.byId;
import static com.brisano.en.video.PostDetailTest.click;
import static com.brisano.en.video.PostDetailTest.dialog;
import static com.brisano.en.video.PostDetailTest.otherUser;
import static com.brisano.en.video.PostDetailTest.post;
import static com.brisano.en.video.PostDetailTest.root;
import static com.brisano.en.video.PostDetailTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediaScreensTest extends AppTestSupport {

    /** Hosts the hall list the way a screen of the app hosts its fragment. */
    public static class HallHost extends BaseActivity {
        /**
         * HallHost is public and static so Robolectric can construct it reflectively without an
         * enclosing test instance; this override hands it the hall fragment.
         */
        @Override
        protected Fragment getFragment() {
            return new HallFragment();
        }
    }

    /**
     * Returns the first view of the type in a depth-first, parent-before-children walk that
     * includes root itself, or null when none matches.
     */
    static <V> V byType(View root, Class<V> type) {
        List<View> all = new java.util.ArrayList<>();
        PostDetailTest.collect(root, all);
        for (View view : all) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
        return null;
    }

    @Test
    public void fullScreenPlayerStartsAtTheGivenPositionAndReturnsWhereItIs() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoFullPlayActivity.class);
        String url = server.baseUrl() + "/cloud/files/clip";
        intent.putExtra("key-url", url);
        // key-int carries the start position in milliseconds, 4000 here.
        intent.putExtra("key-int", 4000);
        VideoFullPlayActivity activity = Robolectric.buildActivity(VideoFullPlayActivity.class, intent).setup().get();
        // Runs work posted to the main looper during setup before the views are inspected.
        shadowOf(Looper.getMainLooper()).idle();

        ShadowVideoView video = shadowOf((android.widget.VideoView) activity.findViewById(R.id.videoview));
        assertEquals(url, video.getVideoPath());
        // The shadow neither loads media nor calls its prepared listener, so the test gives it a
        // length of 10000 ms and fires the activity's listener by hand; the 4000 start then lies
        // inside the clip.
        video.setDuration(10000);
        video.getOnPreparedListener().onPrepared(new MediaPlayer());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4000, ((android.widget.VideoView) activity.findViewById(R.id.videoview)).getCurrentPosition());

        // Back must finish with RESULT_OK and return the current position, still 4000, under
        // key-int.
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(4000, shadowOf(activity).getResultIntent().getIntExtra("key-int", -1));
    }

    @Test
    public void photoViewerShowsThePictureAndSavesItToTheGallery() throws Exception {
        // A 64 by 64 red PNG is encoded once and served byte for byte from /photos/red.png.
        Bitmap picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] bytes = png.toByteArray();
        server.register("/photos/red.png", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                return BackendServer.plain(bytes, "image/png");
            }
        });
        // Storage permissions are granted before the screen opens, so the save does not stop at a
        // permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewPhotosActivity.class);
        intent.putExtra("key-string", server.baseUrl() + "/photos/red.png");
        final NewPhotosActivity activity = open(intent);
        final ImageView photo = (ImageView) activity.findViewById(R.id.pv_head);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for both the download and a drawable on the photo view.
                return serverReceived("/photos/red.png") && photo.getDrawable() != null;
            }
        });

        // A long press opens the dialog whose save entry is clicked next.
        photo.performLongClick();
        click(dialog(), R.id.tv_save);
        shadowOf(Looper.getMainLooper()).idle();
        // listFiles returns null when the folder does not exist; the latest toast becomes the
        // failure message, so the app's own message is visible.
        File[] saved = new File(Constant.IMAGE_PATH).listFiles();
        assertNotNull(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), saved);
        // Exactly one non-empty file must be in the folder.
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
    }

    @Test
    public void webPageScreenLoadsAPageOfThisMachine() throws Exception {
        server.register("/pages/terms.html", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Reply handle(BackendServer.Request request) {
                return BackendServer.plain("<html><body>Terms</body></html>".getBytes(StandardCharsets.UTF_8), "text/html");
            }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("key-url", server.baseUrl() + "/pages/terms.html");
        intent.putExtra("key-title", "Terms");
        WebViewActivity activity = open(intent);
        shadowOf(Looper.getMainLooper()).idle();

        // The id may belong to a container, so exactly one view with it is required and the
        // WebView is looked for inside that view.
        List<View> webViews = byId(root(activity), R.id.base_pull_down_web_fragment_webview);
        assertEquals(1, webViews.size());
        WebView web = byType(webViews.get(0), WebView.class);
        // The shadow records the last URL loaded, which must be the page's full URL on the server.
        assertEquals(server.baseUrl() + "/pages/terms.html", shadowOf(web).getLastLoadedUrl());
    }

    /** The title of the list's top row, the one the user sees first. */
    static String topTitle(HallHost activity) {
        // byId walks the tree parent first, so get(0) is the first tv_title met in that order;
        // null when no row is laid out yet.
        List<View> titles = byId(root(activity), R.id.tv_title);
        return titles.isEmpty() ? null : ((android.widget.TextView) titles.get(0)).getText().toString();
    }

    @Test
    public void hallShowsTheServersPostsSortsThemAndARowOpensThePost() throws Exception {
        signIn("Viewer");
        Map<String, Object> author = otherUser("Hall Author");
        // Worked case: the older post has 900 likes at addTime 1000, the newer one 3 likes at
        // 2000, so the hot order and the recent order put different posts on top.
        Map<String, Object> older = post((String) author.get("id"), 2, 0, "Older but liked");
        older.put("likeSum", 900);
        older.put("addTime", 1000L);
        Map<String, Object> newer = post((String) author.get("id"), 1, 0, "Newer");
        newer.put("likeSum", 3);
        newer.put("addTime", 2000L);

        // A row fills most of the screen: the hot sort puts the most liked post on top.
        final HallHost activity = Robolectric.buildActivity(HallHost.class).setup().get();
        // Each poll advances the main looper 200 ms so delayed loads and layout get to run before
        // the top title is read.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
                return "Older but liked".equals(topTitle(activity));
            }
        });

        // The sort icon opens a dialog; choosing the recent entry must bring the newer post to the
        // top.
        click(root(activity), R.id.iv_sort);
        click(dialog(), R.id.layout_recently);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list reloads a moment after the choice.
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
                return "Newer".equals(topTitle(activity));
            }
        });

        // A tap on the picture lands on its row.
        ((View) byId(root(activity), R.id.iv_video_img).get(0).getParent()).performClick();
        // After the recent sort the top picture belongs to the newer post, so the started
        // VideoPlayActivity must carry its id under key-id.
        Intent started = waitForStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), className(started));
        assertEquals(newer.get("id"), started.getStringExtra("key-id"));
    }
}
