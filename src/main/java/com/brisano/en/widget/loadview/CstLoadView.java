/*
 * A LinearLayout that inflates one layout holding a progress bar, an exception image and two
 * no-data text views, and switches among loading, error and empty states. setVisible drives the
 * progress bar, exception image and first text view, while setNoDataBgResource drives the second
 * text view on its own. Tapping the exception image forwards to the registered OnReloadListener.
 * Most setters null-check their child view, so they do nothing when inflation was skipped.
 */
package com.brisano.en.widget.loadview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brisano.en.R;
import com.brisano.en.net.env.Constant;
import com.brisano.en.utils.DisplayUtils;

public class CstLoadView extends LinearLayout {
	public interface OnReloadListener {
		public void reLoad();
	}

	/**
	 * xml中显示无网络或没有数据时显示的图片
	 */
	private ImageView exception;

	/**
	 * Reads reLoadListener at click time, so a listener set after construction still works; a
	 * click with no listener set does nothing.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.app_exception) {// 重新加载
				if (reLoadListener != null) {
					reLoadListener.reLoad();
				}
			}

		}
	};

	private Context context;

	private View layout;

	private TextView noDataTv;

	private TextView noData;

	private AppProgressBar progressBar;

	private ImageView reLoad;

	// 重新加载监听器
	private OnReloadListener reLoadListener;

	public CstLoadView(Context context) {
		super(context);
		init(context);
	}

	public CstLoadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * With a null context nothing is inflated and every child field stays null. Inflating with a
	 * null parent drops the root's own layout attributes, so addView gives it this LinearLayout's
	 * default params.
	 */
	private void init(Context mContext) {
		context = mContext;
		if (mContext != null) {
			layout = LayoutInflater.from(mContext).inflate(R.layout.cst_load_view, null);
			addView(layout);
			initView(layout);
			setOnClick();
		}
	}

	// ********************************* find view start ********************************* //
	private void initView(View view) {
		noData = (TextView) view.findViewById(R.id.app_load_no_data);
		noDataTv = (TextView) view.findViewById(R.id.app_tv_no_data);
		progressBar = (AppProgressBar) view.findViewById(R.id.app_progress);
		exception = (ImageView) view.findViewById(R.id.app_exception);
		progressBar.setColorSchemeResources(Constant.MD_RF_COLOR);
	}

	// ********************************* find view end ********************************** //

	private void setChild(View view) {
		if (view != null) {
			// The cast requires the child's parent in cst_load_view to be a FrameLayout. The top
			// margin is 20dp converted to pixels.
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
			params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			params.topMargin = DisplayUtils.dip2px(20);
			view.setLayoutParams(params);
		}
	}

	private void setOnClick() {
		exception.setOnClickListener(clickListener);
	}

	/**
	 * Hidden children use INVISIBLE, so they keep their space. For an AppProgressBar the same
	 * state is also passed to setInnerVisibility.
	 */
	private void setViewVisible(View view, boolean visible) {
		if (view != null) {
			if (visible) {
				view.setVisibility(View.VISIBLE);
				if (view instanceof AppProgressBar) {
					((AppProgressBar) view).setInnerVisibility(View.VISIBLE);
				}
			} else {
				view.setVisibility(View.INVISIBLE);
				if (view instanceof AppProgressBar) {
					((AppProgressBar) view).setInnerVisibility(View.INVISIBLE);
				}
			}
		}
	}

	public void clearNoDataImg() {
		if (noData != null) {
			noData.setCompoundDrawables(null, null, null, null);
		}
	}

	public ImageView getException() {
		return exception;
	}

	public TextView getNoData() {
		return noData;
	}

	public AppProgressBar getProgressBar() {
		return progressBar;
	}

	/**
	 * True only while the view is exactly VISIBLE. INVISIBLE, GONE or a missing view all give
	 * false.
	 */
	public boolean isException() {
		if (exception != null) {
			return exception.getVisibility() == View.VISIBLE;
		}
		return false;
	}

