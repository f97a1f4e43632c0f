package com.brisano.en.net;

import android.content.Context;

import com.brisano.en.net.convert.ConvertJson;
import com.brisano.en.net.request.RequestListner;

/**
 * 网络请求处理接口
 */
public interface NetInterface {

    /**
     * 开始请求
     *
     * @param context 上下文
     */
    void start(Context context);

    /**
     * 停止请求
     */
    void stop();

    /**
     * 取消指定Tag的请求
     */
    void cancel(Object object);

    /**
     * 执行网络请求
     *
     * @param requestParem 请求的参数对象
     * @param netListener  网络监听
     * @param <T>          请求返回的实体类型
     */
    <T> void doRequest(RequestParem requestParem, RequestListner<T> netListener);

    /**
     * 执行网络请求
     *
     * @param requestParem 请求的参数对象
     * @param netListener  网络监听
     * @param <T>          请求返回的实体类型
     */
    <T> void doRequest(RequestParem requestParem, RequestListner<T> netListener, ConvertJson<T> convert);
}
