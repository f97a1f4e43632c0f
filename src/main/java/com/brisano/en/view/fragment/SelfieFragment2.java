/*
 * Runs the home selfie camera's mask commands. onCreate registers a MaskReceiver for
 * MASK_SHOW_ACTON and MY_PERMISSION_DISC broadcasts, and only senders holding MY_PERMISSION_DISC
 * are delivered; onDestroy unregisters it and stops the mask. The receiver passes intents that
 * carry a maskType extra to onMaskCommand, which hands a MaskBean to the fragment's MaskPlayer,
 * clears it, or calls the tracker's camera, flash and capture methods. MaskPlayer holds the
 * current mask and a frame counter and re-posts itself on the main looper while any layer is a
 * frame sequence. onReceive runs on the main thread because no scheduler handler is given, so
 * commands and posted frames never run at the same time.
 */
package com.brisano.en.view.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.brisano.en.adapter.GalleryAdapter;
import com.brisano.en.bean.EffectLayers;
import com.brisano.en.bean.MaskBean;
import com.brisano.en.net.env.Constant;
import com.brisano.en.utils.DownLoadAsyncTask;
import com.brisano.en.utils.JumpUtils;
import com.brisano.en.utils.LogUtils;
import com.teldatec.UlsFaceAR;
import com.teldatec.masktryon.OnTakePicListener;
import com.teldatec.masktryon.TrackerFragment;

import java.util.List;
import java.util.Locale;

/**
 * The home selfie camera (CenterFragment's centre frame): a TrackerFragment preview that obeys
 * CenterFragment's mask broadcasts (extra maskType 0 remove mask, 1 apply maskBean, 5 switch
 * camera, 6 flash, 7 take photo).
 */
public class SelfieFragment2 extends TrackerFragment {

    /** Action CenterFragment builds its mask intents with (they go out as MY_PERMISSION_DISC). */
    public static String MASK_SHOW_ACTON = "com.brisano.en.action.MASK_SHOW";

    private static final String ACTIVATION_KEY = "YOUR_ACTIVATION_KEY";

    /**
     * One player per fragment; play stops the previous mask first, so at most one mask is on the
     * face at a time.
     */
    private final MaskPlayer maskPlayer = new MaskPlayer();
    private MaskReceiver maskReceiver;

