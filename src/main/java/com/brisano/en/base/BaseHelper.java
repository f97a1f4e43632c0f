/*
 * Base class for helpers tied to one BaseFragment. At construction it gets a NetInterface from
 * NetInterfaceFactory and keeps the fragment, whose request tag is used to cancel that fragment's
 * pending requests. Subclasses override the empty lifecycle hooks. onDettach cancels outstanding
 * requests, so an override that skips super also skips that cancellation. The static login checks
 * read the shared Constant flags. The inner listener classes are non-static, so they are built
 * from a helper instance and hand its fragment to their base listeners.
 */
package com.brisano.en.base;

import android.app.Activity;
import android.content.Context;

import com.brisano.en.R;
import com.brisano.en.BrisaNoApp;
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

/**
 * 所有Helper基类
 */
public class BaseHelper
{
    /**
     * 网络请求相关接口
     */
    protected NetInterface mNetInterface;
    
    /**
     * 基Fragment
     */
    private BaseFragment baseFragment;
    
    /**
     * 构造函数
     * @param baseFragment 基Fragment
     */
    public BaseHelper(BaseFragment baseFragment)
    {
        super();
        // Each helper asks the factory for its network interface; request and cancelRequest both
        // go through it.
        mNetInterface = NetInterfaceFactory.getNetInterface();
        // baseFragment must be non-null, because cancelRequest and every inner listener
        // constructor dereference it.
        this.baseFragment = baseFragment;
    }
    
    /**
     * @return 当前Context
     */
    public static Context getAppContext()
    {
        return BrisaNoApp.getInstance();
    }
    
    public void onCreateView()
    {
    }
    
    public void onAttach()
    {
    }
    
    public void onResume()
    {
    }
    
    public void pnPause()
    {
    }
    
    public void onDestoryView()
    {
    }
    
    public void onDettach()
    {
        // Detaching cancels the requests issued under the fragment's tag.
        cancelRequest();
    }
    
    /**
     * 取消所有未完成的请求
     */
    public void cancelRequest()
    {
        // Cancellation goes by the fragment's tag rather than by single request, so any request
        // carrying that tag is affected, including those started elsewhere with the same fragment.
        mNetInterface.cancel(baseFragment.getRequestTag());
    }
    
    public static boolean isLogin(){
    	return Constant.isLogin;
    }
    
    /**
     * 检查是否已经登陆
     * 
     * @return
     */
    public static boolean checkLogin(Activity activity)
    {
    	if (isLogin())
    	{
    		return true;
    	}
    	return false;
    }
    
    /**
     * 检查本地用户是否为传入用户
     * 
     * @return boolean
     */
    public static boolean isMineUser(String id)
    {
        if (isLogin())
    	{
            // A null id gives false; otherwise it is compared with the stored Constant.userId.
            // When not logged in, the result is false whatever the id.
            return id!= null?id.equals(Constant.userId):false;
    	}
    	return false;
    }
    
    public boolean checkLogin()
    {
    	if (isLogin())
    	{
    		return true;
    	}
    	return false;
    }
    
    /**
     * @param param 参数
     * @param listner 回调
     */
    public <T> void request(RequestParem param, RequestListner<T> listner) 
    {
        mNetInterface.doRequest(param, listner);
    }

    /**
     * 
     * 默认dialog请求回调
     *
     */
    protected class LdingDialogRequestListner<T> extends BaseDialogRequestLisenter<T> 
    {
        public LdingDialogRequestListner(Class<T> resultClass)
        {
            // The default loading text comes from the fragment's R.string.base_requesting
            // resource.
            this(resultClass, baseFragment.getStringByRes(R.string.base_requesting));
        }
        
        public LdingDialogRequestListner(Class<T> resultClass, String loadingText)
        {
            super(baseFragment, resultClass, loadingText);
        }
    }
    
    /**
     * 默认Tag请求
     *
     */
    protected class TagRequestListner<T> extends BaseTagRequestLisenter<T>
    {
        public TagRequestListner(Class<T> resultClass)
        {
            super(baseFragment, resultClass);
        }
        
        @Override
        public void onEnd(ResultMessage resultMessage)
        {
            // The base end handling runs first, and only then is the result message logged at
            // debug level.
            super.onEnd(resultMessage);
            LogUtils.d(resultMessage.toString());
        }
    }
    
    /**
     * tag 请求
     *
     */
    protected class LodingTagRequestListner<T> extends BaseLodingTagRequestLisenter<T>
    {
        public LodingTagRequestListner(Class<T> resultClass)
        {
            // The single-argument form passes false for isTag.
            super(baseFragment, resultClass, false);
        }
        
        public LodingTagRequestListner(Class<T> resultClass, boolean isTag)
        {
            super(baseFragment, resultClass, isTag);
        }
        
        public LodingTagRequestListner(Class<T> resultClass, boolean isInheritTag, boolean isTag)
        {
            super(baseFragment, resultClass, isInheritTag, isTag);
        }
    }
}
