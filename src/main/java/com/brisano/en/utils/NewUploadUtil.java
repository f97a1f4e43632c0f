/*
 * Uploads a batch of local images with Ion and reports the parsed results once through
 * OnUploadListner. uploadImage resets the shared counter and result list. compress then shrinks
 * each image on a worker thread, upload moves to the UI thread to set the expected count, and
 * uplaod sends one multipart request per file. Each request callback bumps currentRequet and adds
 * any parsed ImageResult to resultString. The callback that brings the count to maxRequest calls
 * onComplete, shows a toast and closes the wait dialog. An instance runs one batch at a time,
 * since all requests share these fields.
 */
package com.brisano.en.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.brisano.en.R;
import com.brisano.en.BrisaNoApp;
import com.brisano.en.net.env.Constant;
import com.brisano.en.net.env.UrlAddress;
import com.brisano.en.photo.ImageResult;
import com.brisano.en.widget.dialog.CstWaitDialog;
import com.brisano.en.widget.toast.SWToast;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Ion 的图片上传类
 */

public class NewUploadUtil {
    /**
     * Filled on the first non-empty read in getAppVersion and shared by all instances.
     */
    private static String appVersion;
    /**
     * maxRequest is the number of files in the current batch; currentRequet counts finished
     * requests, whether they succeeded or failed.
     */
    private int maxRequest, currentRequet;
    private Gson gson = new Gson();
    /**
     * Random per instance, so every request of this instance joins the same Ion group.
     */
    private String requestTag = UUID.randomUUID().toString();
    private Activity activity;
    /**
     * Results of the current batch in callback order; cleared by uploadImage and passed to the
     * listener as this same list object.
     */
    private List<ImageResult> resultString = new ArrayList<>();
    private String uploadUrl = UrlAddress.getJavaUpLoadUrl();
    private OnUploadListner simpleOnUploadListner;
    private CstWaitDialog cstWaitDialog;

    public NewUploadUtil(Activity activity, OnUploadListner simpleOnUploadListner) {
        // The dialog is made not cancelable, so the user can't close it with the back key; the
        // upload code closes it with cancel.
        this.init(activity);
        this.simpleOnUploadListner = simpleOnUploadListner;
    }

    /**
     * 压缩图片
     */
    private void compress(final List<String> imagePoathsList) {
        // Paths whose compression returns null are dropped, so the list can be shorter than the
        // input: 3 paths with one failure give 2 files.
        final List<File> files = new ArrayList<>();
        new Thread() {
            @Override
            public void run() {
                super.run();
                for (String path : imagePoathsList) {
                    File file = BitmapFileUtil.getCompressBitmapFile(path);
                    if (file != null) {
                        files.add(file);
                    }
                }
                upload(files);
            }
        }.start();
    }

    protected static String getAppVersion() {
        // While the cached value is empty, each call reads Constant.VERSION_NAME again.
        if (TextUtils.isEmpty(appVersion)) {
            appVersion = Constant.VERSION_NAME;
        }
        return appVersion;
    }

    private void init(Activity activity) {
        this.activity = activity;
        cstWaitDialog = new CstWaitDialog(activity);
        cstWaitDialog.setCancelable(false);
    }

    private Builders.Any.B setHeader(String url) {
        Builders.Any.B builder = (Builders.Any.B) Ion.with(BrisaNoApp.getInstance()).load(url);
        builder.setHeader("timestamp", (System.currentTimeMillis() / 1000) + "");
        builder.setHeader("nonce", "123");
        builder.setHeader("appsecret", "123");
        builder.setHeader("appid", "123");
        builder.setHeader("signature", "1332223");
        return builder;
    }

