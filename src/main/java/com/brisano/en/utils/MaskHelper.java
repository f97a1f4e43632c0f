/*
 * A lazily created singleton that sends this app's network requests for mask, music and sticker
 * category and list pages, and for friend, follow, report and stranger-chat actions. Each method
 * builds its parameters with JavaRequestParemUtils, passes them to IonNetInterface.get().doRequest
 * with an anonymous RequestListner, and reports the outcome to the caller's SimpleListener. The
 * list methods, the two add-friend methods and strangerChat override onSuccess to hand over the
 * parsed body, and their onEnd deals only with a failed request. The other action methods have no
 * onSuccess override: onEnd alone decides between onSuccess(result.toString()) and a toast plus
 * onFail. The only state shared between calls is the singleton instance.
 */
package com.brisano.en.utils;

import android.content.Context;

import com.brisano.en.bean.MaskClassListBean;
import com.brisano.en.model.listener.SimpleListener;
import com.brisano.en.net.ResultMessage;
import com.brisano.en.net.ion.IonNetInterface;
import com.brisano.en.net.request.RequestListner;
import com.brisano.en.widget.toast.SWToast;

public class MaskHelper {
    /**
     * Holds the single instance; volatile is needed for the double-checked locking in
     * getMaskHelper, so another thread cannot see a reference to an instance that is only partly
     * constructed.
     */
    private volatile static MaskHelper MaskHelper;

    /**
     * The first null check skips locking once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static MaskHelper getMaskHelper() {
        if (MaskHelper == null) {
            synchronized (MaskHelper.class) {
                if (MaskHelper == null) {
                    MaskHelper = new MaskHelper();
                }
            }
        }
        return MaskHelper;
    }

    /**
     * Private, so getMaskHelper is the only way to obtain an instance.
     */
    private MaskHelper() {
    }

