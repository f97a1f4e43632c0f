/*
 * Base class for fragments hosted by a BaseActivity or BaseSwipeBackActivity. It inflates and
 * caches a root view, then points the host's shared top banner, system bars and optional
 * vertical-fling detection at the fragment. It also wraps child-fragment transactions and forwards
 * results, navigation and back presses to the host activity. Network requests go through an
 * interface taken in onAttach and carry a per-instance tag; onDetach cancels them by that tag and
 * clears the handler. onAttach must run first, because it sets mActivity, mFragmentManager,
 * mNetInterface and mInflater, which almost every other method uses without a null check.
 */
package com.brisano.en.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brisano.en.R;
import com.brisano.en.UserCode;
import com.brisano.en.net.NetInterface;
import com.brisano.en.net.NetInterfaceFactory;
import com.brisano.en.net.RequestParem;
import com.brisano.en.net.ResultCode;
import com.brisano.en.net.ResultMessage;
import com.brisano.en.net.env.Key;
import com.brisano.en.net.request.BaseDialogRequestLisenter;
import com.brisano.en.net.request.BaseLodingTagRequestLisenter;
import com.brisano.en.net.request.BaseTagRequestLisenter;
import com.brisano.en.net.request.RequestListner;
import com.brisano.en.plugin.umeng.YouMengManager;
import com.brisano.en.status.ImmersionBar;
import com.brisano.en.utils.LogUtils;
import com.brisano.en.utils.StateBarTranslucentUtils;
import com.brisano.en.utils.SystemBarTintManager;
import com.brisano.en.widget.dialog.CstWaitDialog;
import com.brisano.en.widget.toast.SWToast;
import com.brisano.en.widget.topbanner.CstTopBanner;

import java.util.List;
import java.util.UUID;

/**
 * 基类 fragment
 * 继承BaseFragment 必须与 BaseActivity 或 BaseSwipeBackActivity 一起使用
 */
public abstract class BaseFragment extends Fragment implements BaseFragmengInterface,Key,ResultCode,UserCode {

    private static final String TAG = "BaseFragment";

    /**
     * onAttach only ever assigns a BaseActivity or BaseSwipeBackActivity here, so every
     * instanceof-else cast below can treat "not BaseActivity" as BaseSwipeBackActivity.
     */
    protected Activity mActivity;
    /** 相关网络请求 **/
    protected NetInterface mNetInterface;
    /** 相关网络请求标识tag **/
    protected String requestTag = UUID.randomUUID().toString();
    /** 子 Fragment 的管理 **/
    protected FragmentManager mFragmentManager;
    /** handler 用于内部消息传递，onDetach 时清空 **/
    protected Handler mHandler = new Handler();
    /**  (root) 缓存View 用于保存缓存 **/
    protected View cacheView;
    /** 保存传递信息的bundle **/
    protected Bundle bundle;
    /** xml布局转化成对象 **/
    protected LayoutInflater mInflater;
    /** 顶部标题栏 **/
    protected CstTopBanner topBanner;

    //是否成功获取数据
    protected boolean haveSuccessData ;

    /** 私有的加载等待 dilaog 用于 网络情况下的 等待框 **/
    private CstWaitDialog cstWaitDialog;


    /**
     * Returns false by default; a subclass returning true sends onCreateView into the branch that
     * hides the navigation and status bars instead of making them translucent.
     */
    protected boolean HideNavigationBar() {
        return false;
    }

    /** @param  fragmentClass Fragment类
     *  @param  args Bundle
     *  @param  context 上下文
     *  @return 启动fragment的实例 **/
    public static  BaseFragment instance(Context context, Class<? extends BaseFragment> fragmentClass, Bundle args) {
        // Fragment.instantiate builds the class by reflection through its public no-argument
        // constructor and attaches args as the arguments, so every subclass needs that
        // constructor.
        return (BaseFragment) Fragment.instantiate(context, fragmentClass.getName(), args);
    }

    //也用于 结束当前界面
    public final void finishFragment() {
        // Nothing is popped here directly; what happens depends on how the host activity handles a
        // back press.
        mActivity.onBackPressed();
    }

    /** 结束Fragment 带返回码 RESULT_OK **/
    public final void finishFragmentWithResult() {
        // The result is handed to the host before the back press, so it is already stored when the
        // host reacts to leaving this fragment.
        setFragmentBackResult(Activity.RESULT_OK);
        mActivity.onBackPressed();
    }

    /** @param  data （返回）的结束实体Bundle
     *  结束Fragment 带返回码 RESULT_OK 与 Bundle **/
    public final void finishFragmentWithResult(Bundle data) {
        setFragmentBackResult(Activity.RESULT_OK, data);
        mActivity.onBackPressed();
    }

