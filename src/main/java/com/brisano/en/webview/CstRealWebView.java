/*
 * A WebView subclass that configures its settings on construction and loads pages in one of two
 * ways: directly through loadUrl, or by fetching the HTML with Ion and rendering it with the URL
 * as base. A forwarding WebViewClient hides the progress bar and shows the error page and image,
 * then passes each callback to an optional CstWebClient. The progress bar and exception image are
 * created on demand and handed out through getters; this class only toggles their visibility and
 * layout params. Scroll callbacks keep the isTop and isBottom flags and notify an
 * OnScrollerListener. reLoadData repeats whichever load mode and URL the last load call recorded.
 */
package com.brisano.en.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.brisano.en.R;
import com.brisano.en.net.env.Constant;
import com.brisano.en.widget.loadview.AppProgressBar;

/**
 * 说明:Web核心View
 */

class CstRealWebView extends WebView {
    private Context mContext; // 布局上下文
    private CstWebClient mWebClient;
    private boolean mProgressBarVisible;
    private AppProgressBar mProgressBar;// 进度条
    /**
     * Read only by loadUrlError: when true, a failed load replaces the page with the failure HTML
     * string; when false, only the exception image is shown.
     */
    private boolean displayBlank = true; // 当错误时进行空白显示
    private final int LOAD_COMPLEX_URL = 1;
    private final int LOAD_URL = 2;
    /**
     * Holds LOAD_URL or LOAD_COMPLEX_URL, set by the last load call, so that reLoadData repeats
     * the same kind of load; it stays 0 until the first load.
     */
    private int loadModel;
    private WebSettings mWebSettings;
    /**
     * The URL reLoadData retries; loadUrl sets it only for non-null input, while loadcomplexUrl
     * sets it even to null.
     */
    private String originalUrl;
    private ImageView mExceptionView;
    private boolean mExceptionVisible;
    /**
     * The HTML from the last successful loadcomplexUrl fetch; it is not cleared when a later load
     * fails.
     */
    private String content;
    /**
     * Starts true because a new view sits at scroll offset 0; both flags are rewritten only in
     * onScrollChanged.
     */
    private boolean isTop = true;
    private boolean isBottom;
    /**
     * Bound to the thread that builds the view; it delays the delegate's onPageFinished call.
     */
    private Handler handler = new Handler();
    private CstWebView.OnScrollerListener onScrollerListener;
    private GestureDetector.OnGestureListener mGestureListener;
    /**
     * Stays null unless a gesture listener is supplied; the touch wrapper in setOnTouchListener
     * checks for null at every event.
     */
    private GestureDetector gestureDetector;

    public CstRealWebView(Context context) {
        super(context);
        init(context);
    }

    public CstRealWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The listener is stored before init runs, so init builds the GestureDetector from it. No
     * touch listener routes events to that detector until setOnTouchListener(null) or
     * setGestureListener is called.
     */
    public CstRealWebView(Context context, GestureDetector.OnGestureListener mGestureListener) {
        super(context);
        this.mGestureListener = mGestureListener;
        init(context);
    }

    /**
     * 获取commonSessionId
     */
    private String getCommonSessionId() {
        return null;
    }

    private void init(Context mContext) {
        // Must be set first: setProgressBar and setExceptionView below only build their default
        // views when mContext is non-null.
        this.mContext = mContext;

        if (mGestureListener != null)
            gestureDetector = new GestureDetector(this.mContext, mGestureListener);

        // initPlugin must run before setStorageEnable at the line below, because setStorageEnable
        // does nothing while mWebSettings is still null.
        initPlugin(mContext);
        setProgressBar(null);
        setExceptionView(null);
        // The forwarding clients are installed even without a CstWebClient; in that case
        // shouldOverrideUrlLoading returns false, so the WebView follows every navigation itself.
        setWebViewClientEnable(true);
        // Back-key history handling starts off; callers enable it with setOpenHistory(true) or use
        // onKeyDownBack.
        setOpenHistory(false);
        setStorageEnable(true);
        setDefaultBackColor();
        setVerticalScrollBarEnabled(false); // 不显示垂直滚动条
        setHorizontalScrollBarEnabled(false); // 不显示水平滚动条
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initPlugin(Context context) {
        mWebSettings = getSettings();

        // 禁止缩放
        mWebSettings.setSupportZoom(false);

        // 启用JS脚本
        mWebSettings.setJavaScriptEnabled(true);

        // 禁用内置缩放控件
        mWebSettings.setBuiltInZoomControls(false);

        // 启用数据库
        mWebSettings.setDatabaseEnabled(true);
        // getDir creates the private directory if it is missing, so the database path always
        // points at an existing folder.
        String dir = context.getDir("database", Context.MODE_PRIVATE).getPath();
        mWebSettings.setDatabasePath(dir);
        mWebSettings.setDomStorageEnabled(true);

        // Every load goes to the network and skips the HTTP cache, so reLoadData always fetches
        // fresh content.
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);  // 不使用缓存

        // 使页面自适应屏幕
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
    }

