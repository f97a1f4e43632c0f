/*
 * Builds JSON request parameters with fixed signing headers, a timestamp in seconds and an
 * optional token header. Query values live in the inherited mapParems and getUrl joins them into
 * the URL, while putBody fills a separate body map that getMapParems returns. Image uploads take
 * two steps. First, putFileUrl or setFileUrls record paths under keys in map. Then
 * convertUrlToFile must run to compress each path into a File and pass it to the inherited put.
 */
package com.brisano.en.net;

import android.net.Uri;
import android.text.TextUtils;

import com.brisano.en.net.env.Key;
import com.brisano.en.utils.BitmapFileUtil;
import com.brisano.en.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhpRequestParem extends RequestParem implements Key {


    /**
     * Body values, separate from the inherited query map. getMapParems returns this instance
     * itself.
     */
    private Map<String, Object> bodyParem = new HashMap<>();
    /**
     * The last list given to setFileUrls, which may be null.
     */
    private List<String> urls = new ArrayList<>();

    private StringBuilder urlBuild;


    protected PhpRequestParem(String url, String requestMethod, String token) {
        super(url, requestMethod);
        mapHeader.put("Content-Type", "application/json");
        // Milliseconds divided by 1000 give whole seconds; for example, 12345678 ms becomes
        // "12345".
        mapHeader.put("timestamp", "" + System.currentTimeMillis() / 1000);
        mapHeader.put("nonce", "123");
        mapHeader.put("appsecret", "123");
        mapHeader.put("appid", "123");
        mapHeader.put("signature", "1332223");
        // get(url) and post(url) pass an empty token, so their requests carry no token header.
        if (TextUtils.isEmpty(token))
            return;
        mapHeader.put("token", token);
    }

    public static PhpRequestParem auto(String url, String requestMethod, String token) {
        return new PhpRequestParem(url, requestMethod, token);
    }

    public static PhpRequestParem get(String url) {
        return new PhpRequestParem(url, "GET", "");
    }

    public static PhpRequestParem get(String url, String token) {
        return new PhpRequestParem(url, "GET", token);
    }

    public static PhpRequestParem post(String url) {
        PhpRequestParem requestParem = new PhpRequestParem(url, "POST", "");
        return requestParem;
    }

    @Override
    public Map<String, Object> getMapParems() {
        return bodyParem;
    }

    @Override
    public String getUrl() {
        // Same query building as JavaRequestParem: HashMap order, values URL-encoded, trailing '&'
        // removed.
        if (mapParems.size() == 0)
            return super.getUrl();

        urlBuild = new StringBuilder(super.getUrl());
        urlBuild.append("?");
        for (String key : mapParems.keySet()) {
            urlBuild.append(key).append("=").append(Uri.encode(String.valueOf(mapParems.get(key)))).append("&");
        }
        String builder = urlBuild.toString();
        if (builder.endsWith("&")) {
            builder = builder.substring(0, builder.length() - 1);
        }

        LogUtils.d("getUrl", builder);
        LogUtils.d("body", bodyParem.toString());
        return builder;
    }

    public PhpRequestParem putBody(String key, Object value) {
        this.bodyParem.put(key, value);
        return this;
    }

    /**
     * Both overloads store under jsonBean, so only the last value passed is kept.
     */
    public PhpRequestParem putBody(Object obj) {
        this.bodyParem.put("jsonBean", obj);
        return this;
    }

    public PhpRequestParem putBody(List<?> obj) {
        this.bodyParem.put("jsonBean", obj);
        return this;
    }

    private Map<String, String> map = new HashMap<>();// fileKey -> fileUrl

    /**
     * 调用此方法添加上传图片的地址
     */
    @Override
    public RequestParem putFileUrl(String key, String value) {
        map.put(key, value);
        return this;
    }

    /**
     * 调用此方法将String路径转换为File
     */
    @Override
    public void convertUrlToFile() {
        // Each recorded path is converted and handed to put even when compression returns null, so
        // that key is still added with a null file. The logged length is in whole kilobytes; for
        // example, 2500 bytes shows as 2.
        for (String key : map.keySet()) {
            File file = BitmapFileUtil.getCompressBitmapFile(map.get(key));
            if (file == null) {
                LogUtils.d("devtag", "file is null");
            } else {
                LogUtils.d("devtag", "file name:" + file.getAbsolutePath() + "  file length:" + file.length() / 1024);
            }
            this.put(key, file);
        }
    }

    @Override
    public RequestParem setFileUrls(List<String> urls) {
        // Keeps the caller's list reference; getFileUrls returns it, or a new empty list when it
        // is null.
        this.urls = urls;
        if (urls == null || urls.size() == 0)
            return this;
        for (int i = 0; i < urls.size(); i++) {
            if (TextUtils.isEmpty(urls.get(i))) {
                continue;
            }
            // Keys use the original index, so empty entries leave gaps: ["a", "", "c"] gives
            // image0 and image2. Keys already in map are not cleared.
            String key = "image" + i;
            this.map.put(key, urls.get(i));
        }
        return this;
    }

    @Override
    public void setMapHeader(Map<String, String> mapHeader) {
        // A null map is ignored. Otherwise the whole header map is replaced, including the
        // defaults the constructor set.
        if (mapHeader != null) {
            this.mapHeader = mapHeader;
        }
    }

    @Override
    public List<String> getFileUrls() {
        return this.urls == null ? new ArrayList<String>() : this.urls;
    }

    @Override
    public String toString() {
        return "RequestParem{" +
                "url='" + url + '\'' +
                ", requestMethod='" + requestMethod + '\'' +
                ", mapParems=" + mapParems +
                ", mapHeader=" + mapHeader +
                ", bodyParem=" + bodyParem +
                ", fileMap=" + fileMap +
                ", intercept=" + intercept +
                ", interceptNet=" + interceptNet +
                '}';
    }
}
