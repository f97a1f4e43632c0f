/*
 * Sends HTTP requests through the Ion library and reports each outcome to a RequestListner. start
 * must run first: it stores the Context used by every Ion call and builds the default InterceptNet
 * from a class name in ConfigUtil. doRequest calls onStart, checks the network, builds the request
 * with handlerParems and attaches the callback from handlerCallBack. The request is grouped under
 * the listener's tag, which is what cancel(tag) matches. The callback strips a BOM and handles a
 * "402" state by sending the user to log in again. Otherwise it may pass the body through an
 * interceptor, converts it to the listener's type and reports a ResultMessage through onEnd.
 */
package com.brisano.en.net.ion;

import android.content.Context;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.builder.FutureBuilder;
import com.brisano.en.net.InterceptNet;
import com.brisano.en.net.InterceptResult;
import com.brisano.en.net.NetInterface;
import com.brisano.en.net.RequestParem;
import com.brisano.en.net.ResultMessage;
import com.brisano.en.net.convert.ConvertJson;
import com.brisano.en.net.convert.GsonConvertJson;
import com.brisano.en.net.convert.GsonListConvertJson;
import com.brisano.en.net.exception.DataException;
import com.brisano.en.net.exception.NoDataException;
import com.brisano.en.net.exception.ServerException;
import com.brisano.en.net.request.RequestListner;
import com.brisano.en.ui.activitys.HomeActivity;
import com.brisano.en.utils.ActivityManager;
import com.brisano.en.utils.AppUtils;
import com.brisano.en.utils.ConfigUtil;
import com.brisano.en.utils.JumpUtils;
import com.brisano.en.utils.LogUtils;
import com.brisano.en.utils.NetworkUtils;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.CancellationException;

import org.json.JSONObject;

/**
 * 网络请求Ion封装
 */
public class IonNetInterface implements NetInterface {
    /**
     * Single shared instance, created lazily by get().
     */
    private static IonNetInterface ionNetInterface = null;
    /**
     * Context stored on the first start call; it stays null until then, and Ion.getDefault and
     * Ion.with both receive it.
     */
    private Context app;
    /**
     * Default interceptor, built by reflection in start; used only when a request supplies no
     * InterceptNet of its own.
     */
    private InterceptNet interceptNet;

    /**
     * Checks for the instance again inside the class lock, so two threads that both saw null do
     * not each create one.
     */
    public static IonNetInterface get() {
        if (ionNetInterface == null)
            synchronized (IonNetInterface.class) {
                if (ionNetInterface == null)
                    ionNetInterface = new IonNetInterface();
            }
        return ionNetInterface;
    }

    private IonNetInterface() {
    }

    @Override
    public void stop() {
        // Cancels every pending request on the default Ion instance, whatever its group.
        Ion.getDefault(app).cancelAll();
    }

    @Override
    public void cancel(Object tag) {
        // Matches the group set in doRequest, so passing a listener's tag cancels only that
        // listener's requests.
        Ion.getDefault(app).cancelAll(tag);
    }


    @Override
    public <T> void doRequest(RequestParem httpRequestProperty, RequestListner<T> requestListner) {
        // With a null converter, the callback chooses a conversion from the listener's class and
        // the shape of the body.
        doRequest(httpRequestProperty, requestListner, null);
    }

    @Override
    public <T> void doRequest(final RequestParem httpRequestProperty, final RequestListner<T> requestListner, ConvertJson<T> convertJson) {
        // A null request returns silently, and neither onStart nor onEnd is called.
        if (httpRequestProperty == null) {
            return;
        }
        // onStart runs before the network check, so the offline branch still pairs it with an
        // onEnd.
        requestListner.onStart();
        if (!NetworkUtils.isNetwork()) {
            // Only the message text depends on the language; code -10006 is the same for both.
            if (AppUtils.isZhVersion()) {
                requestListner.onEnd(ResultMessage.error(-10006, "无网络"));
            } else {
                requestListner.onEnd(ResultMessage.error(-10006, "No Internet Connection"));
            }
            return;
        }
        FutureBuilder any = handlerParems(httpRequestProperty);
        FutureCallback<String> callback = handlerCallBack(requestListner, convertJson, httpRequestProperty.isIntercept(), httpRequestProperty.getInterceptNet());
        // The body is decoded as a UTF-8 string whatever charset the server declares, and the
        // callback receives it.
        any.group(requestListner.getTag()).asString(Charset.forName("UTF-8")).setCallback(callback);
    }

