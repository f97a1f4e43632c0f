/*
 * Base class for data models bound to a BaseFragment. Like the helper base, it takes a
 * NetInterface from the factory, sends requests through it and cancels by the fragment's request
 * tag. It also forwards wait-dialog and string-resource calls to the fragment, so a model gives UI
 * feedback only through that fragment. Its non-static inner listener classes pass the same
 * fragment to the base request listeners, so they are created from a model instance.
 */
package com.brisano.en.base;

import com.brisano.en.R;
import com.brisano.en.UserCode;
import com.brisano.en.net.NetInterface;
import com.brisano.en.net.NetInterfaceFactory;
import com.brisano.en.net.RequestParem;
import com.brisano.en.net.ResultMessage;
import com.brisano.en.net.request.BaseDialogRequestLisenter;
import com.brisano.en.net.request.BaseLodingTagRequestLisenter;
import com.brisano.en.net.request.BaseTagRequestLisenter;
import com.brisano.en.net.request.RequestListner;
import com.brisano.en.utils.LogUtils;

/**
 * 模型的基类
 */
public class BaseModel implements IBaseModel, UserCode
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
    public BaseModel(BaseFragment baseFragment)
    {
        super();
        mNetInterface = NetInterfaceFactory.getNetInterface();
        // The fragment must be non-null, because cancellation, the dialog calls and every inner
        // listener dereference it.
        this.baseFragment = baseFragment;
    }
    
    /**
     * 取消所有未完成的请求
     */
    public void cancelRequest()
    {
        // Any request carrying the fragment's tag is cancelled, not only those this model started.
        mNetInterface.cancel(baseFragment.getRequestTag());
    }
    
    /**
     * @param paream 参数
     * @param listner 回调
     */
    protected <T> void request(RequestParem paream, RequestListner<T> listner)
    {
    	// The request is only handed to the network interface; results arrive through the listener
    	// passed in.
    	mNetInterface.doRequest(paream, listner);
    }
    
    protected void showWatiDialog()
    {
        // Shows the fragment's wait dialog with its default text; call dismissWaitDialog on the
        // same fragment to close it.
        baseFragment.showWaitDialog();
    }
    
    /**
     * @param message
     */
    protected void showWatiDialog(String message)
    {
    	baseFragment.showWaitDialog(message);
    }
    
    protected void dismissWaitDialog()
    {
    	baseFragment.dismissWaitDialog();
    }
    
    protected String getStringByRes(int resid)
    {
        return baseFragment.getStringByRes(resid);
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
            // The default loading text comes from R.string.base_requesting, resolved through the
            // fragment.
            this(resultClass, getStringByRes(R.string.base_requesting));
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
    public class TagRequestListner<T> extends BaseTagRequestLisenter<T>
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
    public class LodingTagRequestListener<T> extends BaseLodingTagRequestLisenter<T>
    {

        public LodingTagRequestListener(Class<T> resultClass)
        {
            // The single-argument form passes false for isTag.
            super(baseFragment, resultClass, false);
        }
        
        public LodingTagRequestListener(Class<T> resultClass, boolean isTag)
        {
            super(baseFragment, resultClass, isTag);
        }
        
        public LodingTagRequestListener(Class<T> resultClass, boolean isInheritTag, boolean isTag)
        {
            super(baseFragment, resultClass, isInheritTag, isTag);
        }
    }
}