    /** @param  resultCode相关结束码
     *  结束Fragment 至目的 Activity**/
    public final void finishAllWithResult(int resultCode) {
        // A null Intent means the activity result carries only the code.
        finishAllWithResult(resultCode, null);
    }

    /** @param  resultCode相关结束码 &&  data （返回）的Intent
     *  结束Fragment 至目的 Activity 带Intent**/
    public final void finishAllWithResult(int resultCode, Intent data) {
        // setResult must come before finishing, or the caller of the activity would not see this
        // code.
        mActivity.setResult(resultCode, data);
        finishAll();
    }

    /** 结束Fragment 到 Activity **/
    public final void finishAll() {
        // supportFinishAfterTransition lets a shared-element exit transition run before the
        // activity finishes, where one is set up.
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).supportFinishAfterTransition();
        } else {
            ((BaseSwipeBackActivity)mActivity).supportFinishAfterTransition();
        }
        // Called right after the finish request so the left_in/right_out animations replace the
        // default exit animation.
        mActivity.overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    /** @param  data （返回）的结束实体Bundle
     *  结束Fragment 到 Activity 带Intent**/
    public final void finishAllWithResult(Bundle data) {
        // Wraps the Bundle in a fresh Intent so it reaches the caller's onActivityResult as extras
        // with RESULT_OK.
        Intent intent = new Intent();
        intent.putExtras(data);
        finishAllWithResult(Activity.RESULT_OK, intent);
    }

    /** 跳转到下级Fragment，以当前类名为标签，可返回 **/
    public final void turnNextFragment(BaseFragment fragment) {
        // The tag is this fragment's simple class name, so two pushes from the same fragment class
        // share one tag.
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).replaceCanBack(fragment, getClass().getSimpleName());
        } else {
            ((BaseSwipeBackActivity) mActivity).replaceCanBack(fragment, getClass().getSimpleName());
        }
    }

    /** 跳转到下级Fragment，指定标签，可返回 **/
    public final void turnNextFragment(BaseFragment fragment, String tag) {
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).replaceCanBack(fragment, tag);
        } else {
            ((BaseSwipeBackActivity) mActivity).replaceCanBack(fragment, tag);
        }
    }

    /** 跳转到下级Fragment，不可返回 **/
    public final void turnNextFragmentNoBack(BaseFragment fragment) {
        // Unlike turnNextFragment this uses the host's replace, which takes no tag, so there is no
        // entry to return to.
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).replace(fragment);
        } else {
            ((BaseSwipeBackActivity) mActivity).replace(fragment);
        }
    }

    /** 添加 - 标签Tag**/
    public void addFragment(int containerViewId, Fragment fragment, String tag) {
        // commitAllowingStateLoss does not throw when called after the state has been saved, but
        // such a change can be lost if the fragment is later restored; the same holds for every
        // transaction below.
        mFragmentManager.beginTransaction().add(containerViewId, fragment, tag).commitAllowingStateLoss();
    }

    /** 查找 - Fragment **/
    public Fragment findFragmentByTag(String tag) {
        return mFragmentManager.findFragmentByTag(tag);
    }

    /** 隐藏 - Fragment **/
    public void hideFragment(Fragment fragment) {
        mFragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
    }

    /** 移除 - Fragment **/
    public void removeFragment(Fragment fragment) {
        mFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    /** 移除 - Tag:Fragment **/
    public void removeFragment(String tag) {
        Fragment fragment = mFragmentManager.findFragmentByTag(tag);
        // An unknown tag is silently ignored.
        if (fragment != null)
            removeFragment(fragment);
    }

    /** 显示 - Fragment **/
    public void showFragment(Fragment fragment) {
        mFragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
    }

    /** 分离 - Fragment **/
    public boolean detachFragment(Fragment fragment) {
        // Returns true only when a detach was actually queued, which requires a non-null fragment
        // that is currently added.
        if (null != fragment && fragment.isAdded()) {
            mFragmentManager.beginTransaction().detach(fragment).commitAllowingStateLoss();
            return true;
        }
        return false;
    }

    /** 合并 - Fragment **/
    public boolean attachFragment(Fragment fragment) {
        // Only a fragment already in the detached state is reattached; an added or null fragment
        // gives false.
        if (null != fragment && fragment.isDetached()) {
            mFragmentManager.beginTransaction().attach(fragment).commitAllowingStateLoss();
            return true;
        }
        return false;
    }

    /** 分离 - Fragment By Tag**/
    public boolean detachFragment(String tag) {
        // A missing tag makes findFragmentByTag return null, which detachFragment turns into
        // false.
        return detachFragment(findFragmentByTag(tag));
    }

    /** 合并 - Fragment By Tag**/
    public boolean attachFragment(String tag) {
        return attachFragment(findFragmentByTag(tag));
    }

    /** 添加 - 替换Fragment**/
    public final void replace(int containerViewId, Fragment fragment) {
        mFragmentManager.beginTransaction().replace(containerViewId, fragment).commitAllowingStateLoss();
    }

    /** 添加 - 替换有标签Fragment**/
    public final void replace(int containerViewId, Fragment fragment, String tag) {
        mFragmentManager.beginTransaction().replace(containerViewId, fragment, tag).commitAllowingStateLoss();
    }

    /** 是否已添加 - 标签Fragment **/
    public boolean isAddFragment(String tag) {
        // Unknown tag gives false rather than an exception.
        Fragment fragment = findFragmentByTag(tag);
        if(fragment!=null)
            return fragment.isAdded();
        return false;
    }

    /** @return 根据布局ID生成根节点View，布局ID为0时返回null**/
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // A layout ID of 0 means no inflated view, so cacheView stays null and findViewById below
        // returns null.
        if (getLayoutId() == 0)
            return null;
        else
            return inflater.inflate(getLayoutId(), container, false);
    }

    /** 子类提供布局ID**/
    protected abstract int getLayoutId();

    /** 子类初始化界面**/
    protected abstract void initView(Bundle savedInstanceState);

    /** 在缓存的根View中查找控件 **/
    public final <T extends View> T findViewById(int id) {
        // Before onCreateView has run, or when getLayoutId returned 0, there is no root to search.
        if (cacheView == null)
            return null;
        return cacheView.findViewById(id);
    }

    /**
     * Empty by default; subclasses override it to react to the message.
     */
    @Override
    public void onCall(Object extraMsg) {}

    /** 根据资源ID 得到资源**/
    public String getStringByRes(int resId) {
        return getResources().getString(resId);
    }


    /**
     * Each instance gets a random UUID at construction, so requests from two instances of the same
     * class never share a tag.
     */
    public String getRequestTag() {
        return requestTag;
    }

    /** @param view 控件
     *  @param resId资源ID Image**/
    protected void setImageResource(ImageView view, int resId) {
        if (view != null)
            view.setImageResource(resId);
    }

    /** @param view 设置背景
     *  @param resId资源ID**/
    protected void setBackground(View view, int resId) {
        if (view != null)
            view.setBackgroundResource(resId);
    }

    /** @param view 设置文字，text为null时置空**/
    protected void setTextView(TextView view, CharSequence text) {
        // A null text clears the view instead of leaving the previous text in place.
        if (view != null && text != null)
            view.setText(text);
        else if (view != null)
            view.setText("");
    }

    /** @param view 设置TextView 颜色
     *  @param color 颜色值**/
    protected void setTextColor(TextView view, int color) {
        if (view != null)
            view.setTextColor(color);
    }

    /** @param view 设置的点击事件变量
     *  @param  l 设置的监听实现**/
    protected void setOnClickListener(View view, View.OnClickListener l) {
        if (view != null)
            view.setOnClickListener(l);
    }

    /** @param view Change 设置显示 Visibility 或者 Gone**/
    protected void setVisible(View view, boolean change) {
        // Hiding uses GONE, so the view also gives up its layout space.
        if (view != null) {
            if (change)
                view.setVisibility(View.VISIBLE);
            else
                view.setVisibility(View.GONE);
        }
    }

    /** 刷新ListView中的单行 **/
    protected void updateSingleRow(int position, ListView listView, BaseListAdapter adapter) {
        // The row's child index is position plus header count minus first visible position; e.g.
        // position 5 with 1 header and first visible 3 gives child 3. Re-running adapter.getView
        // with that existing child as the convert view rebinds it in place without notifying the
        // whole list. Rows scrolled out of view have no child, so they are skipped.
        if (adapter != null && listView != null)
            if (listView.getCount() > (position + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition())
                    && listView.getChildAt(position + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition()) != null) {
                adapter.getView(position, listView.getChildAt(position + listView.getHeaderViewsCount()- listView.getFirstVisiblePosition()), listView);
            }
    }

    //每个fragment 滑动屏幕（上下 左右移动）的回调，供子类覆盖
    public void onFillingLeftToRight() {

    }

    /**
     * Called by the fling detector in onCreateView for a downward swipe; empty by default.
     */
    public void onFillingUpToDown() {

    }

    /**
     * Called by the fling detector for an upward swipe; empty by default.
     */
    public void onFillingDownToUp() {

    }

    public void onFillingRightToLeft() {

    }

    /**
     * The banner belongs to the host activity, so a drawable or click listener an earlier fragment
     * put on the centre text would otherwise remain. topBanner must be non-null whenever
     * needToolBar returns true.
     */
    public void initToolBar() {
        if (needToolBar()) {
            topBanner.setVisibility(View.VISIBLE);
            topBanner.getCentreText().setCompoundDrawables(null, null, null, null);
            topBanner.getCentreText().setOnClickListener(null);
        }
        LogUtils.d(TAG,"initToolBar:-----"+this.getClass().getSimpleName());
    }

