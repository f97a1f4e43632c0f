/*
 * A base activity that hosts one fragment in the container R.id.base_activity_replace and adds
 * left-edge swipe-back from its SwipeBackActivity parent. onCreate loads the layout, shows the
 * subclass's getFragment on a fresh start and registers the activity with ActivityManager, while
 * replace and replaceCanBack swap fragments, optionally on the back stack. A result stored through
 * setFragmentResult waits in resultCode and resultBundle. It goes to the newly shown fragment on
 * the next back stack change, or becomes the activity result when superOnBackPressed finishes with
 * an empty stack. Back presses, activity results, new intents and restarts are routed to
 * fragments, and permission replies go to a stored callback.
 */
package com.brisano.en.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.brisano.en.R;
import com.brisano.en.net.env.Constant;
import com.brisano.en.plugin.umeng.YouMengManager;
import com.brisano.en.utils.ActivityManager;
import com.brisano.en.utils.LogUtils;
import com.brisano.en.utils.PermissionCallback;
import com.brisano.en.utils.RunTimePermissionUtils;
import com.brisano.en.utils.StatusBarUtil;
import com.brisano.en.widget.toast.SWToast;
import com.brisano.en.widget.topbanner.CstTopBanner;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.UUID;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * 类说明:(Activitu的基类)
 */
public abstract class BaseSwipeBackActivity<T extends BaseFragment> extends SwipeBackActivity {

    /**
     * Description:(录音的权限)
     */
    public static final int PERMISSION_RECORD = 65;
    /**
     * Description:(启动相机的权限)
     */
    public static final int PERMISSION_CAMERA = 66;
    /**
     * Description:(SD读写权限)
     */
    public static final int PERMISSION_STORAGE = 67;
    /**
     * Description:(定位权限)
     */
    public static final int PERMISSION_LOCATION = 68;
    /**
     * Description:(拨打电话的权限)
     */
    public static final int PERMISSION_CALL = 69;


    /**
     * Description:(fragment管理)
     */
    private FragmentManager mFragmentManager;
    /**
     * Description:(toolbar工具)
     */
    private CstTopBanner cstTopBanner;
    /**
     * Description:(页面布局)
     */
    protected LinearLayout layout;
    /**
     * Description:(屏幕左滑返回)
     */
    private SwipeBackLayout mSwipeBackLayout;

    /**
     * Description:(当前的fragment)
     */
    private BaseFragment currentFragment;
    /**
     * Description:(返回的Code)
     */
    private int resultCode;
    /**
     * Description:(返回的bundle)
     */
    private Bundle resultBundle;
    /**
     * Description:(运行时权限)
     */
    private PermissionCallback permissionCallback;
    /**
     * Description:(权限提示)
     */
    private String permissionHint;

