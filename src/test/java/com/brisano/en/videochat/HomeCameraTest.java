/*
 * Drives the home screen's camera pane under Robolectric, with two cameras registered: back as id
 * 0 and front as id 1. Each test signs in, builds the home activity and waits until its pager has
 * an adapter and the front camera was the last one opened. It then clicks a control and polls for
 * the effect, either in the camera shadow or in the renderer's camera and render threads, whose
 * fields it reads by reflection. After each test, every callback of the preview surface, if one
 * was created, gets surfaceDestroyed before the activity is paused, stopped and destroyed.
 */
package com.brisano.en.videochat;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.SurfaceHolder;
import com.brisano.en.view.fragment.SelfieFragment2;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

import com.brisano.en.AppTestSupport;
import com.brisano.en.R;
import com.brisano.en.ui.activitys.HomeActivity;
import com.brisano.en.views.MyViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;
import com.teldatec.gl.UlsRenderer;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen's camera (centre pane): switch camera, flash, photo and clip, handed to the
 * publish screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HomeCameraTest extends AppTestSupport {

    /**
     * Camera ids as registered with the camera shadow and compared against getLastOpenedCameraId.
     * InCallTest imports BACK statically.
     */
    static final int BACK = 0;
    static final int FRONT = 1;

    private ActivityController<HomeActivity> homeScreen;
    /**
     * Set only by the photo test once it creates the preview surface. It stays null otherwise, so
     * closeHome skips the surface teardown.
     */
    private ShadowSurfaceView.FakeSurfaceHolder preview;

    @Before
    public void twoCameras() {
        addTwoCameras();
    }

    /** The host's back and front cameras; InCallTest uses them too. */
    static void addTwoCameras() {
        // Clearing first leaves exactly these two ids in the registry, whatever an earlier test
        // added.
        ShadowCamera.clearCameraInfo();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(BACK, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(FRONT, front);
    }

    @After
    public void closeHome() {
        // The surface goes before the activity, so its callbacks still run against a live screen.
        if (preview != null) {
            for (SurfaceHolder.Callback callback : preview.getCallbacks()) {
                callback.surfaceDestroyed(preview);
            }
        }
        if (homeScreen != null) {
            homeScreen.pause().stop().destroy();
        }
    }

    private HomeActivity home() throws Exception {
        signIn("Cam");
        // setup takes the activity through create, start and resume, so the pane can begin opening
        // its camera.
        homeScreen = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();
        final HomeActivity home = homeScreen.get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both conditions are needed: the pager is filled, and the front camera (id 1),
                // which the screen opens first, has been opened.
                return ((MyViewPager) home.findViewById(R.id.home_viewpager)).getAdapter() != null
                        && ShadowCamera.getLastOpenedCameraId() == FRONT;
            }
        });
        return home;
    }

    @Test
    public void switchCameraThenFlashReachTheCamera() throws Exception {
        HomeActivity home = home();
        // Switching goes from front (1) to back (0), so the wait passes once id 0 has been opened.
        home.findViewById(R.id.iv_switch_camera).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowCamera.getLastOpenedCameraId() == BACK;
            }
        });
        home.findViewById(R.id.iv_switch_flash).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The open camera sits in the private mCamera field of the renderer's camera
                // thread. Until that thread exists the poll yields false and keeps trying until
                // the parameters report torch mode.
                Camera camera = UlsRenderer.mCameraThread == null ? null
                        : (Camera) ReflectionHelpers.getField(UlsRenderer.mCameraThread, "mCamera");
                return camera != null &&
                        Camera.Parameters.FLASH_MODE_TORCH.equals(camera.getParameters().getFlashMode());
            }
        });
    }

    /**
     * The centre button enters selfie mode, then asks the camera for a photo. The photo is read
     * back from the GL preview, which this host doesn't draw: the request stops at the render
     * thread, once the display has made the preview's surface.
     */
    @Test
    public void theCentreButtonAsksTheCameraForAPhoto() throws Exception {
        HomeActivity home = home();
        SelfieFragment2 camera = null;
        // The last SelfieFragment2 found is kept. If there is none, camera stays null and the next
        // line throws.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SelfieFragment2) {
                camera = (SelfieFragment2) fragment;
            }
        }
        preview = shadowOf(camera.surfaceView).getFakeSurfaceHolder();
        // The test plays the display's part here: it tells each registered callback that the
        // surface exists, and that is what brings up the render thread asserted next.
        for (SurfaceHolder.Callback callback : preview.getCallbacks()) {
            callback.surfaceCreated(preview);
        }
        assertNotNull(UlsRenderer.mRenderThread);
        // The first click only enters selfie mode, so no activity is started.
        home.findViewById(R.id.iv_home_center).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        home.findViewById(R.id.iv_home_center).performClick();
        // Running the posted main-thread work lets the second click's request set isTakePic on the
        // render thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue((Boolean) ReflectionHelpers.getField(UlsRenderer.mRenderThread, "isTakePic"));
    }
}