	public boolean isNoData() {
		if (noData != null) {
			return noData.getVisibility() == View.VISIBLE;
		}
		return false;
	}

	public boolean isProgressbar() {
		if (progressBar != null) {
			return progressBar.getVisibility() == View.VISIBLE;
		}
		return false;
	}

	/**
	 * Moves the no-data text and progress bar to the top centre with a 20dp top margin, instead of
	 * where the layout places them.
	 */
	public void onTop() {
		setChild(noData);
		setChild(progressBar);
	}

	public void setExceptionBackgroundColor(int color) {
		if (exception != null) {
			exception.setBackgroundColor(color);
		}
	}

	public void setExceptionBackgroundResource(int exceptionBackgroundResourceId) {
		if (exception != null) {
			exception.setBackgroundResource(exceptionBackgroundResourceId);
		}
	}

	public void setExceptionImageResource(int imageResId) {
		if (exception != null) {
			exception.setImageResource(imageResId);
		}
	}

	public void setNoDataBackgroundColor(int color) {
		if (noData != null) {
			noData.setBackgroundColor(color);
		}
	}

	public void setNoDataBackgroundResource(int noDataBackResId) {
		if (noData != null) {
			noData.setBackgroundResource(noDataBackResId);
		}
	}

	/**
	 * @param iconResId
	 *            图标资源id，-1表示不设置图标
	 * @param textContent
	 *            文本内容
	 * @param visible
	 *            可见性
	 */
	public void setNoDataBgResource(int iconResId, String textContent, boolean visible) {
		setViewVisible(noDataTv, visible);
		// The whole view becomes GONE when visible is false, which also hides the progress bar and
		// exception image. The text and icon below are still updated when text is given.
		setVisibility(visible ? View.VISIBLE : View.GONE);
		invalidate();
		// Empty or null text leaves the old text and icon unchanged. An iconResId of -1 changes
		// the text but keeps any icon already shown.
		if (noDataTv != null && !TextUtils.isEmpty(textContent)) {
			noDataTv.setText(textContent);
			if (-1 != iconResId) {

				Drawable drawable = context.getResources().getDrawable(iconResId);
				// The intrinsic-bounds variant sizes the drawable itself, unlike setNoDataMsg,
				// which sets bounds by hand.
				noDataTv.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
			}
		}
		invalidate();
	}

	public void setNoDataContent(String nodataContent) {
		if (nodataContent != null && noData != null) {
			noData.setText(nodataContent);
		}
	}

	public void setNoDataMsg(String noDataMsg, int noDataImgId) {
		if (noData == null) {
			return;
		}
		// A null message clears the text rather than leaving the old one.
		noDataMsg = (noDataMsg == null) ? "" : noDataMsg;
		noData.setText(noDataMsg);
		Drawable d = context.getResources().getDrawable(noDataImgId);
		if (d != null) {
			// setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
			// minimum size first.
			d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
			noData.setCompoundDrawables(null, d, null, null);
		}
	}

	public void setOnReLoadListener(OnReloadListener listener) {
		reLoadListener = listener;
	}

	public void setProgressBackgroudColor(int progressBackgroudColor) {
		if (progressBar != null) {
			progressBar.setBackgroundColor(progressBackgroudColor);
		}
	}

	public void setReloadBackgroundColor(int color) {
		if (reLoad != null) {
			reLoad.setBackgroundColor(color);
		}
	}

	public void setReloadBackgroundResource(int color) {
		if (reLoad != null) {
			reLoad.setBackgroundResource(color);
		}
	}

	/**
	 * For example, setVisible(false, true, false) shows only the exception image, leaves the other
	 * two INVISIBLE and keeps this view VISIBLE. With all three false, this view becomes GONE.
	 */
	public void setVisible(boolean isProgress, boolean isException, boolean isNoData) {
		setViewVisible(progressBar, isProgress);
		setViewVisible(exception, isException);
		setViewVisible(noData, isNoData);
		if (isProgress || isException || isNoData) {
			setVisibility(View.VISIBLE);
		} else {
			setVisibility(View.GONE);
		}
		invalidate();
	}

}
