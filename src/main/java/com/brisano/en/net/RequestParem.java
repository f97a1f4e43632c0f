package com.brisano.en.net;

import com.google.gson.Gson;
import com.brisano.en.net.env.Constant;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One request: URL, HTTP method, query values, headers, files to upload and the interceptor that
 * unwraps the reply (the global one unless a request sets its own).
 */
public class RequestParem {
    private static final Gson gson = new Gson();

    protected String url;
    protected String requestMethod;
    protected Map<String, Object> mapParems = new HashMap<>();
    protected Map<String, String> mapHeader = new HashMap<>();
    protected Map<String, File> fileMap = new HashMap<>();
    protected boolean intercept = true;
    protected InterceptNet interceptNet;
    private List<String> fileUrls = new ArrayList<>();

    public RequestParem(String url, String requestMethod) {
        this.url = url;
        this.requestMethod = requestMethod;
    }

    /**
     * A File value is uploaded as a file; any other value goes to the query.
     */
    public RequestParem put(String key, Object value) {
        if (value instanceof File) {
            fileMap.put(key, (File) value);
        } else {
            mapParems.put(key, value);
        }
        return this;
    }

    public RequestParem putFileUrl(String key, String value) {
        fileUrls.add(value);
        return this;
    }

    /**
     * Subclasses that collect file paths turn them into files here.
     */
    public void convertUrlToFile() {
    }

    public RequestParem setFileUrls(List<String> urls) {
        this.fileUrls = urls;
        return this;
    }

    public List<String> getFileUrls() {
        return fileUrls == null ? new ArrayList<String>() : fileUrls;
    }

    public static String toJsonFormMap(Map<String, Object> map) {
        return gson.toJson(map);
    }

    protected String getAppVersion() {
        return Constant.VERSION_NAME;
    }

    public String getUrl() {
        return url;
    }

    public String getRequestMethod() {
        return requestMethod;
    }

    public Map<String, Object> getMapParems() {
        return mapParems;
    }

    public Map<String, String> getMapHeader() {
        return mapHeader;
    }

    public void setMapHeader(Map<String, String> mapHeader) {
        this.mapHeader = mapHeader;
    }

    public Map<String, File> getFileMap() {
        return fileMap;
    }

    public boolean isIntercept() {
        return intercept;
    }

    public InterceptNet getInterceptNet() {
        return interceptNet;
    }

    public void setInterceptNet(InterceptNet interceptNet) {
        this.interceptNet = interceptNet;
    }
}