    /**
     * Description:(退出时间)
     */
    private long exitTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !TextUtils.isEmpty(Constant.PHONE_NUM)) {
            TextUtils.isEmpty(Constant.DEVICE_ID);
        }
        /** Description:(边缘左滑添加的布局)*/
        mSwipeBackLayout = getSwipeBackLayout();
        // Swipe-to-close is limited to the left screen edge.
        mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
        /** Description:(设置全屏)*/
        this.setScreenFull();
        /** Description:(设置布局)*/
        this.setContentView(getLayoutId());
        /** Description:(初始化Bubdle)*/
        if (this.getIntent() != null && this.getIntent().getExtras() != null)
            initBundle(this.getIntent().getExtras());
        /** Description:(fragment管理)*/
        mFragmentManager = this.getSupportFragmentManager();
        // initBundle has already run before mFragmentManager, layout and cstTopBanner are assigned
        // here, so an override of it cannot use them yet.
        layout = (LinearLayout) findViewById(R.id.base_activity_layout);
        /** Description:(设置标题栏)*/
        cstTopBanner = (CstTopBanner) findViewById(R.id.base_activity_toolbar);
        /** Description:(判断是否被回收)*/
        if (savedInstanceState == null) {
            // After recreation the fragment manager restores the previous fragment itself, so the
            // initial fragment is added only on a fresh start to avoid a second copy.
            replace(getFragment());
        }
        /** Description:(管理观察者)*/
        mFragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            // After each push or pop, a pending RESULT_OK result goes to the fragment now shown.
            // The pending values are then reset to canceled and null, so a result is delivered at
            // most once and other codes are dropped here.
            @Override
            public void onBackStackChanged() {
                LogUtils.d("onBackStackChanged");
                currentFragment = getCurrentFragment();
                if (currentFragment != null) {
                    /** Description:(处理Fragment回传)*/
                    if (resultCode == Activity.RESULT_OK) {
                        currentFragment.onFragmentResult(resultCode, resultBundle);
                    }
                }

                resultCode = Activity.RESULT_CANCELED;
                resultBundle = null;
            }
        });

        /** Description:(添加activity到管理)*/
        ActivityManager.getInstance().pushActivity(this);
    }

    /**
     * This empty override skips the PersistableBundle variant of state saving without calling
     * super; the one-argument onSaveInstanceState is left to the parent.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }

    /**
     * Description:(给fragment设置返回)
     */
    public void setFragmentResult(int resultCode, Bundle bundle) {
        // Held until the next back stack change or until superOnBackPressed runs with an empty
        // back stack; a later call overwrites it.
        this.resultCode = resultCode;
        this.resultBundle = bundle;
    }

    /**
     * Description:(得到显示的fragment)
     */
    public BaseFragment getCurrentFragment() {
        // Returns null when the container is empty or holds a fragment that is not a BaseFragment.
        Fragment fragment = mFragmentManager.findFragmentById(R.id.base_activity_replace);
        if (fragment != null && fragment instanceof BaseFragment) {
            return (BaseFragment) fragment;
        }
        return null;
    }

    /**
     * Description:(初始化bundle资源)
     */
    protected void initBundle(Bundle param) {
    }

    /**
     * Description:(设置布局资源)
     */
    protected int getLayoutId() {
        // A replacement layout still needs the ids read in onCreate, including
        // base_activity_replace for the fragments; a missing view is found as null.
        return R.layout.base_activity;
    }

    /**
     * Description:(得到里面的layout)
     */
    public LinearLayout getFootLayout() {
        return layout;
    }

    /**
     * Description:(得到toolBar)
     */
    public CstTopBanner getCstTopBanner() {
        return cstTopBanner;
    }

    /**
     * Description:(返回的fragment)
     */
    protected abstract Fragment getFragment();

    /**
     * Description:(初始化subClass fragment)
     */
    public Fragment instantiateFragment(Class<Fragment> aClass) {
        // The new fragment receives this activity's intent extras as its arguments.
        return Fragment.instantiate(this, aClass.getName(), getIntent().getExtras());
    }


    /**
     * Description:(替换fragment)
     */
    public void replace(Fragment fragment) {
        this.replace(fragment, null);
    }

    /**
     * Description:(替换fragment)
     */
    public void replace(Fragment f, String tag) {
        this.replace(f, tag, false);
    }

    /**
     * Description:(替换fragment)
     */
    public void replace(Fragment f, String tag, boolean isBack) {
        // A null fragment is ignored.
        if (f == null) {
            return;
        }

        /** Description:(处理fragment内容)*/
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // A null or empty tag is replaced by a random UUID, so each transaction gets a distinct
        // tag.
        if (TextUtils.isEmpty(tag)) {
            tag = UUID.randomUUID().toString();
        }
        transaction.replace(R.id.base_activity_replace, f, tag);

        // Only with isBack does the swap join the back stack, so a later back press pops it
        // instead of finishing the activity; otherwise the old fragment is simply replaced.
        if (isBack) {
            transaction.addToBackStack(tag);
        }

        // 不报错的提交
        transaction.commitAllowingStateLoss();

    }

    /**
     * Description:(替换fragment可以返回,isBack是返回标示)
     */
    public void replaceCanBack(Fragment f, String tag) {
        // The tag given here also names the back-stack entry.
        this.replace(f, tag, true);
    }

    /**
     * Description:(设置状态条)
     */
    protected void setStateBar() {

    }

    /**
     * Description:(设置状态栏)
     */
    protected void setStatusBar() {

    }

    /**
     * Description:(设置背景颜色)
     */
    protected void setBgColor() {
    }

    /**
     * Description:(设置屏幕显示)
     */
    protected void setScreenFull() {
    }

    /**
     * Description:(设置状态值)
     */
    protected void setStatusBarColor() {
        StatusBarUtil.setStatusBarColor(this, R.color.black);
    }

    protected int getStatusBarType() {
        return StatusBarUtil.StatusBarLightMode(this);
    }

    /**
     * Description:(是否隐藏显示)
     */
    protected void setViewVisible(View v, boolean b) {
        // Null views are ignored.
        if (v != null) {
            if (b) {
                v.setVisibility(View.VISIBLE);
            } else {
                v.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The popActivity call below balances the pushActivity done in onCreate.
        super.onDestroy();

        /** Description:(移除这个页面)*/
        ActivityManager.getInstance().popActivity(this);

        LogUtils.d("SW", getClass().getSimpleName() + " onDestroy");

    }

    /**
     * Subclasses return true to make back presses use the double-press exit instead of normal
     * navigation.
     */
    protected boolean isCanBackToast() {
        return false;
    }

    protected void showBackWaringToast() {
        SWToast.show(R.drawable.app_toast_failure, getString(R.string.app_exit));
    }

    @Override
    public void onBackPressed() {

        // exitTime starts at 0, so the first press is more than 2000 ms later and only warns.
        // Presses at t=10000 and t=11500 exit, while presses at t=10000 and t=12500 each only
        // warn. Exiting runs superOnBackPressed, clears Constant.appRunning, pops every managed
        // activity, notifies MobclickAgent and ends the process.
        if (isCanBackToast()) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                showBackWaringToast();
                exitTime = System.currentTimeMillis();
            } else {
                /** Description:(退出)*/
                this.superOnBackPressed();

                /** Description:(全局控制退出登陆)*/
                Constant.appRunning = false;

                /** Description:(退出管理中得Activity)*/
                ActivityManager.getInstance().popAllActivity();

                /** Description:(MobClick退出)*/
                MobclickAgent.onKillProcess(this);

                /** Description:(结束进程)*/
                System.exit(0);
            }
        } else {


            /** Description:(处理多Fragment的onBackPress键)*/
            currentFragment = getCurrentFragment();
            // The current fragment gets the first chance; if onFragmentBackPressd returns true,
            // the press is consumed and the back stack and activity stay as they are.
            if (currentFragment != null && currentFragment.onFragmentBackPressd()) {
                return;
            }

            this.superOnBackPressed();

        }

    }

    /**
     * Description:(处理onBackPress)
     */
    public void superOnBackPressed() {
        LogUtils.d("BaseActivity", "superOnBackPressed:" + resultCode + "---" + mFragmentManager.getBackStackEntryCount());

        /** Description:(当栈为0时把数值返回给上级界面)*/
        if (mFragmentManager.getBackStackEntryCount() == 0 && resultCode != RESULT_CANCELED) {
            // With an empty back stack this press finishes the activity, so a pending result that
            // is not canceled is handed to the caller; the intent stays null when no bundle was
            // stored.
            Intent intent = null;
            if (resultBundle != null) {
                intent = new Intent();
                intent.putExtras(resultBundle);
            }
            setResult(resultCode, intent);
        }


        // super.onBackPressed pops the top back-stack entry if there is one and otherwise
        // finishes; the slide animation is applied in both cases.
        super.onBackPressed();
        /** Description:(设置动画)*/
        this.overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    /**
     * Description:(Close activity)
     */
    public void close() {
        /** Description:(结束页面)*/
        this.supportFinishAfterTransition();
        /** Description:(关闭动画)*/
        this.overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    /**
     * Description:(设置全屏)
     */
    public void full(boolean enable) {
        // Enabling sets FLAG_FULLSCREEN to hide the status bar and FLAG_LAYOUT_NO_LIMITS so the
        // window may extend past the screen decorations; disabling clears both flags.
        if (enable) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every added fragment receives every result, whichever one started the request, so each
        // fragment must check requestCode itself.
        if (mFragmentManager != null) {
            List<Fragment> fragmentList = mFragmentManager.getFragments();

            if (fragmentList != null && fragmentList.size() > 0) {
                for (Fragment fragment : fragmentList) {
                    if (fragment != null && fragment.isAdded())
                        fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Only intents carrying extras are forwarded, and only to added BaseFragments, which
        // receive the extras bundle rather than the intent.
        if (null == intent)
            return;

        Bundle param = intent.getExtras();
        if (null == param)
            return;

        if (mFragmentManager != null) {
            List<Fragment> fragmentList = mFragmentManager.getFragments();
            if (fragmentList != null && fragmentList.size() > 0) {
                for (Fragment fragment : fragmentList) {
                    if (fragment != null && fragment.isAdded() && fragment instanceof BaseFragment) {
                        BaseFragment baseFragment = (BaseFragment) fragment;
                        baseFragment.onNewIntent(param);
                    }
                }
            }
        }
    }

    /**
     * @Description:(设置动态权限申请)
     */
    public void performCodeWithPermission(@NonNull Activity activity, @NonNull String hint, PermissionCallback callBack, @NonNull String... permissions) {
        // An empty permission list does nothing, and the callback is not called.
        if (permissions == null || permissions.length == 0) {
            return;
        }

        // The callback and hint are kept for onRequestPermissionsResult; a second call before the
        // reply overwrites them, so only the latest callback is answered.
        permissionCallback = callBack;
        permissionHint = hint;

        // Below Android 6.0 permissions are granted at install time, so the callback runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!RunTimePermissionUtils.checkPermissionGranted(activity, permissions)) {
                // Request code 100 must match the check in onRequestPermissionsResult.
                RunTimePermissionUtils.requestPermission(activity, hint, 100, permissions);
            } else {
                // All permissions are already granted.
                if (callBack != null) {
                    callBack.onPermissionSucess();
                }
            }
        } else {
            // This is not Marshmallow
            if (callBack != null) {
                callBack.onPermissionSucess();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Replies with any other request code go to the parent unchanged.
        if (requestCode == 100) {
            // The callback is cleared after one use, so it cannot be answered twice.
            if (RunTimePermissionUtils.verifyPermissions(grantResults)) {

                if (permissionCallback != null) {
                    permissionCallback.onPermissionSucess();
                    permissionCallback = null;
                }

            } else {
                // On denial, the stored hint followed by the base_fail string is shown before the
                // failure callback runs.
                SWToast.showWarningToast(permissionHint + getResources().getString(R.string.base_fail));

                if (permissionCallback != null) {
                    permissionCallback.onPermissionFailure();
                    permissionCallback = null;
                }
                permissionHint = null;
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // YouMengManager receives onResume here and onPause in onPause, always in matching pairs.
        YouMengManager.onResume(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Passes the restart on to the current BaseFragment, since fragments have no onRestart of
        // their own.
        BaseFragment fragment = getCurrentFragment();
        if (fragment != null && fragment instanceof BaseFragment) {
            BaseFragment baseFragment = fragment;
            baseFragment.onRestart();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        YouMengManager.onPause(this);
    }

}
