/*
 * Base fragment that loads a subclass-supplied URL into a CstWebView inside a swipe-to-refresh
 * layout and exposes itself to page script under the name "android". Pull-down starts disabled.
 * When a page finishes or fails, onFinsh enables it if the page is at the top and the subclass
 * allows it. Any scroll turns it off again, and onTop turns it back on only when no load is
 * running. A refresh calls onLoad again, and onFinsh then hides the spinner. Link clicks go
 * through JumpUtils, which can report an in-page load so the progress bar shows.
 */
package com.brisano.en.webview;

import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.brisano.en.R;
import com.brisano.en.base.BaseFragment;
import com.brisano.en.net.env.Constant;
import com.brisano.en.utils.DisplayUtils;
import com.brisano.en.utils.JumpUtils;
import com.brisano.en.widget.pullrecyclerview.CstSwipeRefreshLayout;
import com.brisano.en.widget.toast.SWToast;

/**
 * <p>
 * 下拉刷新页面
 * </p>
 */
public abstract class BaseWebPullDownFragment extends BaseFragment
{
	protected Bundle bundle;

	protected View mStatusBar;

	protected Handler            handler;
	protected RelativeLayout     layout;
	protected CstWebView         webView;
	protected CstSwipeRefreshLayout refreshLayout;
	private   FrameLayout replaceLayout;

	public BaseWebPullDownFragment()
	{
		// Handler() binds to the constructing thread's Looper. The script callbacks below use it
		// to leave the WebView's background thread before touching the UI.
		handler = new Handler();
	}

	protected int getHeight()
	{
		// Screen height minus 50.5 dp and the status bar height, used as the web view's minimum
		// height.
		return Constant.SCREEN_HEIGHT - DisplayUtils.dip2px(50.5f) - Constant.STATUSBAR_HEIGHT;
	}

	/**
	 * 获取布局
	 */
	@Override
	protected int getLayoutId()
	{
		return R.layout.base_pull_down_web_fragment;
	}

	/**
	 * 是否允许下拉刷新
	 */
	protected abstract boolean getPullDownEnable();

	/**
	 * 获取路径
	 *
	 * @return 路径
	 */
	protected abstract String getUrl();

