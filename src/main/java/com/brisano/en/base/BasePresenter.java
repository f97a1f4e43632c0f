/*
 * Links a presenter to one BaseFragment and sends network requests through a shared NetInterface.
 * Its inner listener classes bind each request to that fragment: one shows a loading view, one
 * shows a wait dialog, and one logs the result when the request ends. Login checks read the global
 * login flag and user id in Constant. Lifecycle hooks do nothing except onDettach, which cancels
 * every request filed under the fragment's request tag. The wait-dialog helpers pass straight
 * through to the fragment.
 */
package com.brisano.en.base;

import android.app.Activity;
import android.content.Context;

import com.brisano.en.R;
import com.brisano.en.BrisaNoApp;
import com.brisano.en.UserCode;
import com.brisano.en.net.NetInterface;
import com.brisano.en.net.NetInterfaceFactory;
import com.brisano.en.net.RequestParem;
import com.brisano.en.net.ResultMessage;
import com.brisano.en.net.env.Constant;
import com.brisano.en.net.request.BaseDialogRequestLisenter;
import com.brisano.en.net.request.BaseLodingTagRequestLisenter;
import com.brisano.en.net.request.BaseTagRequestLisenter;
import com.brisano.en.net.request.RequestListner;
import com.brisano.en.utils.LogUtils;

public class BasePresenter  implements UserCode {
    /**
     * Filled in from the factory when each presenter is built, before the constructor body runs,
     * so request and cancelRequest can use it at once.
     */
    protected NetInterface mNetInterface = NetInterfaceFactory.getNetInterface();
    private BaseFragment baseFragment;

    public BasePresenter(BaseFragment baseFragment) {
        this.baseFragment = baseFragment;
    }

    /**
     * 获取当前登录状态
     */
    public static boolean isLogin() {
        return Constant.isLogin;
    }
    /**
     * 获取上下文
     */
    public static  Context getAppContext(){
        return BrisaNoApp.getInstance();
    }

    /**
     * 拦截器方法,判断当前是否已经登陆
     * 用于处理需要确定登录状态再进行操作的需求
     * @param ctx 上下文
     * @return true已登录,false未登录
     */
    public static boolean checkLogin(Activity ctx) {
        if (isLogin()) {
            return true;
        }
        return false;
    }

    /**
     * 拦截器方法,判断当前是否已经登陆
     * @return true已登录,false未登录
     */
    public boolean checkLogin() {
        if (isLogin()) {
            return true;
        }
        return false;
    }
    /**
     * 判断当前登录账号是否和传输账号一致
     * @param userId
     */
    public static boolean isMineUser(String userId){
        // True only when the user is logged in and userId is non-null and equals Constant.userId.
        // When logged out the result is false for any userId, and a null userId gives false even
        // when logged in.
        return isLogin() ? userId != null ? userId.equals(Constant.userId) : false : false;
    }
    /**
     * 网络请求
     *
     * @param requestParem
     * @param lisenter
     */
    public <T> void request(RequestParem requestParem, RequestListner<T> lisenter) {
        mNetInterface.doRequest(requestParem, lisenter);
    }


    /**
     * 默认带有LoadingView 的 RequestLisenter
     *
     * @param <T>
     */
    protected class LodingTagRequestListner<T> extends BaseLodingTagRequestLisenter<T> {

        public LodingTagRequestListner(Class<T> tClass, boolean needLoding, boolean needSpecialLoding) {
            // These are inner, non-static classes, so they pick up the enclosing presenter's
            // baseFragment and can only be built from a presenter instance.
            super(baseFragment, tClass, needLoding, needSpecialLoding);
        }

        public LodingTagRequestListner(Class<T> tClass, boolean needLoding) {
            super(baseFragment, tClass, needLoding);
        }

        public LodingTagRequestListner(Class<T> tClass) {
            // Passes needLoding as false, so this form asks for no loading view.
            super(baseFragment, tClass, false);
        }
    }

    /**
     * 默认带有等待对话框的 RequestLisenter
     *
     * @param <T>
     */
    protected class LdingDialogRequestListner<T> extends BaseDialogRequestLisenter<T> {

        public LdingDialogRequestListner(Class<T> tClass, String dialogStr) {
            super(baseFragment, tClass, dialogStr);
        }

        public LdingDialogRequestListner(Class<T> tClass) {
            // Fetches the default message from a string resource through the fragment each time
            // this constructor runs.
            this(tClass, baseFragment.getStringByRes(R.string.base_requesting));
        }
    }

    /**
     * 请求结束时输出日志的 RequestLisenter
     *
     * @param <T>
     */
    protected class TagRequestListner<T> extends BaseTagRequestLisenter<T> {
        public TagRequestListner(Class<T> tClass) {
            super(baseFragment, tClass);
        }

        @Override
        public void onEnd(ResultMessage resultMessage) {
            super.onEnd(resultMessage);
            // Logs only after the base class has handled the end of the request.
            LogUtils.d(resultMessage.toString());
        }
    }

    public void onCreateView() {

    }

    public void onAttach() {

    }

    public void onResume() {

    }

    public void pnPause() {

    }

    public void onDettach() {
        // Pending requests are cancelled when the fragment detaches.
        cancelRequest();
    }

    public void onDestoryView() {

    }

    /**
     * 取消所有请求
     */
    public void cancelRequest() {
        // Cancels by the fragment's request tag, so one call covers every request filed under that
        // tag.
        mNetInterface.cancel(baseFragment.getRequestTag());
    }

    protected void showWatiDialog() {
        baseFragment.showWaitDialog();
    }


    protected void showWatiDialog(String message) {
        baseFragment.showWaitDialog(message);
    }


    protected void dismissWaitDialog() {
        baseFragment.dismissWaitDialog();
    }


}