//网络请求部分
    /**
     * @return The result have data
     */
    public boolean isHaveSuccessData() {
        return haveSuccessData;
    }

    /** 开启网络请求 **/
    public <T> void request(RequestParem parem, RequestListner<T> requestListener) {
        // Only forwards to the network interface from onAttach; calling before attach would hit a
        // null mNetInterface.
        mNetInterface.doRequest(parem, requestListener);
    }

    /** 带Tag的基础网络请求监听，结束时打印结果 **/
    public class TagRequestListner<T> extends BaseTagRequestLisenter<T> {


        /**
         * Passes this fragment as the owner so the base listener can reach it.
         */
        public TagRequestListner(Class<T> type) {
            super(BaseFragment.this, type);
        }

        @Override
        public void onEnd(ResultMessage resultMessage) {
            // Keeps the base handling first, then logs the final message.
            super.onEnd(resultMessage);
            LogUtils.d(resultMessage.toString());
        }

    }



    /**
     * 关闭等待提示框
     */
    public void dismissWaitDialog() {
        // Safe to call when no dialog was ever created or it is already closed.
        if (cstWaitDialog != null && cstWaitDialog.isShowing()) {
            cstWaitDialog.cancel();
        }
    }

    /** 等待框显示中时换成指定文字，500ms后关闭 **/
    public void delayDismissWaitDilaog(String content) {
        // Only acts on a dialog already showing: it swaps in the new text and schedules closing
        // after 500 ms, so the message stays readable briefly.
        if (cstWaitDialog != null && cstWaitDialog.isShowing()) {
            cstWaitDialog.show(content, true, null);
            cstWaitDialog.delayCancel(500);
        }
    }

    /** 显示默认文字的等待框 **/
    public void showWaitDialog() {
        // The dialog is created lazily on first use and then reused; it is bound to mActivity, so
        // onAttach must have run.
        if (cstWaitDialog == null)
            cstWaitDialog = new CstWaitDialog(mActivity);
        cstWaitDialog.show(getStringByRes(R.string.base_requesting), true, null);
    }

    /**
     * Same lazy creation as above, with caller-supplied text.
     */
    public void showWaitDialog(String content) {
        if (cstWaitDialog == null)
            cstWaitDialog = new CstWaitDialog(mActivity);
        cstWaitDialog.show(content, true, null);
    }

    /**
     * The extra flag is passed on as the dialog's fourth show argument.
     */
    public void showWaitDialog(String content, boolean flag) {
        if (cstWaitDialog == null)
            cstWaitDialog = new CstWaitDialog(mActivity);
        cstWaitDialog.show(content, true, null, flag);
    }

    /**
     * Default requesting text, with the flag passed through.
     */
    public void showWaitDialog(boolean flag) {
        if (cstWaitDialog == null)
            cstWaitDialog = new CstWaitDialog(mActivity);
        cstWaitDialog.show(getStringByRes(R.string.base_requesting), true, null, flag);
    }


    /** 带等待框的网络请求监听，默认提示文字为 base_requesting **/
    protected class LdingDialogRequestListner<T> extends BaseDialogRequestLisenter<T> {

        private String waitTitle;

        /** 默认标题 **/
        public LdingDialogRequestListner(Class<T> typeClass) {
            // Defaults the wait text to the base_requesting string resource.
            this(typeClass, getStringByRes(R.string.base_requesting));
        }

        public LdingDialogRequestListner(Class<T> typeClass, String waitTitle) {
            // The text goes straight to the base listener together with this fragment as owner.
            super(BaseFragment.this, typeClass, waitTitle);
        }

    }

    public class LodingRequestListner<T> extends BaseLodingTagRequestLisenter<T> {

        /**
         * The single-argument form passes false for isShow.
         */
        public LodingRequestListner(Class<T> type) {
            super(BaseFragment.this, type, false);
        }

        /**
         * isShow is passed through unchanged.
         */
        public LodingRequestListner(Class<T> clazz, boolean isShow) {
            super(BaseFragment.this, clazz, isShow);
        }

        /**
         * Also passes the canCancle choice on to the base listener.
         */
        public LodingRequestListner(Class<T> clazz, boolean isShow, boolean  canCancle) {
            super(BaseFragment.this, clazz, isShow, canCancle);
        }

    }


   protected class LodingTagRequestListener<T> extends BaseLodingTagRequestLisenter<T> {

        /**
         * Same defaults as LodingRequestListner: isShow is false unless given.
         */
        public LodingTagRequestListener(Class<T> type) {
            super(BaseFragment.this, type, false);
        }

        public LodingTagRequestListener(Class<T> clazz, boolean isShow) {
            super(BaseFragment.this, clazz, isShow);
        }

        public LodingTagRequestListener(Class<T> clazz, boolean isShow, boolean  canCancle) {
            super(BaseFragment.this, clazz, isShow, canCancle);
        }

    }

    /**
     * Empty hook for subclasses to receive results passed to them.
     */
    public void onFragmentResult(int requestCode, Bundle data) {
    }

    /** @param  resultCode相关结束码 **/
    public void setFragmentBackResult(int resultCode ) {
        // Delegates with null data, so only the code is reported.
        setFragmentBackResult(resultCode, null);
    }


    /**
     * 把结果交给管理者Activity
     *
     * @param resultCode 结果码
     * @param data Fragment 回调 交给Activity的Bundle
     **/
    public void setFragmentBackResult(int resultCode, Bundle data) {
         // The host activity stores the code and Bundle; this fragment keeps no copy.
         if(mActivity instanceof BaseActivity) {
             ((BaseActivity) mActivity).setFragmentResult(resultCode, data);
         }else{
             ((BaseSwipeBackActivity)mActivity).setFragmentResult(resultCode, data);
         }

    }

