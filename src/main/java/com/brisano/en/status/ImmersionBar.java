package com.brisano.en.status;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Immersive system bars for an activity: the content is laid out under a (by default transparent)
 * status bar, with optional dark status bar icons, a coloured navigation bar and a title bar or
 * stand-in view that is pushed down by the status bar height. Settings are collected with the
 * builder methods and applied by {@link #init()}; one instance (and its {@link BarParams}) is kept
 * per activity.
 */
public class ImmersionBar {

    private static final Map<Activity, ImmersionBar> BARS = new WeakHashMap<Activity, ImmersionBar>();
    /** Title bars already pushed down, so repeated init() calls do not add the height twice. */
    private static final Map<View, Boolean> PADDED = new WeakHashMap<View, Boolean>();

    private final Activity mActivity;
    private final Window mWindow;
    private final BarParams mBarParams = new BarParams();
    private final BarConfig mConfig;

    private ImmersionBar(Activity activity) {
        mActivity = activity;
        mWindow = activity.getWindow();
        mConfig = new BarConfig(activity);
    }

    public static ImmersionBar with(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("activity is null");
        }
        ImmersionBar bar = BARS.get(activity);
        if (bar == null) {
            bar = new ImmersionBar(activity);
            BARS.put(activity, bar);
        }
        return bar;
    }

    public static ImmersionBar with(Fragment fragment) {
        if (fragment.getActivity() == null) {
            throw new IllegalArgumentException("fragment is not attached");
        }
        return with(fragment.getActivity());
    }

    /** @return the navigation bar height of the activity's display, 0 without one */
    public static int getNavigationBarHeight(Activity activity) {
        return new BarConfig(activity).getNavigationBarHeight();
    }

    /** @return the status bar height */
    public static int getStatusBarHeight(Activity activity) {
        return new BarConfig(activity).getStatusBarHeight();
    }

    /** @return true when the display has an on-screen navigation bar */
    public static boolean hasNavigationBar(Activity activity) {
        return new BarConfig(activity).hasNavigtionBar();
    }

    public BarParams getBarParams() {
        return mBarParams;
    }

    public ImmersionBar statusBarColor(int colorRes) {
        mBarParams.statusBarColor = mActivity.getResources().getColor(colorRes);
        return this;
    }

    public ImmersionBar transparentStatusBar() {
        mBarParams.statusBarColor = Color.TRANSPARENT;
        return this;
    }

    /** @param colorRes a colour resource id */
    public ImmersionBar navigationBarColor(int colorRes) {
        mBarParams.navigationBarColor = mActivity.getResources().getColor(colorRes);
        return this;
    }

    public ImmersionBar navigationBarEnable(boolean enable) {
        mBarParams.navigationBarEnable = enable;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        return statusBarDarkFont(isDarkFont, 0f);
    }

    /**
     * @param statusAlpha black overlay used instead when the system cannot draw dark icons
     */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        mBarParams.darkFont = isDarkFont;
        mBarParams.statusBarAlpha = isDarkFont ? statusAlpha : 0f;
        return this;
    }

    public ImmersionBar hideBar(BarHide barHide) {
        mBarParams.barHide = barHide;
        return this;
    }

    /** The view's top padding and height grow once by the status bar height. */
    public ImmersionBar titleBar(View view) {
        mBarParams.titleBarView = view;
        return this;
    }

    /** The view's height is set to the status bar height. */
    public ImmersionBar statusBarView(View view) {
        mBarParams.statusBarViewByHeight = view;
        return this;
    }

    /** Applies the collected settings to the window and views. */
    public void init() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !OSUtils.isEMUI3_1()) {
            uiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            mWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            boolean canDarkFont = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
            int statusColor = mBarParams.statusBarColor;
            if (mBarParams.darkFont && !canDarkFont) {
                statusColor = blend(statusColor, Color.BLACK, mBarParams.statusBarAlpha);
            }
            mWindow.setStatusBarColor(statusColor);
            if (mBarParams.navigationBarEnable) {
                mWindow.setNavigationBarColor(mBarParams.navigationBarColor);
            }
            if (mBarParams.darkFont && canDarkFont) {
                uiFlags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        } else {
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        switch (mBarParams.barHide) {
            case FLAG_HIDE_BAR:
                uiFlags |= View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                break;
            case FLAG_HIDE_STATUS_BAR:
                uiFlags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
                break;
            case FLAG_HIDE_NAVIGATION_BAR:
                uiFlags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                break;
            default:
                break;
        }
        mWindow.getDecorView().setSystemUiVisibility(uiFlags);
        applyViews();
    }

    private void applyViews() {
        int statusHeight = mConfig.getStatusBarHeight();
        View title = mBarParams.titleBarView;
        if (title != null && !PADDED.containsKey(title)) {
            PADDED.put(title, Boolean.TRUE);
            ViewGroup.LayoutParams lp = title.getLayoutParams();
            if (lp != null && lp.height > 0) {
                lp.height += statusHeight;
                title.setLayoutParams(lp);
            }
            title.setPadding(title.getPaddingLeft(), title.getPaddingTop() + statusHeight,
                    title.getPaddingRight(), title.getPaddingBottom());
        }
        View stand = mBarParams.statusBarViewByHeight;
        if (stand != null) {
            ViewGroup.LayoutParams lp = stand.getLayoutParams();
            if (lp != null) {
                lp.height = statusHeight;
                stand.setLayoutParams(lp);
            }
        }
    }

    private static int blend(int color, int overlay, float alpha) {
        float a = Math.max(0f, Math.min(1f, alpha));
        int r = (int) (Color.red(color) * (1 - a) + Color.red(overlay) * a);
        int g = (int) (Color.green(color) * (1 - a) + Color.green(overlay) * a);
        int b = (int) (Color.blue(color) * (1 - a) + Color.blue(overlay) * a);
        int alphaOut = Math.max(Color.alpha(color), (int) (255 * a));
        return Color.argb(alphaOut, r, g, b);
    }

    /** Forgets the settings kept for the activity (call from onDestroy). */
    public void destroy() {
        BARS.remove(mActivity);
    }
}