    /**
     * Chooses the body encoding in this order: a JSON string if Content-Type mentions json, then
     * multipart when files exist, then form fields. With no body entries and no files the bare
     * builder is returned.
     */
    private FutureBuilder handlerParems(RequestParem httpRequestProperty) {
        LogUtils.d(httpRequestProperty.toString());
        FutureBuilder futureBuilder = null;
        boolean isMultipart = false;
        Map<String, String> headers = httpRequestProperty.getMapHeader();
        Map<String, Object> bodys = httpRequestProperty.getMapParems();
        Map<String, File> files = httpRequestProperty.getFileMap();
        // Having files forces the multipart Content-Type, and this writes into the request's own
        // header map.
        if (files != null && files.size() > 0) {
            headers.put("Content-Type", "multipart/form-data");
            isMultipart = true;
        }
        Builders.Any.B b = (Builders.Any.B) Ion.with(app)
                .load(httpRequestProperty.getRequestMethod(), httpRequestProperty.getUrl());
        boolean isJson = false;
        if (headers != null && headers.size() > 0) {
            // For a multipart request, none of the headers are copied onto the request, including
            // the forced Content-Type.
            if (!isMultipart)
                for (String key : headers.keySet()) {
                    b = b.addHeader(key, headers.get(key));
                }
            if (headers.containsKey("Content-Type")) {
                String contentType = headers.get("Content-Type");
                // This is a substring test, so a value such as "application/json; charset=utf-8"
                // also selects a JSON body.
                if (contentType.contains("json")) {
                    isJson = true;
                }
            }
        }
        // A multipart request enters this branch even with no body fields, so that its files still
        // get attached.
        if ((bodys != null && bodys.size() > 0) || isMultipart) {
            LogUtils.e("JAVAPAREM", "url:" + httpRequestProperty.getUrl() + "\nheader:" + httpRequestProperty.getMapHeader() + "\nbody" + RequestParem.toJsonFormMap(bodys));
            if (isJson) {
                LogUtils.e("JAVAPAREM", "url:" + httpRequestProperty.getUrl() + "\nheader:" + httpRequestProperty.getMapHeader() + "\nbody" + RequestParem.toJsonFormMap(bodys));
                // Multipart has already replaced Content-Type with multipart/form-data, which does
                // not contain "json", so a JSON body is never sent together with files.
                futureBuilder = b.setStringBody(RequestParem.toJsonFormMap(bodys));
            } else {
                if (isMultipart) {
                    futureBuilder = handlerMultipartParameter(b, files, bodys);
                } else {
                    futureBuilder = handlerBodyParameter(b, bodys);
                }
            }
        } else {
            futureBuilder = b;
        }
        return futureBuilder;
    }

    @Override
    public void start(Context context) {
        // Only the first call has any effect; Contexts passed to later calls are ignored.
        if (app == null) {
            this.app = context;
            try {
                interceptNet = ((InterceptNet) Class.forName(ConfigUtil.getInterceptNet()).newInstance());
            } catch (Exception e) {
                // If the class cannot be loaded, interceptNet stays null, and requests without
                // their own interceptor skip interception.
                e.printStackTrace();
            }
        }
    }


