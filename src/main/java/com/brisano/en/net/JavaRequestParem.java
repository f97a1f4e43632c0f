/*
 * Builds form-encoded request parameters for calls that send device, app version, locale, public
 * token and user id headers. The constructor fills these headers and, when the shared Constant
 * fields are empty, loads the public token and user id from stored settings into them. The static
 * factories fix the HTTP method, and the token variants also add the user token. Query values go
 * into the inherited mapParems and getUrl joins them into the URL, while putBody fills a separate
 * body map that getMapParems exposes.
 */
package com.brisano.en.net;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.brisano.en.net.env.Constant;
import com.brisano.en.utils.AppUtils;
import com.brisano.en.utils.LogUtils;
import com.brisano.en.utils.StringUtils;
import com.brisano.en.utils.UserInfoSettingUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JavaRequestParem extends RequestParem {


    /**
     * Body values, kept apart from the inherited query map. getMapParems returns this map itself,
     * so callers read and change the same instance.
     */
    private Map<String, Object> bodyParem = new HashMap<>();
    private StringBuilder urlBuild;


    protected JavaRequestParem(Context context, String url, String requestMethod) {
        super(url, requestMethod);
        mapHeader.put("Content-Type", "application/x-www-form-urlencoded");
        mapHeader.put("device_id", Constant.DEVICE_ID);
        mapHeader.put("device_source", "1");
        mapHeader.put("app_version", getAppVersion());
        if (AppUtils.isZhVersion()) {
            mapHeader.put("locale", "cn");
        } else {
            mapHeader.put("locale", "en");
        }
        // The public token is cached in the static Constant.appToken, so once it is loaded from
        // settings, later requests skip the lookup. An empty stored token is still put into the
        // header.
        if (!TextUtils.isEmpty(Constant.appToken)) {
            mapHeader.put("publicToken", Constant.appToken);
        } else {
            Constant.appToken = UserInfoSettingUtils.getPublicToken(context);
            mapHeader.put("publicToken", Constant.appToken);
        }
        if (!TextUtils.isEmpty(Constant.userId)) {
            mapHeader.put("userId", Constant.userId);
        } else {
            // Relies on initToken to fill Constant.userId; the header takes whatever value that
            // field holds afterwards.
            UserInfoSettingUtils.initToken(context);
            mapHeader.put("userId", Constant.userId);
        }
    }

    public static JavaRequestParem auto(Context context, String url, String requestMethod){
        return new JavaRequestParem(context, url, requestMethod);
    }

    public static JavaRequestParem delete(Context context, String url){
        return new JavaRequestParem(context, url, "DELETE");
    }

    public static JavaRequestParem get(Context context, String url){
        return new JavaRequestParem(context, url, "GET");
    }

    /**
     * Falls back to the stored user token when the shared field is empty, then adds it through the
     * inherited put rather than the body map. The log line only records whether the token is empty
     * or set.
     */
    public static JavaRequestParem getWithToken(Context context, String url){
        JavaRequestParem parem = new JavaRequestParem(context, url, "GET");
        if(StringUtils.isEmpty(Constant.userToken)){
            Constant.userToken = UserInfoSettingUtils.getUserToken(context);
        }
        LogUtils.e("userToken : " + (StringUtils.isEmpty(Constant.userToken) ? "empty" : "set"));
        parem.put("token", Constant.userToken);
        return parem;
    }

    public static JavaRequestParem post(Context context, String url){
        return new JavaRequestParem(context, url, "POST");
    }

    public static JavaRequestParem postWithToken(Context context, String url){
        JavaRequestParem parem = new JavaRequestParem(context, url, "POST");
        // Goes into the body map and uses Constant.userToken as it is, without a settings lookup.
        parem.putBody("token", Constant.userToken);
        return parem;
    }

    public static JavaRequestParem put(Context context, String url){
        return new JavaRequestParem(context, url, "PUT");
    }

    @Override
    public Map<String, Object> getMapParems() { return bodyParem; }

    @Override
    public String getUrl() {
        // With no query values, the base URL is returned unchanged and without a '?'.
        if(mapParems.size() == 0)
            return super.getUrl();

        // Rebuilt on every call, so calling getUrl twice does not repeat the parameters.
        urlBuild = new StringBuilder(super.getUrl());
        urlBuild.append("?");
        // Appends key=value& in HashMap order with values URL-encoded, e.g. {a=1, b=2} gives
        // url?a=1&b=2, order not fixed.
        for(String key : mapParems.keySet()){
            urlBuild.append(key).append("=").append(Uri.encode(String.valueOf(mapParems.get(key)))).append("&");
        }
        String builder = urlBuild.toString();
        // The loop leaves one '&' after the last pair, and it is cut off here.
        if(builder.endsWith("&")){
            builder = builder.substring(0, builder.length()-1);
        }

        LogUtils.d("getUrl", builder);
        LogUtils.d("body", bodyParem.toString());
        return builder;
    }

    public JavaRequestParem putBody(String key, Object value) {
        this.bodyParem.put(key, value);
        return this;
    }

    /**
     * Both overloads store under the key jsonBean, so a later call replaces the earlier value. An
     * argument whose static type is List picks the List overload.
     */
    public JavaRequestParem putBody(Object obj) {
        this.bodyParem.put("jsonBean", obj);
        return this;
    }

    public JavaRequestParem putBody(List<?> obj) {
        this.bodyParem.put("jsonBean", obj);
        return this;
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
