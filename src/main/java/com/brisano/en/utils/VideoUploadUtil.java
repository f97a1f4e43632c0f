/*
 * Sends a multipart POST with the key, the token and the file to the upload address, and reports
 * upload progress along the way. The reply is parsed as JSON, and its "url" field goes to
 * onSuccess. A failed request, a missing reply or a reply without "url" each end in onError.
 */
package com.brisano.en.utils;

import com.brisano.en.BrisaNoApp;
import com.brisano.en.net.env.UrlAddress;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.ProgressCallback;

import java.io.File;

/**
 * Uploads a file to the cloud storage under the key and upload token the server handed out; the
 * storage answers with the file's public URL.
 */
public class VideoUploadUtil {

    public interface VideoUpLoadListener {
        void onSuccess(String url);

        void onError();

        void onProgress(double percent);
    }

    /** The cloud storage's upload address. */
    private static String getUploadUrl() {
        return UrlAddress.JAVA_BASE_URL + "/cloud/upload";
    }

    public static void videoUpload(String path, String key, String token, final VideoUpLoadListener listener) {
        Ion.with(BrisaNoApp.getInstance())
                .load("POST", getUploadUrl())
                .uploadProgressHandler(new ProgressCallback() {
                    @Override
                    public void onProgress(long downloaded, long total) {
                        // Progress is a fraction from 0 to 1, not a percentage: 512 of 2048 bytes
                        // sends 0.25. A total of 0 or less sends 0, which avoids dividing by it.
                        listener.onProgress(total > 0 ? (double) downloaded / total : 0);
                    }
                })
                .setMultipartParameter("key", key)
                .setMultipartParameter("token", token)
                .setMultipartFile("file", new File(path))
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        if (e != null || result == null || !result.has("url")) {
                            listener.onError();
                        } else {
                            listener.onSuccess(result.get("url").getAsString());
                        }
                    }
                });
    }
}
