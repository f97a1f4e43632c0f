/*
 * uploadImage clears the counter and result list, then compress builds the compressed file list on
 * a new thread and passes it to upload, which moves to the UI thread, sets maxRequest and calls
 * uplaod once per file. Each uplaod first asks IonNetInterface for an image key and token, then
 * hands the file to VideoUploadUtil. The upload callbacks add to currentRequet and resultString;
 * once the count reaches maxRequest, the listener, a toast and cancelling the wait dialog close
 * the batch. A second uploadImage call before that point resets the counter and list that the
 * earlier callbacks are still updating.
 */
package com.brisano.en.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.brisano.en.R;
import com.brisano.en.BrisaNoApp;
import com.brisano.en.model.ImageToken;
import com.brisano.en.net.ResultMessage;
import com.brisano.en.net.env.Constant;
import com.brisano.en.net.env.UrlAddress;
import com.brisano.en.net.ion.IonNetInterface;
import com.brisano.en.net.request.RequestListner;
import com.brisano.en.photo.ImageResult;
import com.brisano.en.widget.dialog.CstWaitDialog;
import com.brisano.en.widget.toast.SWToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Compresses local images off the UI thread, then uploads each file with its own token request.
 * Completion is reported once every upload has returned. Per-call state is reset by
 * uploadImage.
 */
public class UploadUtil {

    /**
     * Static cache shared by all instances, filled on first use by getAppVersion.
     */
    private static String appVersion;
    private Gson gson;
    private OnUploadListner simpleOnUploadListner;
    private String uploadUrl;
    private Activity activity;
    private int maxRequest;
    /**
     * Number of uploads that have called back in the current batch, compared with maxRequest to
     * detect the last one.
     */
    private int currentRequet;
    private String requestTag;
    /**
     * Cleared by uploadImage and then handed to the listener, so the listener receives this same
     * list.
     */
    private List<ImageResult> resultString;
    private CstWaitDialog cstWaitDialog;


    public UploadUtil(Activity activity, OnUploadListner onUploadListner) {
        gson = new Gson();
        requestTag = UUID.randomUUID().toString();
        resultString = new ArrayList<>();
        uploadUrl = UrlAddress.getJavaUpLoadUrl();
        init(activity);
        this.simpleOnUploadListner = onUploadListner;
    }

    /**
     * 压缩
     *
     * @param paths
     */
    private void compress(final List<String> paths) {
        final List<File> files = new ArrayList<>();

        // Compression runs off the UI thread; paths whose compressed file comes back null are
        // dropped, so with 3 paths and one failure only 2 files are uploaded and maxRequest
        // becomes 2.
        new Thread() {
            @Override
            public void run() {
                super.run();
                for (String path : paths) {
                    File file = BitmapFileUtil.getCompressBitmapFile(path);
                    if (file != null) {
                        files.add(file);
                    }
                }
                // Called from the background thread; upload switches to the UI thread itself
                // before touching the dialog.
                upload(files);
            }
        }.start();
    }

    protected static String getAppVersion() {
        // Read again from Constant.VERSION_NAME on each call while the cache is empty.
        if (TextUtils.isEmpty(appVersion)) {
            appVersion = Constant.VERSION_NAME;
        }
        return appVersion;
    }

    private void init(Activity activity) {
        this.activity = activity;
        cstWaitDialog = new CstWaitDialog(activity);
        // Not cancelable, so the user cannot dismiss the wait dialog while compression and uploads
        // run.
        cstWaitDialog.setCancelable(false);
    }

    private Builders.Any.B setHeader(String url) {
        Builders.Any.B b = (Builders.Any.B) Ion.with(BrisaNoApp.getInstance()).load(url);
        // Seconds since the epoch, so 5000 ms becomes 5.
        long time_stamp = System.currentTimeMillis() / 1000L;
        String nonce = "123";
        String appsecret = "123";
        String app_id = "123";
        String signature = "1332223";
        b.setHeader("timestamp", time_stamp + "");
        b.setHeader("nonce", nonce + "");
        b.setHeader("appsecret", appsecret + "");
        b.setHeader("appid", app_id + "");
        b.setHeader("signature", signature + "");
        return b;
    }

    private Builders.Any.B setJavaHeader(String url) {
        Builders.Any.B b = (Builders.Any.B) Ion.with(BrisaNoApp.getInstance()).load(url);

        b.setHeader("device_id", Constant.DEVICE_ID);
        b.setHeader("device_source", "1");
        b.setHeader("app_version", getAppVersion());
        // publicToken is only sent when Constant.appToken is non-empty;
        // UserInfoSettingUtils.setPublicToken sets it and loginOut clears it.
        if (!TextUtils.isEmpty(Constant.appToken)) {
            b.setHeader("publicToken", Constant.appToken);
        }

        return b;
    }