    //统一返回处理
    private <T> FutureCallback<String> handlerCallBack(final RequestListner<T> requestListner, final ConvertJson<T> convertJson, final boolean isIntercept, final InterceptNet cstInterceptNet) {
        return new FutureCallback<String>() {
            @Override
            public void onCompleted(Exception e, String result) {
                InterceptResult interceptResult = null;
                // A leading BOM is removed so that JSONObject and the later first-character checks
                // see the real first character.
                if (result != null && result.length() > 0 && result.charAt(0) == '\uFEFF') {
                    result = result.substring(1, result.length());
                }
                LogUtils.e("onCompleted() called with class:" + requestListner.getClazz().getSimpleName() + " exception = [" + e + "], response = [" + result + "]");
                try {
                    // A null or non-JSON body throws here; the exception is only logged, and
                    // normal handling continues below.
                    JSONObject jsonObject = new JSONObject(result);
                    LogUtils.e("jsonObject = " + jsonObject.toString());
                    // When the state is "402" and an activity is current, the user is sent to log
                    // in again. The callback then returns without calling onEnd.
                    if (jsonObject.optString("State").equals("402") && ActivityManager.getInstance().currentActivity() != null) {
                        if (ActivityManager.getInstance().currentActivity() instanceof HomeActivity) {
                            ((HomeActivity) ActivityManager.getInstance().currentActivity()).reLogin();
                        } else {
                            JumpUtils.toHomeActivityForClear(ActivityManager.getInstance().currentActivity());
                        }
                        return;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (e == null) {
                    if (result != null && result.length() > 0 && result.charAt(0) == '\uFEFF') {
                        result = result.substring(1, result.length());
                    }
                    ResultMessage resultMessage = null;
                    // An interceptor attached to the request takes precedence over the default
                    // one.
                    InterceptNet tempInterceptNet=cstInterceptNet==null?interceptNet:cstInterceptNet;
                    if (tempInterceptNet != null) {
                        // When isIntercept is false, interception is skipped even if an
                        // interceptor exists.
                        if (isIntercept) {
                            try {
                                // The handler either returns a result or throws. A DataException
                                // maps to -10001, a ServerException keeps its own code through
                                // parse, and any other exception maps to -10001 with ERROR_PARSE.
                                interceptResult = tempInterceptNet.handler(result);
                            } catch (DataException ex) {
                                ex.printStackTrace();
                                resultMessage = ResultMessage.error(-10001, ex);
                            } catch (ServerException ex) {
                                resultMessage = ex.parse();
                                ex.printStackTrace();
                            } catch (Exception ex) {
                                resultMessage = ResultMessage.error(-10001, DataException.ERROR_PARSE, ex);
                            }
                            // A null interceptResult, whether thrown or returned, ends the request
                            // here. It reports the caught error, or -10007 if nothing was caught.
                            if (interceptResult != null) {
                                // The intercepted result replaces the raw body, and its message
                                // becomes the success message. That message is kept unless
                                // conversion fails later.
                                result = interceptResult.getResult();
                                resultMessage = ResultMessage.success(interceptResult.getMessage());
                            } else {
                                if (AppUtils.isZhVersion()) {
                                    requestListner.onEnd(resultMessage == null ? ResultMessage.error(-10007, "未知错误") : resultMessage);
                                } else {
                                    requestListner.onEnd(resultMessage == null ? ResultMessage.error(-10007, "Unknown Error") : resultMessage);
                                }
                                return;
                            }
                        }
                    }
                    boolean successful = false;
                    try {
                        // Conversion is chosen in order: an explicit converter, then a raw String
                        // listener, then Gson chosen by the body's first and last characters.
                        if (convertJson != null) {
                            T t = convertJson.convert(result);
                            successful = requestListner.onSuccess(t);
                        } else if (requestListner.getClazz() == String.class) {
                            successful = requestListner.onSuccess((T) result);
                        } else {

                            // An empty body makes charAt throw, which is reported as -10002. A
                            // body such as "ok", which is neither [..] nor {..}, leaves successful
                            // false and is reported as -10001.
                            if (result.charAt(0) == '[' && result.charAt(result.length() - 1) == ']') {
                                GsonListConvertJson<T> gsonConverter = new GsonListConvertJson<T>(requestListner.getClazz());
                                T t = gsonConverter.convert(result);
                                successful = requestListner.onSuccess(t);
                            } else {
                                if (result.charAt(0) == '{' && result.charAt(result.length() - 1) == '}') {
                                    GsonConvertJson<T> gsonConverter = new GsonConvertJson<T>(requestListner.getClazz());
                                    T t = gsonConverter.convert(result);
                                    successful = requestListner.onSuccess(t);
                                }
                            }
                        }
                        // A false return from onSuccess is also treated as a failure, and it
                        // overwrites any success message taken from the interceptor.
                        if (!successful) {
                            if (AppUtils.isZhVersion()) {
                                resultMessage = ResultMessage.error(-10001, "数据处理失败");
                            } else {
                                resultMessage = ResultMessage.error(-10001, "Data Analysis Error");
                            }
                        }
                    } catch (NoDataException ex) {
                        ex.printStackTrace();
                        resultMessage = ResultMessage.error(-10005, ex);

                    } catch (DataException ex) {
                        ex.printStackTrace();
                        resultMessage = ResultMessage.error(-10001, ex);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        LogUtils.e("hw----------", ex);
                        if (AppUtils.isZhVersion()) {
                            resultMessage = ResultMessage.error(-10002, "数据处理异常", ex);
                        } else {
                            resultMessage = ResultMessage.error(-10002, "Data Analysis Error", ex);
                        }

                    } finally {
                        // The finally block gives this branch exactly one onEnd call, carrying
                        // either the captured error or a plain success.
                        requestListner.onEnd(resultMessage == null ? ResultMessage.success() : resultMessage);
                    }
                } else {
                    ResultMessage resultMessage = null;
                    // Cancellation, for example through cancel(tag) or stop, is reported as
                    // -10004; every other transport error is reported as -10003.
                    if (e instanceof CancellationException) {
                        if (AppUtils.isZhVersion()) {
                            resultMessage = ResultMessage.error(-10004, "已取消请求", e);
                        } else {
                            resultMessage = ResultMessage.error(-10004, "Request Cancelled ", e);
                        }
                    } else {
                        resultMessage = ResultMessage.error(-10003, e);
                    }
                    requestListner.onEnd(resultMessage);

                }
            }
        };
    }

    /**
     * Field values are sent as strings via String.valueOf. Null files are skipped, and every file
     * is declared as "image/jpg".
     */
    private Builders.Any.B handlerMultipartParameter(Builders.Any.B b, Map<String, File> fileMap, Map<String, Object> bodys) {
        for (String key : bodys.keySet()) {
            b.setMultipartParameter(key, String.valueOf(bodys.get(key)));
        }
        for (String key : fileMap.keySet()) {
            File file = fileMap.get(key);
            if (file != null)
                b.setMultipartFile(key, "image/jpg", fileMap.get(key));
        }
        return b;
    }

    /**
     * The first setBodyParameter call on B returns a U, and later calls chain on that U. With an
     * empty map the method would return null, but handlerParems calls it only when bodys is
     * non-empty.
     */
    private Builders.Any.U handlerBodyParameter(Builders.Any.B b, Map<String, Object> bodys) {
        Builders.Any.U u = null;
        for (String key : bodys.keySet()) {
            u = u == null ? b.setBodyParameter(key, String.valueOf(bodys.get(key))) : u.setBodyParameter(key, String.valueOf(bodys.get(key)));
        }
        return u;
    }

}