	@Override
	protected void initView(Bundle savedInstanceState)
	{
		// Any failure here is printed and swallowed, which can leave later fields null, so most
		// methods below check for null first.
		try
		{
			bundle = getArguments();

			mStatusBar = findViewById(R.id.status_bar);
			layout = (RelativeLayout)findViewById(R.id.base_pull_down_web_fragment_layout);
			webView = (CstWebView)findViewById(R.id.base_pull_down_web_fragment_webview);
			refreshLayout = (CstSwipeRefreshLayout)findViewById(R.id.base_pull_down_web_fragment_srf);
			replaceLayout = (FrameLayout)findViewById(R.id.base_pull_down_web_fragment_replace);


			webView.setMinimumHeight(getHeight());
			webView.setWebClient(webClient);
			webView.setOnScrollerListener(onScrollerListener);
			// Page script can call only the public methods marked @JavascriptInterface on this
			// fragment.
			webView.addJavascriptInterface(this, "android");

			// Stays off until the first page finishes or fails, so the user cannot pull during the
			// initial load.
			refreshLayout.setEnabled(false);
			refreshLayout.setColorSchemeResources(Constant.MD_RF_COLOR);

			onLoad();
		} catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 出现异常
	 *
	 * @return 是否出现异常
	 */
	protected boolean isException()
	{
		if(webView != null)
			return webView.isException();
		else
			return false;
	}

	/**
	 * 自动下拉
	 */
	public void onAutoPullDown()
	{
		if(refreshLayout != null)
			refreshLayout.setRefreshing(true);
	}

	protected void onLoad()
	{
		if(webView != null)
			webView.loadUrl(getUrl());
	}

	@JavascriptInterface
	public void onOpenAlyPay(final String payParams)
	{
	}

	@Override
	public void onPause()
	{
		super.onPause();
		if(webView != null)
			webView.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if(webView != null)
			webView.onResume();
	}

	@JavascriptInterface
	public void onWebCallNative(final String protocol, final String data)
	{
		// Posted because script callbacks arrive off the UI thread, and a toast needs a looper
		// thread.
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				// "jump" and "execute" are accepted without action here; any other protocol shows
				// a warning toast.
				if(!PROTOCOL_JUMP.equals(protocol))
				{
					if(PROTOCOL_EXECUTE.equals(protocol))
					{//执行协议暂不处理
					} else
					{
						SWToast.showWarningToast("目前版本暂不支持该操作");
					}
				}
			}
		});
	}

	/**
	 * 设置刷新回调
	 */
	private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener()
	{
		@Override
		public void onRefresh()
		{
			onLoad();
		}
	};

	/**
	 * 设置滚动监听
	 */
	private CstWebView.OnScrollerListener onScrollerListener = new CstWebView.OnScrollerListener()
	{

		@Override
		public void onBottom()
		{
		}

		@Override
		public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY)
		{
		}

		@Override
		public void onScrollChanged(int l, int t, int oldl, int oldt)
		{
			// Any scroll turns pull-down off so that a drag inside the page scrolls the content
			// instead of starting a refresh.
			if(refreshLayout != null)
				refreshLayout.setEnabled(false);
		}

		@Override
		public void onTop()
		{
			if(refreshLayout != null)
				if(!webView.isLoading())
					refreshLayout.setEnabled(getPullDownEnable());
		}
	};

	/**
	 * 原生内页
	 */
	private OnWebViewLoadInSelfListener onLoadInSelfListener = new OnWebViewLoadInSelfListener()
	{
		@Override
		public void onLoad()
		{
			// Called when JumpUtils keeps a link inside this web view, so the progress bar shows
			// while it loads.
			if(webView != null)
				webView.setProgressBarVisible(true);
		}
	};

	/**
	 * 设置WebView监听
	 */
	private CstWebClient webClient = new CstWebClient()
	{
		@Override
		public void onPageFinished(WebView view, String url)
		{
			super.onPageFinished(view, url);

			onFinsh();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		{
			super.onReceivedError(view, errorCode, description, failingUrl);

			onFinsh();
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError error)
		{
			super.onReceivedSslError(view, sslErrorHandler, error);

			onFinsh();
		}

		@Override
		public void onTooManyRedirects(WebView view, Message dontResend, Message resend)
		{
			super.onTooManyRedirects(view, dontResend, resend);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// With standard WebViewClient rules, true cancels the WebView's own load of the URL
			// and false lets it proceed.
			return JumpUtils.dispatchByUrl(getActivity(), view, url, onLoadInSelfListener);
		}

	};

	/**
	 * <p>
	 * 加载完成
	 * </p>
	 */
	private void onFinsh()
	{
		// Success, HTTP error and SSL error all end here, so pull-down and the spinner are reset
		// whichever way a load ends.
		if(refreshLayout != null)
		{
			if(webView != null)
				if(webView.isTop())
					refreshLayout.setEnabled(getPullDownEnable());

			if(refreshLayout.isEnabled())
				refreshLayout.setOnRefreshListener(onRefreshListener);

			// Posted so that the spinner stops after the pending layout work, even when a refresh
			// began in the same frame.
			refreshLayout.post(new Runnable()
			{
				@Override
				public void run()
				{
					refreshLayout.setRefreshing(false);
				}
			});
		}
	}

	/**
	 * For subclasses to switch the progress bar and the exception view together.
	 */
	protected void setLoadViewVisible(boolean visible, boolean exceptionVisible)
	{
		if(webView != null)
		{
			webView.setProgressBarVisible(visible);
			webView.setExceptionViewVisible(exceptionVisible);
		}
	}

	private final String PROTOCOL_JUMP    = "jump";
	private       String PROTOCOL_EXECUTE = "execute";
}