    private void uplaod(final File file) {
        // With no network, the first file to get here sets the counter to maxRequest and notifies
        // the listener; later files fail the check and only cancel the dialog. With 3 files the
        // listener fires once, not three times.
        if (!NetworkUtils.isNetwork()) {
            if (currentRequet < maxRequest) {
                currentRequet = maxRequest;
                simpleOnUploadListner.onComplete(resultString, null);
                SWToast.show(activity.getString(R.string.base_no_net));
            }
            cstWaitDialog.cancel();
            return;
        }

        IonNetInterface.get().doRequest(
                JavaRequestParemUtils.getImageToken(activity),
                new RequestListner<ImageToken>("", ImageToken.class) {
                    @Override
                    public void onEnd(ResultMessage message) {
                        super.onEnd(message);
                        // A failed token request notifies the listener with an empty list and does
                        // not touch currentRequet, so each failed request produces its own
                        // callback.
                        if (!message.isSuccess()) {
                            LogUtils.e("视频上传失败");
                            simpleOnUploadListner.onComplete(new ArrayList<ImageResult>(), null);
                            cstWaitDialog.cancel();
                        }
                    }

                    @Override
                    public boolean onSuccess(ImageToken result) throws Exception {
                        LogUtils.e("获取七牛token");
                        // With a missing key or token no upload starts and currentRequet is not
                        // increased for this file.
                        if (TextUtils.isEmpty(result.getImageKey()) || TextUtils.isEmpty(result.getImageToken())) {
                            return false;
                        }
                        VideoUploadUtil.videoUpload(file.getPath(), result.getImageKey(), result.getImageToken(), new VideoUploadUtil.VideoUpLoadListener() {
                            @Override
                            public void onSuccess(String url) {
                                LogUtils.e("视频上传成功 : " + url);
                                LogUtils.e("file", "" + file.getAbsolutePath());
                                LogUtils.e("file", "" + file.getPath());
                                // Every returned upload counts toward maxRequest; only non-empty
                                // URLs are kept.
                                currentRequet = currentRequet + 1;
                                if (!TextUtils.isEmpty(url)) {
                                    LogUtils.d("ImageResult", url);
                                    ImageResult imageResult = new ImageResult();
                                    imageResult.setUrl(url);
                                    resultString.add(imageResult);
                                }

                                // Equality means only the callback that brings the count to
                                // maxRequest reports; earlier ones only record their URL.
                                if (currentRequet == maxRequest) {
                                    simpleOnUploadListner.onComplete(resultString, file.getPath());
                                    SWToast.show(resultString.size() > 0 ? activity.getString(R.string.base_photo_upload_success) : activity.getString(R.string.base_photo_upload_fail));

                                    cstWaitDialog.cancel();
                                }
                            }

                            @Override
                            public void onError() {
                                LogUtils.e("视频上传失败");
                                currentRequet = currentRequet + 1;
                                // Errors count toward completion too, but the dialog is cancelled
                                // on every error, even while other uploads are still pending.
                                if (currentRequet == maxRequest) {
                                    simpleOnUploadListner.onComplete(resultString, file.getPath());
                                    SWToast.show(resultString.size() > 0 ? activity.getString(R.string.base_photo_upload_success) : activity.getString(R.string.base_photo_upload_fail));
                                }
                                cstWaitDialog.cancel();
                            }

                            @Override
                            public void onProgress(double percent) {
                            }
                        });

                        return true;
                    }

                }

        );


    }

    private void upload(final List<File> files) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cstWaitDialog.show(activity.getString(R.string.base_photo_uploading), true, null);

                // Set before any upload starts, because the callbacks compare the counter against
                // it.
                maxRequest = files.size();
                for (File file : files) {
                    uplaod(file);
                }
                // An empty list starts no uploads and so gets no callbacks, so completion is
                // reported here directly.
                if (files.isEmpty()) {
                    simpleOnUploadListner.onComplete(resultString, null);
                    SWToast.show(activity.getString(R.string.base_photo_upload_fail));
                    cstWaitDialog.cancel();
                }
            }
        });
    }

    public void uploadImage(List<String> imagePathName) {
        currentRequet = 0;
        resultString.clear();
        // The counter and list are reset before this check, so even a rejected call clears the
        // previous results.
        if (imagePathName == null || imagePathName.size() == 0) {
            SWToast.show(activity.getString(R.string.base_no_photo_upload));
            return;
        }
        cstWaitDialog.show(activity.getString(R.string.base_photo_compressing), true, null);
        compress(imagePathName);
    }

    public interface OnUploadListner {
        public void onComplete(List<ImageResult> result, String path);
    }

}