    /**
     * The argument is used as the base URL of the failure page, and it can be null when loadUrl
     * received null. The exception flag and image are set whether or not the blank page is drawn.
     */
    private void loadUrlError(String data) {
        if (displayBlank)
            // 显示加载失败内容
            loadDataWithBaseURL(data, mContext.getResources().getString(R.string.base_load_web_fail), "text/html", "UTF-8", null);
        setExceptionViewVisible(true); // 显示异常图片
    }

    private void setDefaultBackColor() {
        setBackgroundColor(Color.parseColor("#F5F5F5"));
    }

    public String getContent() {
        return content;
    }

    /**
     * 获取异常图片
     */
    public View getExceptionView() {
        return mExceptionView;
    }

    /**
     * 获取异常图片显示标识
     */
    public boolean getExceptionVisible() {
        return mExceptionVisible;
    }

    public AppProgressBar getProgressBar() {
        return mProgressBar;
    }

    /**
     * 获取进度条显示标识
     */
    public boolean getProgressBarVisible() {
        return mProgressBarVisible;
    }

    public String getoriginalUrl() {
        return originalUrl;
    }

    public boolean isBottom() {
        return isBottom;
    }

    public boolean isTop() {
        return isTop;
    }

    @Override
    public void loadUrl(String originalUrl) {
        // The mode is recorded before the null check. Example: loadUrl("a") then loadUrl(null)
        // leaves originalUrl "a" in LOAD_URL mode, so reLoadData loads "a" again.
        loadModel = LOAD_URL;
        if (originalUrl != null) {
            super.loadUrl(originalUrl);
            this.originalUrl = originalUrl;
        } else
            loadUrlError(null);
    }

    /**
     * 先请求页面内容，再以url为基础地址显示
     */
    public void loadcomplexUrl(final String url) {
        // The URL and mode are recorded before validation, so a null URL makes a later reLoadData
        // take its no-URL branch.
        this.originalUrl = url;
        loadModel = LOAD_COMPLEX_URL;
        if (mContext != null && url != null)
            Ion.with(mContext).load(url)
                    .asString()
                    .setCallback(new FutureCallback<String>() {

                        @Override
                        public void onCompleted(Exception e, String result) {
                            // The progress bar is hidden here because content loaded through
                            // loadDataWithBaseURL is rendered without a network fetch. Passing url
                            // as base lets relative links and resources in the fetched HTML
                            // resolve against the page's own address.
                            if (e == null) { // 请求正常
                                content = result;
                                setProgressBarVisible(false);
                                loadDataWithBaseURL(url, content, "text/html", "UTF-8", null);
                            } else
                                loadUrlError(url);
                        }
                    });
        else
            loadUrlError(url);
    }

    /**
     * 当Activity的onKeyDown时调用 <br/>
     * eg:<br/>
     * public boolean onKeyDown(int keyCode, KeyEvent event) {<br/>
     * if ((keyCode == KeyEvent.KEYCODE_BACK) &amp;&amp; mWebView.canGoBack())<br/>
     * { 提供返回键操作<br/>
     * mWebView.onKeyDownBack();<br/>
     * return true;<br/>
     * }<br/>
     * return super.onKeyDown(keyCode, event); <br/>
     * }<br/>
     */
    public void onKeyDownBack() {
        // Does nothing when there is no history, so callers may call it without checking canGoBack
        // first.
        if (canGoBack()) {
            goBack();
        }
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);