    /**
     * Loads one page of mask categories. A non-null bean goes to onSuccess and a null bean to
     * onFail. A failed request only shows the server message as a toast and does not call the
     * listener.
     */
    public void getMaskCateList(Context context, int page, int pageSize, final SimpleListener simpleListener) {

        IonNetInterface.get().doRequest(JavaRequestParemUtils.getMaskCateListParem(context, page, pageSize), new RequestListner<MaskClassListBean>(MaskClassListBean.class) {
            @Override
            public void onEnd(ResultMessage result) {
                super.onEnd(result);
                // A successful result has already been handed over in onSuccess, so only the
                // failure branch acts here.
                if (result.isSuccess()) {

                } else {
                    SWToast.show(result.getMessage());
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public boolean onSuccess(MaskClassListBean s) throws Exception {
                // Returns true once the bean has been delivered. A null bean calls onFail and then
                // returns whatever the base class's onSuccess returns.
                if (s != null) {
                    simpleListener.onSuccess(s);
                    return true;
                } else {
                    simpleListener.onFail();
                }
                return super.onSuccess(s);
            }
        });
    }

    /**
     * Loads one page of masks in category cateId. Unlike getMaskCateList, a failed request shows
     * no toast, and onEnd reports it to the listener through onFail.
     */
    public void getMaskList(Context context, int cateId, int page, int pageSize, final SimpleListener simpleListener) {

        IonNetInterface.get().doRequest(JavaRequestParemUtils.getMaskListParem2(context, cateId, page, pageSize), new RequestListner<MaskClassListBean>(MaskClassListBean.class) {
            @Override
            public void onEnd(ResultMessage result) {
                super.onEnd(result);
                // Results and null bodies are handled in onSuccess. A failed request goes to
                // onFail here.
                if (result.isSuccess()) {

                } else {
                    simpleListener.onFail();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public boolean onSuccess(MaskClassListBean s) throws Exception {

                // A null bean also calls onFail here, so the listener's onFail can come from
                // either this method or onEnd.
                if (s != null) {
                    simpleListener.onSuccess(s);
                    return true;
                } else {
                    simpleListener.onFail();
                }
                return super.onSuccess(s);
            }
        });


    }

    //获取音乐分类
    public void getMusicCateList(Context context, int page, int pageSize, final SimpleListener simpleListener) {

        // Handled like getMaskCateList: the body is parsed into MaskClassListBean as well, and a
        // failed request only shows a toast.
        IonNetInterface.get().doRequest(JavaRequestParemUtils.getMusicCateListParem(context, page, pageSize), new RequestListner<MaskClassListBean>(MaskClassListBean.class) {
            @Override
            public void onEnd(ResultMessage result) {
                super.onEnd(result);
                if (result.isSuccess()) {

                } else {
                    SWToast.show(result.getMessage());
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public boolean onSuccess(MaskClassListBean s) throws Exception {
                if (s != null) {
                    simpleListener.onSuccess(s);
                    return true;
                } else {
                    simpleListener.onFail();
                }
                return super.onSuccess(s);
            }
        });
    }

    //获取音乐列表
    public void getMusicList(Context context, int cateId, int page, int pageSize, final SimpleListener simpleListener) {

        // Handled like getMaskList: a failed request calls onFail and shows no toast, and the body
        // is parsed into MaskClassListBean.
        IonNetInterface.get().doRequest(JavaRequestParemUtils.getMusicListParem(context, cateId, page, pageSize), new RequestListner<MaskClassListBean>(MaskClassListBean.class) {
            @Override
            public void onEnd(ResultMessage result) {
                super.onEnd(result);
                if (result.isSuccess()) {

                } else {
                    simpleListener.onFail();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public boolean onSuccess(MaskClassListBean s) throws Exception {
                if (s != null) {
                    simpleListener.onSuccess(s);
                    return true;
                } else {
                    simpleListener.onFail();
                }
                return super.onSuccess(s);
            }
        });
    }

    //获取贴纸分类
    public void getStickersCateList(Context context, int page, int pageSize, final SimpleListener simpleListener) {

        // Handled like getMaskCateList, with sticker category parameters: a failed request only
        // shows a toast.
        IonNetInterface.get().doRequest(JavaRequestParemUtils.getStickersCateListParem(context, page, pageSize), new RequestListner<MaskClassListBean>(MaskClassListBean.class) {
            @Override
            public void onEnd(ResultMessage result) {
                super.onEnd(result);
                if (result.isSuccess()) {

                } else {
                    SWToast.show(result.getMessage());
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public boolean onSuccess(MaskClassListBean s) throws Exception {
                if (s != null) {
                    simpleListener.onSuccess(s);
                    return true;
                } else {
                    simpleListener.onFail();
                }
                return super.onSuccess(s);
            }
        });
    }

    //获取贴纸列表
    public void getStickersList(Context context, int cateId, int page, int pageSize, final SimpleListener simpleListener) {

        // Handled like getMaskList, with sticker list parameters: a failed request calls onFail
        // instead of showing a toast.
        IonNetInterface.get().doRequest(JavaRequestParemUtils.getStickersListParem(context, cateId, page, pageSize), new RequestListner<MaskClassListBean>(MaskClassListBean.class) {
            @Override
            public void onEnd(ResultMessage result) {
                super.onEnd(result);
                if (result.isSuccess()) {

                } else {
                    simpleListener.onFail();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public boolean onSuccess(MaskClassListBean s) throws Exception {
                if (s != null) {
                    simpleListener.onSuccess(s);
                    return true;
                } else {
                    simpleListener.onFail();
                }
                return super.onSuccess(s);
            }
        });
    }

    //增加好友
    public void getAddFriends(Context context, String id, final SimpleListener simpleListener) {
        // The body is parsed as a String. A non-empty body goes to onSuccess, while an empty body
        // calls onFail and is logged. A failed request only shows a toast.
        IonNetInterface.get().doRequest(JavaRequestParemUtils.getFollowFriends(context, id), new RequestListner<String>(String.class) {
            @Override
            public void onEnd(ResultMessage result) {
                super.onEnd(result);
                if (result.isSuccess()) {

                } else {
                    SWToast.show(result.getMessage());
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public boolean onSuccess(String s) throws Exception {

                if (!StringUtil.isEmpty(s)) {
                    simpleListener.onSuccess(s);
                    return true;
                } else {
                    simpleListener.onFail();
                    LogUtils.e("s = " + s);

                }
                return super.onSuccess(s);
            }
        });
    }

    //增加好友
    public void getAddFriends2(Context context, String id, final SimpleListener simpleListener) {

        // Identical to getAddFriends except that the parameters come from getFollowFriends2.
        IonNetInterface.get().doRequest(JavaRequestParemUtils.getFollowFriends2(context, id), new RequestListner<String>(String.class) {
            @Override
            public void onEnd(ResultMessage result) {
                super.onEnd(result);
                if (result.isSuccess()) {

                } else {
                    SWToast.show(result.getMessage());
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public boolean onSuccess(String s) throws Exception {
                if (!StringUtil.isEmpty(s)) {
                    simpleListener.onSuccess(s);
                    return true;
                } else {
                    simpleListener.onFail();
                    LogUtils.e("s = " + s);

                }
                return super.onSuccess(s);
            }
        });
    }

    //加好友处理方法
    public void handleFriendApply(Context context, String id, int type, final SimpleListener simpleListener) {
        // There is no onSuccess override, so onEnd decides the outcome alone. On success the
        // listener receives result.toString() rather than the response body. The simpleListener
        // argument must not be null, because it is called without a check.
        IonNetInterface.get().doRequest(JavaRequestParemUtils.getHandleFriends(context, id, type), new RequestListner<String>(String.class) {
            @Override
            public void onEnd(ResultMessage result) {
                super.onEnd(result);
                if (result.isSuccess()) {
                    simpleListener.onSuccess(result.toString());
                } else {
                    SWToast.show(result.getMessage());
                    simpleListener.onFail();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        });
    }

    //关注
    public void getAddFollowRequest(Context context, String toUserId, String type, int num, final SimpleListener simpleListener) {
        // Same onEnd-only handling as handleFriendApply. The toUserId, type and num arguments are
        // passed straight to getAddFollow.
        IonNetInterface.get().doRequest(JavaRequestParemUtils.getAddFollow(context, toUserId, type, num), new RequestListner<String>(String.class) {
            @Override
            public void onEnd(ResultMessage result) {
                super.onEnd(result);
                if (result.isSuccess()) {
                    simpleListener.onSuccess(result.toString());
                } else {
                    SWToast.show(result.getMessage());
                    simpleListener.onFail();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        });
    }

    //删除好友
    public void deleteFriends(Context context, String userId, String friendId, final SimpleListener simpleListener) {
        // Same onEnd-only handling as handleFriendApply: success passes result.toString(), and
        // failure shows a toast and then calls onFail.
        IonNetInterface.get().doRequest(JavaRequestParemUtils.getDeleteFriends(context, userId, friendId), new RequestListner<String>(String.class) {
            @Override
            public void onEnd(ResultMessage result) {
                super.onEnd(result);
                if (result.isSuccess()) {
                    simpleListener.onSuccess(result.toString());
                } else {
                    SWToast.show(result.getMessage());
                    simpleListener.onFail();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        });
    }

    //举报用户
    public void reportUser(Context context, String chatId, int source, int roomId, final SimpleListener simpleListener) {
        // simpleListener may be null here. The failure toast is shown whether or not a listener
        // was given.
        IonNetInterface.get().doRequest(JavaRequestParemUtils.getReportParem(context, chatId, source, roomId), new RequestListner<String>(String.class) {
            @Override
            public void onEnd(ResultMessage result) {
                super.onEnd(result);
                if (result.isSuccess()) {
                    if (simpleListener != null) {
                        simpleListener.onSuccess(result.toString());
                    }
                } else {
                    SWToast.show(result.getMessage());
                    if (simpleListener != null) {
                        simpleListener.onFail();
                    }
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        });
    }

    //退出陌生人聊天间
    public void quitStrangerChat(Context context, String id, String roomId, final SimpleListener simpleListener) {
        // Same null-tolerant handling as reportUser: on success the listener receives
        // result.toString(), and on failure a toast is always shown.
        IonNetInterface.get().doRequest(JavaRequestParemUtils.getQuitStrangerChat(context, id, roomId), new RequestListner<String>(String.class) {
            @Override
            public void onEnd(ResultMessage result) {
                super.onEnd(result);
                if (result.isSuccess()) {
                    if (simpleListener != null) {
                        simpleListener.onSuccess(result.toString());
                    }
                } else {
                    SWToast.show(result.getMessage());
                    if (simpleListener != null) {
                        simpleListener.onFail();
                    }
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        });

    }

    //陌生人聊天
    public void strangerChat(Context context, final SimpleListener simpleListener) {

        // Takes only a context. Like getAddFriends, a non-empty String body goes to onSuccess, an
        // empty body calls onFail and is logged, and a failed request only shows a toast.
        IonNetInterface.get().doRequest(JavaRequestParemUtils.getStrangerChat(context), new RequestListner<String>(String.class) {
            @Override
            public void onEnd(ResultMessage result) {
                super.onEnd(result);
                if (result.isSuccess()) {

                } else {
                    SWToast.show(result.getMessage());
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public boolean onSuccess(String s) throws Exception {


                if (!StringUtil.isEmpty(s)) {
                    simpleListener.onSuccess(s);
                    return true;
                } else {
                    simpleListener.onFail();
                    LogUtils.e("s = " + s);
                }
                return super.onSuccess(s);
            }
        });
    }

    //主动退出聊天间
    public void initiativeQuitChat(Context context, String roomId, final SimpleListener simpleListener) {
        // Same null-tolerant handling as reportUser, using roomId alone to build the parameters.
        IonNetInterface.get().doRequest(JavaRequestParemUtils.getInitiativeQuitChat(context, roomId), new RequestListner<String>(String.class) {
            @Override
            public void onEnd(ResultMessage result) {
                super.onEnd(result);
                if (result.isSuccess()) {
                    if (simpleListener != null) {
                        simpleListener.onSuccess(result.toString());
                    }
                } else {
                    SWToast.show(result.getMessage());
                    if (simpleListener != null) {
                        simpleListener.onFail();
                    }
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        });
    }
}