/**
 * @param turnSuccess
 *            The result have data
 */
    public void setHaveSuccessData(boolean turnSuccess) {
          // Only stores the flag; callers decide when data counts as successfully loaded.
          this.haveSuccessData = turnSuccess;
        }

    public void setCenter(int resId, String content, View.OnClickListener l) {
        // Skipped when there is neither an image resource nor text, so an empty call leaves the
        // current centre unchanged.
        if (topBanner != null && (resId != 0 || !TextUtils.isEmpty(content)))
            topBanner.setCentre(resId, content, l);
    }

    public void setCenter(String content) {
        // Passes null for the image so only the text is set.
        if (topBanner != null && !TextUtils.isEmpty(content))
            topBanner.setCentre(null, content, null);
     }

    public void setCenter(int resId) {
        // A resource ID of 0 is treated as "nothing to set".
        if (topBanner != null && resId != 0)
            topBanner.setCentre(resId, null, null);
    }

    /**
     * 设置标题栏右边
     *
     * @param resId
     * @param content
     * @param clickLinstener
     */
    public void setRight(int resId, String content, View.OnClickListener clickLinstener) {
        // The int is boxed to Integer; the text-only overloads pass null in that slot instead.
        if (topBanner != null)
            topBanner.setRight(Integer.valueOf(resId), content, clickLinstener);
    }


    public void setRight(String content, View.OnClickListener clickLinstener) {
        // Null in the image slot means text only.
        if (topBanner != null)
            topBanner.setRight(null, content, clickLinstener);
    }
    public void setRight(int resId, View.OnClickListener clickLinstener) {
        // Null content means image only.
        if (topBanner != null)
            topBanner.setRight(Integer.valueOf(resId), null, clickLinstener);
    }

    /**
     * 设置标题栏左边
     *
     * @param resId
     * @param clickLinstener
     */
    protected void setLeft(int resId, View.OnClickListener clickLinstener) {
        // Image-only left item; the text-only overload below passes null for the image instead.
        if (topBanner != null)
            topBanner.setLeft(Integer.valueOf(resId), null, clickLinstener);
    }

    protected void setLeft(int resId, String content, View.OnClickListener clickLinstener) {
        if (topBanner != null)
            topBanner.setLeft(Integer.valueOf(resId), content, clickLinstener);
    }

    protected void setLeft(String content, View.OnClickListener clickLinstener) {
        if (topBanner != null)
            topBanner.setLeft(null, content, clickLinstener);
    }

    /**
     * The parameter is handed to the banner as a text colour despite its name; the same applies to
     * the next three setters.
     */
    protected void setLeftTextColor(int drawble) {
        if (topBanner != null)
            topBanner.setLeftTextColor(drawble);
    }

    protected void setCenterTextColor(int drawble) {
        if (topBanner != null)
            topBanner.setCentreTextColor(drawble);
    }

    protected void setRightTextColor(int drawble) {
        if (topBanner != null)
            topBanner.setRightTextColor(drawble);
    }

    protected void setToolBarBg(int drawble) {
        if (topBanner != null)
            topBanner.setBgColor(drawble);
    }

    /**
     * Unlike setToolBarBg, this takes a resource ID rather than a colour value.
     */
    protected void setToolBarBgRes(int resId) {
        if (topBanner != null)
            topBanner.setToolbarBg(resId);
    }

    protected void setCenterTextStyle( Context context, int styleId) {
        if (topBanner != null)
            topBanner.setCentreTextStyle(context, styleId);
    }

    /**
     * Null banner is ignored, as in every banner setter here.
     */
    public void setTopBarBottomLineVisiable(boolean isVisiable) {
        if (topBanner != null)
            topBanner.setBottomLineVisiable(isVisiable);
    }

    /**
     * Returns true by default; a subclass returning false keeps initToolBar from showing and
     * resetting the banner.
     */
    protected boolean needToolBar() {
        return true;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded only to child fragments that are currently added, so nested
        // fragments receive results started from their own calls.
        if (mFragmentManager != null) {
            List<Fragment> fragment = mFragmentManager.getFragments();
            if (fragment != null && fragment.size() > 0)
                for (Fragment tempFragment : fragment) {
                    if (tempFragment != null && tempFragment.isAdded())
                        tempFragment.onActivityResult(requestCode, resultCode, data);
                }
        }
        LogUtils.d(TAG,this.getClass().getSimpleName()+"onActivityResult");
    }

    /**
     * Does nothing once the fragment is no longer attached, since getActivity() is then null.
     */
    public void onBackPressed() {
        if (getActivity() != null)
            getActivity().onBackPressed();
    }

    /**
     * Returns false by default; subclasses may override it.
     */
    public boolean onFragmentBackPressd() {
        return false;
    }

    /**************************************************************************************************************************************************/
    /**                  Fragment    	生命周期               																											         **/
    /**************************************************************************************************************************************************/

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The condition reduces to: throw unless context is a BaseActivity or a
        // BaseSwipeBackActivity, so any other host fails at attach time.
        if (context==null || !(!(context instanceof BaseActivity)?context instanceof BaseSwipeBackActivity:true)) {
            throw new RuntimeException("BaseFragment必须与BaseActivity配合使用");
        }
        if(context instanceof BaseActivity){
            mActivity =(BaseActivity) context;
        }else{
            mActivity =(BaseSwipeBackActivity) context;
        }
        // The child manager scopes every add/replace/show/hide helper above to this fragment's own
        // children.
        mFragmentManager = getChildFragmentManager();
        // Fetched once per attach; onDetach later uses this same instance to cancel by requestTag.
        mNetInterface = NetInterfaceFactory.getNetInterface();
        mInflater = LayoutInflater.from(mActivity);
        LogUtils.d(TAG,this.getClass().getSimpleName()+":----------"+"onAttach");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments from instance()/newInstance are kept in bundle for subclasses.
        bundle = getArguments();
        LogUtils.d(TAG,this.getClass().getSimpleName()+":----------"+"onCreate");
    }
    /**
     * Hook run at the end of every onCreateView, including when a cached view is reused.
     */
    public void onCreateView(Bundle savedInstanceState) {
        LogUtils.d(TAG,this.getClass().getSimpleName()+":----------"+"onCreateView");
    }

    /**
     * 创建或复用缓存的根View，并设置标题栏、手势与状态栏**/
    @Override
    public final View onCreateView(@Nullable LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        /*保存View 加速*/
        if (cacheView == null || !needCache()) {

            // The banner is re-read from the host each time the view is built, so the banner
            // setters act on the host's shared banner.
            if(mActivity instanceof BaseActivity){
                topBanner =((BaseActivity)mActivity).getCstTopBanner();
            }else{
                topBanner =((BaseSwipeBackActivity)mActivity).getCstTopBanner();
            }
            // initView(savedInstanceState) runs only here, so with caching on a subclass sets up
            // its views once, even though the view is handed back again after being destroyed and
            // recreated.
            cacheView = initView(inflater,container);
            initView(savedInstanceState);
        } else {
            /** 复用缓存View 先从旧的父容器移除 **/
            ViewGroup tempView = (ViewGroup) cacheView.getParent();
            // A View can have only one parent, so the cached root must leave its old container
            // before the framework adds it again.
            if (tempView != null) {
                tempView.removeView(cacheView);
            }
        }

        // Returns false by default, so no detector is installed unless a subclass opts in.
        if (needGestureDetector()) {

            final GestureDetector gesture = new GestureDetector(getActivity(),
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onDown(MotionEvent e) {
                            // Returning true for down lets the detector receive the rest of the
                            // gesture; otherwise onFling would never fire.
                            return true;
                        }

                        @Override
                        public boolean onFling(MotionEvent e1, MotionEvent e2,
                                               float velocityX, float velocityY) {
                            try {
                                // A horizontal travel over 250 px is ignored. Otherwise a vertical
                                // travel over 120 px with speed over 200 counts: e1.y=800,
                                // e2.y=600, velocityY=-900 gives 200 > 120 and 900 > 200, so
                                // onFillingDownToUp runs.
                                if (Math.abs(e1.getX() - e2.getX()) > 250) {
                                    // 左右滑动距离太长，取消监听该动作
                                    return false;
                                }
                                // 向上滑动
                                if (e1.getY() - e2.getY() > 120 && Math.abs(velocityY) > 200) {
                                    onFillingDownToUp();
                                } else if (e2.getY() - e1.getY() > 120 && Math.abs(velocityY) > 200) {
                                    onFillingUpToDown();
                                }
                            } catch (Exception e) {
                                // A subclass callback that throws is logged and shown as a toast
                                // instead of crashing the touch handling.
                                LogUtils.e("Exception", "e", e);
                                SWToast.show(getString(R.string.user_exceptions));
                            }

                            return super.onFling(e1, e2, velocityX, velocityY);

                        }
                    });

            // The detector's result is returned so the root view consumes the events it handles.
            cacheView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return gesture.onTouchEvent(event);
                }
            });
        }
        // Done on every creation, cached or not, since another fragment may have changed the
        // shared banner in between.
        initToolBar();

        // Translucent-bar path, unless the subclass asked to hide the navigation bar.
        if(needStatusBar()&&!HideNavigationBar()){
            LogUtils.e("隐藏虚拟按键2"+needStatusBar()+" "+HideNavigationBar());
            // On API 19-20 the bars are made translucent and tinted. The banner's status strip is
            // then shown at the status bar height and added to its own height, so the content
            // starts below the bar. For example, a 63 px status bar adds 63 px to the q146
            // dimension.
            if (Build.VERSION.SDK_INT >= 19) {
                getActivity().getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getActivity().getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

                SystemBarTintManager tintManager = new SystemBarTintManager(mActivity);
                tintManager.setStatusBarTintEnabled(true);
                tintManager.setNavigationBarTintEnabled(true);
                tintManager.setStatusBarTintColor(Color.TRANSPARENT);
                // A virtual bar height of 0 means there is no on-screen navigation bar, so it
                // stays transparent; otherwise it is tinted black.
                if (StateBarTranslucentUtils.getVirtualBarHeigh(mActivity) == 0) {
                    tintManager.setNavigationBarTintColor(Color.TRANSPARENT);
                } else {
                    tintManager.setNavigationBarTintColor(Color.BLACK);
                }
                topBanner.setStatusBarColor(getStatusBarColor());
                topBanner.getStatusBar().setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams statusLP = (LinearLayout.LayoutParams) topBanner.getStatusBar().getLayoutParams();
                statusLP.height = StateBarTranslucentUtils.getStatusBarHeight(getContext());
                ViewGroup.LayoutParams bannerLP = topBanner.getLayoutParams();
                bannerLP.height = (int)(getResources().getDimension(R.dimen.q146)+
                        StateBarTranslucentUtils.getStatusBarHeight(getContext()));
            }

             // On API 21+ this block also runs after the one above. It clears the translucent
             // flags just set and lets the window draw bar backgrounds itself, while the banner
             // height change from above stays in place.
             if (Build.VERSION.SDK_INT >= 21) {
                Window window = getActivity().getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                View decorView = window.getDecorView();
                // LAYOUT_FULLSCREEN and LAYOUT_HIDE_NAVIGATION let the content draw behind both
                // bars without hiding them; LAYOUT_STABLE keeps the insets steady when bars show
                // or hide.
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);

                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                if (StateBarTranslucentUtils.getVirtualBarHeigh(mActivity) == 0) {
                    window.setNavigationBarColor(Color.TRANSPARENT);
                } else {
                    window.setNavigationBarColor(Color.BLACK);
                }
            }
        }else {
            LogUtils.e("隐藏虚拟按键" + needStatusBar() + " " + HideNavigationBar());
            // API 12-18 can only hide the navigation and status bars; they come back on the next
            // touch.
            if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
                View v = getActivity().getWindow().getDecorView();
                v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
            } else if (Build.VERSION.SDK_INT >= 19) {
                //for new api versions.
                View decorView = getActivity().getWindow().getDecorView();
                // IMMERSIVE_STICKY on API 19+ keeps the bars hidden, letting them reappear only
                // briefly after an edge swipe.
                int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                decorView.setSystemUiVisibility(uiOptions);
            }
        }
        // The cached view is returned even when it was reused, so subclasses must not expect a
        // fresh view each time.
        onCreateView(savedInstanceState);
        return cacheView;
    }

    @Override
    public void onResume() {
        super.onResume();
       // Status bar styling via ImmersionBar applies only to a fragment visible to the user that
       // gives a title-bar view; null from needDarkStateBar skips it.
       if(getUserVisibleHint() && null != needDarkStateBar()) {
            ImmersionBar.with(this).titleBar(needDarkStateBar())
                  .statusBarDarkFont(true)
                  .navigationBarColor(R.color.gray_f8f8f8)
                  .init();
       }
        // Page-start tracking; paired with onPageEnd in onPause under the same simple class name.
        YouMengManager.onPageStart(getClass().getSimpleName());
        LogUtils.d(TAG,this.getClass().getSimpleName()+":----------"+"onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.d(TAG,this.getClass().getSimpleName()+":----------"+"onStart");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the page tracking opened in onResume.
        YouMengManager.onPageEnd(getClass().getSimpleName());
        LogUtils.d(TAG,this.getClass().getSimpleName()+":----------"+"onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.d(TAG,this.getClass().getSimpleName()+":----------"+"onStop");
    }

   @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.d(TAG,this.getClass().getSimpleName()+":----------"+"onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d(TAG,this.getClass().getSimpleName()+":----------"+"onDestroy");
    }

    /** 取消本Fragment的网络请求并清空handler消息**/
    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels every request sent with this instance's tag, so no callback reaches a detached
        // fragment.
        mNetInterface.cancel(requestTag);
        LogUtils.d(TAG,this.getClass().getSimpleName()+":----------"+"onDetach");
         // Passing null removes every pending callback and message on the handler.
         mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Empty hook for subclasses; nothing in this class calls it.
     */
    public void onNewIntent(Bundle initBundle) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards to every non-null child fragment, without the isAdded check that
        // onActivityResult applies.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (null != fragment) {
                    fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }
    }

    public void onRestart() {

    }

    /** 是否使用沉浸式状态栏 **/
    protected boolean needStatusBar() {
        // Returns true by default, selecting the translucent-bar path in onCreateView.
        return true;
    }

    /** 标题栏中状态栏区域的颜色 **/
    protected int getStatusBarColor() {
        // 0 equals Color.TRANSPARENT, so by default the banner's status strip shows through.
        return 0;
    }

    /**
     * @param className Fragment 类名
     * @param initBundle
     *            传入之前的bundle
     */
    public BaseFragment newInstance(String className, Bundle initBundle) {
        // Builds an instance of any fragment class by name with the given arguments, like the
        // static instance() but using the current activity.
        return (BaseFragment) BaseFragment.instantiate(getActivity(), className, initBundle);
    }

    /**
     * Evaluates to false, so gesture detection is off unless overridden.
     */
    protected boolean needGestureDetector() {
        return !true;
    }

    /**
     * Returns true by default, which keeps the first inflated root and reuses it; return false to
     * rebuild the view each time.
     */
    protected boolean needCache() {
        return true;
    }

    /**
     * Returns false by default.
     */
    protected boolean isCountFragment() {
        return false;
    }

    /**
     * A non-null view turns on the ImmersionBar styling in onResume, with this view used as the
     * title bar.
     */
    protected View needDarkStateBar() {
        return null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When a fragment becomes visible while already resumed, for example on a page switch, no
        // lifecycle onResume follows. Calling it here reruns the status bar styling and page
        // tracking.
        if (isVisibleToUser && isResumed()) {
            // 可见的时候onResume不会触发
            onResume();
        }
    }
    /**
     * Show the error view
     */
    public void showErrorView() {
        // Wraps a fixed error code and the base_data_error text in a ResultMessage and passes it
        // to showOtherErrorView, which does nothing unless a subclass overrides it.
        showOtherErrorView(ResultMessage.error(-10007, getStringByRes(R.string.base_data_error)));
    }
    /**
     * Show other error view
     *
     * @param resultMessage
     */
    public void showOtherErrorView(ResultMessage resultMessage) {
    }
    /**
     * Empty by default, like the other view-state hooks below; subclasses fill them in.
     */
    public void showNoDataView() {
    }

    /**
     * show normal view
     */
    public void showSuccessView() {
    }

    /**
     * show loading fail view
     */
    public void showNoNetView() {
    }

    /**
     * show loading view
     */
    public void showLodingView() {
    }

}