    private Builders.Any.B setJavaHeader(String url) {
        Builders.Any.B builder = (Builders.Any.B) Ion.with(BrisaNoApp.getInstance()).load(url);
        builder
                .setHeader("device_id", Constant.DEVICE_ID)
                .setHeader("device_source", "1")
                .setHeader("app_version", NewUploadUtil.getAppVersion());
        // The token header is added only when Constant.appToken is non-empty.
        if (!TextUtils.isEmpty(Constant.appToken)) {
            builder.setHeader("publicToken", Constant.appToken);
        }
        return builder;
    }

    private void uplaod(final File file) {
        if (!NetworkUtils.isNetwork()) {
            // Without network, onComplete is called once, at the first file, with the results
            // gathered so far.
            if (currentRequet < maxRequest) {
                // Once the counter is pushed to maxRequest, later calls skip this branch.
                // Callbacks of requests already sent then count past maxRequest and never meet the
                // equality check.
                currentRequet = maxRequest;
                simpleOnUploadListner.onComplete(resultString);
                SWToast.show(activity.getString(R.string.base_no_net));
            }
            cstWaitDialog.cancel();
            return;
        }
        setJavaHeader(uploadUrl)
                .setMultipartFile("fileName", "multipart/form-data", file) //图片命名 fileName=?
                .group(requestTag)
                .asString(Charset.forName("UTF-8"))
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String response) {
                        LogUtils.d(response + "    e:" + (e == null));
                        // Counted before parsing, so failed requests and unreadable bodies still
                        // move the batch toward completion.
                        currentRequet++;
                        String result = null;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only a body with State 1 gives a result, namely the Data value as a
                            // string, which Gson then parses as an ImageResult; anything else
                            // leaves result null.
                            if (jsonObject.optInt("State", 0) == 1) {
                                result = jsonObject.optString("Data", "");
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        if (e == null && !TextUtils.isEmpty(result)) {
                            LogUtils.d("ImageResult", result);
                            ImageResult imageResult = gson.fromJson(result, ImageResult.class);
                            if (imageResult != null) {
                                resultString.add(imageResult);
                            }

                        }

                        // Only the last of maxRequest callbacks reports. With 2 files and one
                        // success, onComplete gets a one-element list and the success toast shows;
                        // the failure toast shows only when no file succeeded.
                        if (currentRequet == maxRequest) {
                            simpleOnUploadListner.onComplete(resultString);
                            SWToast.show(resultString.size() > 0 ? activity.getString(R.string.base_photo_upload_success) : activity.getString(R.string.base_photo_upload_fail));
                            cstWaitDialog.cancel();
                        }
                    }
                });
    }

    /**
     * 上传文件
     */
    private void upload(final List<File> files) {
        // upload is called from compress's worker thread, and the dialog has to be shown on the UI
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cstWaitDialog.show(activity.getString(R.string.base_photo_uploading), true, null);
                // maxRequest is set before any request starts, so no callback compares against a
                // stale count. An empty list sets it to 0 and starts nothing, so onComplete is
                // called at once with no results.
                maxRequest = files.size();
                if (maxRequest == 0) {
                    simpleOnUploadListner.onComplete(resultString);
                    SWToast.show(activity.getString(R.string.base_photo_upload_fail));
                    cstWaitDialog.cancel();
                    return;
                }
                for (File file : files) {
                    uplaod(file);
                }
            }
        });
    }

    /**
     * 上传图片调用的方法
     */
    public void uploadImage(List<String> strings) {
        // Reset before each batch so counts and results from an earlier batch don't leak in; a
        // null or empty list only shows a toast.
        currentRequet = 0;
        resultString.clear();
        if (strings != null && strings.size() != 0) {
            cstWaitDialog.show(activity.getString(R.string.base_photo_compressing), true, null);
            compress(strings);
        } else {
            SWToast.show(activity.getString(R.string.base_no_photo_upload));
        }
    }

    //回调接口
    public interface OnUploadListner {
        /**
         * Receives the results of successful uploads; the list is empty when none succeeded or no
         * image could be compressed.
         */
        public void onComplete(List<ImageResult> json);

    }
}