        // The listener hears about overscroll after the WebView has handled it.
        if (onScrollerListener != null)
            onScrollerListener.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (onScrollerListener != null)
            onScrollerListener.onScrollChanged(l, t, oldl, oldt);

        // The top check runs before the bottom check, so when a short page fits at scrollY 0 both
        // pass and the view ends up with isBottom true and isTop still true.
        if (getScrollY() == 0) {
            this.isTop = true;
            this.isBottom = false;
            // onTop fires on every scroll change that lands at offset 0, not only on the first
            // arrival.
            if (onScrollerListener != null)
                onScrollerListener.onTop();
        } else
            this.isTop = false;

        // getContentHeight is in CSS pixels, so multiplying by getScale gives the rendered height,
        // and the bottom edge of the viewport is at getHeight()+getScrollY(). Example: height 1000
        // at scale 2 gives 2000; a view 800 high at scrollY 1195 reaches 1995, and 2000−1995=5 ≤
        // 10, so it counts as the bottom.
        if ((getContentHeight() * getScale() - (getHeight() + getScrollY())) <= 10) {
            this.isBottom = true;
            // The top flag is recomputed from the current offset here, and onBottom fires again on
            // each scroll change that stays within 10 px of the end.
            this.isTop = getScrollY() == 0;

            if (onScrollerListener != null)
                onScrollerListener.onBottom();
        } else {
            this.isBottom = false;
        }
    }

    /**
     * 重新加载数据
     */
    public void reLoadData() {
        // Shows the progress bar and hides the error image before retrying. With loadUrl the bar
        // is hidden again in onPageFinished; with loadcomplexUrl it is hidden when the fetch
        // completes.
        setProgressBarVisible(true);
        setExceptionViewVisible(false);
        if (originalUrl != null) {
            if (loadModel == LOAD_COMPLEX_URL)
                loadcomplexUrl(originalUrl);
            else if (loadModel == LOAD_URL)
                loadUrl(originalUrl);
        } else {
            // With no URL ever recorded, the UI goes straight back to the error state.
            setProgressBarVisible(false);
            setExceptionViewVisible(true);
        }
    }

    /**
     * 设置背景颜色
     */
    public void setBackColor(int mColor) {
        if (mContext != null)
            setBackgroundColor(mColor);
    }

    public void setCstWebClient(CstWebClient client) {
        // A non-null client reinstalls fresh forwarding clients. Passing null keeps the current
        // ones, which then skip delegation because every callback checks mWebClient.
        mWebClient = client;
        if (mWebClient != null)
            setWebViewClientEnable(true);
    }

    /**
     * 当关闭了WebViewClient之后，通过此方法设置加载失败时是否进行空白显示
     */
    public void setDisplayBlandWhenError(boolean displayBlank) {
        this.displayBlank = displayBlank;
    }

    /**
     * 设置异常图片的样式，默认指定为<em>R.drawable.app_exception</em>
     */
    public void setExceptionModel() {
        // Resets the image of the current exception view to the default drawable; does nothing if
        // no view exists.
        if (mExceptionView != null)
            mExceptionView.setImageResource(R.drawable.app_exception);
    }

    /**
     * 设置异常图片View
     */
    public void setExceptionView(ImageView mExceptionView) {
        // A caller-supplied view is used as given; only null makes this build the default
        // full-screen image view.
        this.mExceptionView = mExceptionView;
        if (this.mExceptionView == null && mContext != null) {
            this.mExceptionView = new ImageView(mContext);
            this.mExceptionView.setImageResource(R.drawable.app_exception);
            this.mExceptionView.setScaleType(ImageView.ScaleType.FIT_XY);
            this.mExceptionView.setMinimumHeight(Constant.SCREEN_HEIGHT);
            this.mExceptionView.setMinimumWidth(Constant.SCREEN_HEIGHT);
        }
    }

    /**
     * 设置异常图片显示状态
     */
    public void setExceptionViewVisible(boolean visible) {
        // The flag is recorded even when no view exists. When hidden, the view gets 0×0
        // FrameLayout params as well as GONE, and when shown it gets MATCH_PARENT on both axes.
        this.mExceptionVisible = visible;
        if (mExceptionView != null) {
            if (visible) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                mExceptionView.setLayoutParams(layoutParams);
                mExceptionView.setVisibility(View.VISIBLE);
            } else {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        0, 0);
                mExceptionView.setLayoutParams(layoutParams);
                mExceptionView.setVisibility(View.GONE);
            }
        }
    }

    public void setGestureListener(GestureDetector.OnGestureListener mGestureListener) {
        this.mGestureListener = mGestureListener;
        // A null listener leaves any earlier detector in place, so touches still reach it through
        // the wrapper installed below.
        if (this.mGestureListener != null)
            gestureDetector = new GestureDetector(mContext, this.mGestureListener);

        setOnTouchListener(null);
    }

    public void setOnScrollerListener(CstWebView.OnScrollerListener onScrollerListener) {
        this.onScrollerListener = onScrollerListener;
    }

    /**
     * 传入null时，使用手势检测器处理触摸事件
     */
    @Override
    public void setOnTouchListener(OnTouchListener mListener) {
        // The wrapper reads gestureDetector at each event, so a detector replaced later takes
        // effect without reinstalling it. Returning the detector's result consumes the touch
        // whenever it reports handling; with no detector it returns false, and the WebView
        // processes the event normally.
        super.setOnTouchListener(mListener == null ? new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (gestureDetector != null)
                    return gestureDetector.onTouchEvent(event);
                return false;
            }
        } : mListener);
    }

    public void syncCookie(String url) {
    }

    /**
     * 设置历史记录操作开启,默认未开启
     */
    public void setOpenHistory(boolean open) {
        // Passing false also removes any other key listener set on this view.
        if (open)
            setOnKeyListener(onKeyListener);
        else
            setOnKeyListener(null);
    }

    private View.OnKeyListener onKeyListener = new OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the ACTION_DOWN of a back press with history is consumed; the matching
            // ACTION_UP and every other key return false to other handlers.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && canGoBack()) {
                    goBack();
                    return true;
                }
            }
            return false;
        }
    };


    public void setProgressBar(AppProgressBar progressBar) {

        mProgressBar = progressBar;
        // The default bar is inflated with a null root, so it has no parent and no layout params
        // until the caller places it.
        if (mProgressBar == null && mContext != null)
            mProgressBar = (AppProgressBar) LayoutInflater.from(mContext).inflate(R.layout.app_progress, null);
    }


    public void setProgressBarVisible(boolean visible) {
        // The flag is always recorded, but the inner visibility changes only on a real transition
        // according to isLoading, which avoids repeating the same change.
        mProgressBarVisible = visible;

        if (mProgressBar != null) {
            if (visible && !mProgressBar.isLoading())
                mProgressBar.setInnerVisibility(View.VISIBLE);
            else if (!visible && mProgressBar.isLoading()) {
                mProgressBar.setInnerVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置可开启存储功能，Cookie、数据库等，默认启用
     */
    public void setStorageEnable(boolean isEnable) {
        if (mWebSettings != null) {
            // Disabling turns off both database and DOM storage; the database path is only set
            // when enabling and a context exists.
            mWebSettings.setDatabaseEnabled(isEnable);
            if (isEnable && mContext != null) {
                String dir = mContext.getDir("database",
                        Context.MODE_PRIVATE).getPath();
                mWebSettings.setDatabasePath(dir);
            }
            mWebSettings.setDomStorageEnabled(isEnable);
        }

    }

    public void setWebViewClientEnable(boolean clientEnable) {
        // Passing false removes the WebViewClient but keeps the chrome client. After that,
        // progress hiding, error pages and delegation no longer happen on page events.
        if (clientEnable) {
            setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    return super.onJsAlert(view, url, message, result);
                }
            });
            setWebViewClient(new WebViewClient() {

                // Each override calls the CstWebClient first, when one is set, and then the
                // default WebViewClient behaviour.
                @Override
                public void doUpdateVisitedHistory(WebView view, String url,
                                                   boolean isReload) {
                    if (mWebClient != null)
                        mWebClient.doUpdateVisitedHistory(view, url, isReload);
                    super.doUpdateVisitedHistory(view, url, isReload);
                }

                @Override
                public void onFormResubmission(WebView view, Message dontResend,
                                               Message resend) {
                    if (mWebClient != null)
                        mWebClient.onFormResubmission(view, dontResend, resend);
                    super.onFormResubmission(view, dontResend, resend);
                }

                @Override
                public void onLoadResource(WebView view, String url) {
                    if (mWebClient != null)
                        mWebClient.onLoadResource(view, url);
                    super.onLoadResource(view, url);
                }

                @Override
                public void onPageFinished(final WebView view, final String url) {
                	// The progress bar is hidden at once, while the delegate hears about the
                	// finished page 400 ms later through handler. mWebClient is read when the
                	// runnable runs, so a client swapped in during the delay receives the call.
                	setProgressBarVisible(false);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mWebClient != null)
                                mWebClient.onPageFinished(view, url);
                        }
                    }, 400L);
                    super.onPageFinished(view, url);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    if (mWebClient != null)
                        mWebClient.onPageStarted(view, url, favicon);
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode,
                                            String description, String failingUrl) {
                    // The failure page and exception image are shown before the delegate sees the
                    // error.
                    loadUrlError(failingUrl);
                    setExceptionViewVisible(true);
                    if (mWebClient != null)
                        mWebClient.onReceivedError(view, errorCode, description,
                                failingUrl);
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }

                @Override
                public void onReceivedHttpAuthRequest(WebView view,
                                                      HttpAuthHandler handler, String host, String realm) {
                    if (mWebClient != null)
                        mWebClient.onReceivedHttpAuthRequest(view, handler, host, realm);
                    super.onReceivedHttpAuthRequest(view, handler, host, realm);
                }

                @SuppressLint("NewApi")
                @Override
                public void onReceivedLoginRequest(WebView view, String realm,
                                                   String account, String args) {
                    if (mWebClient != null)
                        mWebClient.onReceivedLoginRequest(view, realm, account, args);
                    super.onReceivedLoginRequest(view, realm, account, args);
                }

                @Override
                public void onReceivedSslError(WebView view,
                                               SslErrorHandler handler, SslError error) {
                    if (mWebClient != null)
                        mWebClient.onReceivedSslError(view, handler, error);
                    // The exception image is shown after the delegate has seen the SSL error.
                    setExceptionViewVisible(true);
                    super.onReceivedSslError(view, handler, error);
                }

                @Override
                public void onScaleChanged(WebView view, float oldScale,
                                           float newScale) {
                    if (mWebClient != null)
                        mWebClient.onScaleChanged(view, oldScale, newScale);
                    super.onScaleChanged(view, oldScale, newScale);
                }

                @Override
                public void onTooManyRedirects(WebView view, Message cancelMsg,
                                               Message continueMsg) {
                    if (mWebClient != null)
                        mWebClient.onTooManyRedirects(view, cancelMsg, continueMsg);
                    super.onTooManyRedirects(view, cancelMsg, continueMsg);
                }

                @Override
                public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
                    if (mWebClient != null)
                        mWebClient.onUnhandledKeyEvent(view, event);
                    super.onUnhandledKeyEvent(view, event);
                }

                @SuppressLint("NewApi")
                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view,
                                                                  String url) {
                    // The delegate method returns void, so it can only observe requests; the
                    // response always comes from super.
                    if (mWebClient != null)
                        mWebClient.shouldInterceptRequest(view, url);
                    return super.shouldInterceptRequest(view, url);
                }

                @Override
                public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                    // As with requests, the delegate only observes here; the decision about the
                    // key event comes from super.
                    if (mWebClient != null)
                        mWebClient.shouldOverrideKeyEvent(view, event);
                    return super.shouldOverrideKeyEvent(view, event);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // This is the only callback where the delegate's return value decides the
                    // outcome. Returning true stops the WebView from loading the URL; without a
                    // delegate, false lets it load.
                    if (mWebClient != null)
                        return mWebClient.shouldOverrideUrlLoading(view, url);
                    return false;
                }

            });
        } else
            setWebViewClient(null);
    }
}