    public SelfieFragment2() {
        // TrackerFragment.onCreate reads its activation key from the arguments.
        Bundle args = new Bundle();
        args.putString("Activation key", ACTIVATION_KEY);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maskReceiver = new MaskReceiver();
        // The filter takes both actions, and the permission argument below drops broadcasts from
        // senders that lack MY_PERMISSION_DISC.
        IntentFilter filter = new IntentFilter();
        filter.addAction(MASK_SHOW_ACTON);
        filter.addAction(Constant.MY_PERMISSION_DISC);
        Context context = getContext();
        // The export flag can be passed from API 33; RECEIVER_NOT_EXPORTED limits delivery to this
        // app's own broadcasts.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(maskReceiver, filter, Constant.MY_PERMISSION_DISC, null, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(maskReceiver, filter, Constant.MY_PERMISSION_DISC, null);
        }
    }

    @Override
    public void onDestroy() {
        // The null checks turn a repeated call, or a call after detach, into a no-op; clearing the
        // field keeps unregisterReceiver from running twice, which would throw
        // IllegalArgumentException.
        if (maskReceiver != null && getContext() != null) {
            getContext().unregisterReceiver(maskReceiver);
            maskReceiver = null;
        }
        // Stopping removes pending frame posts and clears the face engine's mask and animation
        // objects before the tracker is torn down.
        maskPlayer.stop();
        super.onDestroy();
    }

    private void onMaskCommand(Intent intent) {
        // Gives -1 when the extra is absent. Any value other than 0, 1, 5, 6 or 7 reaches default
        // and does nothing.
        int maskType = intent.getIntExtra("maskType", -1);
        try {
            switch (maskType) {
                case 0:
                    maskPlayer.stop();
                    currMask = null;
                    break;
                case 1:
                    // A missing maskBean extra gives null, which play handles by stopping only.
                    MaskBean maskBean = intent.getParcelableExtra("maskBean");
                    maskPlayer.play(maskBean);
                    break;
                case 5:
                    reverseCamera();
                    break;
                case 6:
                    openFlash();
                    break;
                case 7:
                    takePhoto();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            LogUtils.e("SelfieFragment2", "mask command " + maskType + " failed", e);
        }
    }

    private void takePhoto() {
        // Uses a millisecond time-stamped name, so successive shots get separate files; the same
        // path is then passed to the share screen.
        final String path = Constant.IMAGE_PATH + System.currentTimeMillis() + ".jpg";
        takePic(path, new OnTakePicListener() {
            @Override
            public void onTakePicSuccess() {
                // The callback may arrive after the fragment has detached; getActivity then
                // returns null and the picture is not shown. The activity is captured here because
                // getActivity can turn null later.
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Skipped when the activity is finishing, so no new screen starts over one
                        // that is closing.
                        if (!activity.isFinishing()) {
                            JumpUtils.toShareVideoActivity(activity, "", "", path, 2, 0, false, true);
                        }
                    }
                });
            }

            @Override
            public void onTakePicFail() {
                LogUtils.e("SelfieFragment2", "take picture failed");
            }
        });
    }

    /**
     * Receives every MY_PERMISSION_DISC broadcast; only those with a maskType extra are meant here.
     */
    private class MaskReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Other MY_PERMISSION_DISC broadcasts carry no maskType and are ignored.
            if (intent != null && intent.hasExtra("maskType")) {
                onMaskCommand(intent);
            }
        }
    }

    /**
     * Puts a downloaded mask on the face: "Mask" layers through setMask, "FaceAni" (face point)
     * and "ScreenAni" (screen position) layers as animation objects, stepping frame sequences
     * (layer_000.png ...) every 66 ms.
     */
    public static class MaskPlayer implements Runnable {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private MaskBean maskBean;
        private EffectLayers effectLayers;
        private int frame;

        public void play(MaskBean bean) {
            // stop runs first, so a null or unreadable bean leaves no mask on screen.
            stop();
            if (bean == null) {
                return;
            }
            EffectLayers layers = bean.getEffectLayers();
            if (layers == null) {
                // Falls back to parsing the bean when it carries no parsed layers; if both are
                // null, or there is no layer list, the method logs and returns.
                layers = GalleryAdapter.analysisJson(bean);
            }
            if (layers == null || layers.getLayers() == null) {
                LogUtils.e("MaskPlayer", "mask " + bean.getId() + " could not be read");
                return;
            }
            maskBean = bean;
            effectLayers = layers;
            frame = 0;
            // frame is reset to 0, so this first run sets the still Mask layers and inserts every
            // animation layer at once.
            run();
        }

        public void stop() {
            // Pending frames are removed before the state is cleared. The engine is cleared even
            // when nothing is playing.
            handler.removeCallbacks(this);
            maskBean = null;
            effectLayers = null;
            UlsFaceAR.cleanAllAnimationObjects();
            UlsFaceAR.setMask(null);
        }

        @Override
        public void run() {
            // Guards against a call after stop has cleared the fields.
            if (effectLayers == null || maskBean == null) {
                return;
            }
            // A layer's files are read from sdPath, then the mask id, then a folder named after
            // the layer.
            String dir = DownLoadAsyncTask.sdPath + maskBean.getId() + "/";
            boolean animated = false;
            List<EffectLayers.LayersBean> layers = effectLayers.getLayers();
            for (EffectLayers.LayersBean layer : layers) {
                String name = layer.getLayerName();
                String type = layer.getLayerType();
                String still = dir + name + "/" + name + ".png";
                if ("Mask".equals(type)) {
                    // Mask layers never change, so they are set on frame 0 and skipped on every
                    // later frame.
                    if (frame == 0) {
                        UlsFaceAR.setMask(still);
                    }
                    continue;
                }
                int count = layer.getImageCount();
                String file;
                if (count > 1) {
                    animated = true;
                    // Sequences cycle with frame % count; for example, count 12 at frame 25 gives
                    // name_001.png.
                    file = dir + name + "/" + name + "_" + String.format(Locale.US, "%03d", frame % count) + ".png";
                } else if (frame == 0) {
                    file = still;
                } else {
                    continue;
                }
                if ("FaceAni".equals(type)) {
                    UlsFaceAR.insertAnimationObjectAtIndex(layer.getLayerIndex(), file, layer.getPointIdx(), true, layer.getScale_1280());
                } else if ("ScreenAni".equals(type)) {
                    // The boolean argument is true only for a single-image ScreenAni layer.
                    UlsFaceAR.insertAnimationObjectAtIndex(layer.getLayerIndex(), file, layer.getX1280(), layer.getY1280(), count <= 1, layer.getScale_1280());
                }
            }
            // Counts up on every run; the modulo above keeps each sequence index inside 0 to count
            // - 1.
            frame++;
            // Only sequences re-post, every 66 ms, which is about 15 frames a second; a mask made
            // only of stills is drawn once.
            if (animated) {
                handler.postDelayed(this, 66);
            }
        }
    }
}
