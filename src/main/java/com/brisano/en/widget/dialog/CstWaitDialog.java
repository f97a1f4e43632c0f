/*
 * Wraps a centred, untitled loading dialog over an Activity. The dialog is built on first show,
 * and showGifLoading then hides the progress bar and starts a frame animation in the image view.
 * cancel and its delayed forms close the dialog and stop both animations. Delays are posted to a
 * Handler made on the constructing thread. Most calls check for a null or finishing activity
 * before touching the window.
 */
package com.brisano.en.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisano.en.R;
import com.brisano.en.widget.loadview.AppProgressBar;

/**
 * 适用于程序内部展示正在请求数据以及需要点击屏蔽层的需求
 * 
 */
public class CstWaitDialog {

	private Activity activity;
	private Dialog dialog;
	private AppProgressBar progressBar;
	private ImageView image;
	/**
	 * Read by the back-key override: while true, onKeyDown returns false for back; while false, it
	 * reports the key handled.
	 */
	private boolean isCancle = true;
	private TextView titleText;
	private AnimationDrawable animationDrawable;
	private Handler handler;

	public CstWaitDialog(Activity activity) {
		this.activity = activity;
		// A no-argument Handler binds to the calling thread's Looper, so construct this on a
		// Looper thread such as the UI thread; delayed cancels run there.
		handler = new Handler();
	}

	private void init() {

		// With a null activity the dialog stays null, and the calls that check dialog skip their
		// window work.
		if (null != activity) {
			dialog = new Dialog(activity) {
				@Override
				public boolean onKeyDown(int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK)
						return !isCancle;
					return super.onKeyDown(keyCode, event);
				}
			};
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setGravity(Gravity.CENTER);
			// touching outside the dialog must not cancel it
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(true);
			// A transparent window background leaves only the inflated layout visible.
			dialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.cst_wait_dialog_layout, null);
			image = (ImageView) view.findViewById(R.id.cst_wait_dialog_img);
			progressBar = (AppProgressBar) view
					.findViewById(R.id.cst_wait_dialog_progressBar);
			titleText = (TextView) view.findViewById(R.id.cst_wait_dialog_text);
			progressBar.setProgressBarBackgroundColor(activity.getResources()
					.getColor(R.color.halftransparent_black));
			dialog.setContentView(view);
			// The bar starts animating at build time even though showGifLoading hides it right
			// after.
			progressBar.startAnimation();
			// The dialog offers this key listener every key before its own onKeyDown, so the back
			// override above is not reached.
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialogInterface, int keyCode,
						KeyEvent event) {
					// Consuming every key means back never dismisses the dialog.
					return true;
				}
			});
		}
	}

	/**
	 * @description: set gifImageView and loading textView.
	 * @param title
	 */
	private void setDialog(String title) {
		// A null or empty title keeps whatever text the view already shows.
		if (titleText != null && !TextUtils.isEmpty(title)) {
			titleText.setText(title);
		}
		if (image != null && activity != null) {
			// The cast assumes the resource inflates to an AnimationDrawable; it is kept in a
			// field so cancel can stop it.
			image.setImageResource(R.drawable.anim_gif_loading);
			animationDrawable = (AnimationDrawable) image.getDrawable();
			animationDrawable.start();
		}
	}

	private void setDialog(String title, boolean isProgressbar,
			Integer gifPicResId) {
		if (titleText != null && !TextUtils.isEmpty(title)) {
			titleText.setText(title);
		}
		// When isProgressbar is true, the bar is shown and animated and the image hidden; when
		// false, the bar is stopped and hidden and the image shown.
		if (progressBar != null && image != null) {
			if (isProgressbar) {
				progressBar.setVisibility(View.VISIBLE);
				image.setVisibility(View.GONE);
				progressBar.startAnimation();
			} else {
				progressBar.stopAnimation();
				progressBar.setVisibility(View.GONE);
				image.setVisibility(View.VISIBLE);
			}
		}
		// A non-null id becomes the image background, under whatever drawable the image already
		// holds.
		if (gifPicResId != null && image != null && activity != null) {
			image.setBackgroundDrawable(activity.getResources().getDrawable(
					gifPicResId));
		}
	}

	public void cancel() {
		// Nothing happens before the dialog exists or while the activity is finishing.
		if (dialog != null && activity != null && !activity.isFinishing()) {
			dialog.cancel();
			if (progressBar != null) {
				progressBar.stopAnimation();
			}
			if (animationDrawable != null) {
				animationDrawable.stop();
			}
		}
	}

	/**
	 * Posted runnables are never removed, so a dialog shown again within delayTime milliseconds is
	 * still cancelled when the delay ends.
	 */
	public void delayCancel(int delayTime) {
		if (handler != null) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					cancel();
				}
			}, delayTime);
		}
	}

	public void delayCancel(int delayTime, final DelayCancelListener listener) {
		if (handler != null) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// onDeal runs after cancel even when cancel skipped because the activity was
					// finishing.
					cancel();
					if (listener != null) {
						listener.onDeal();
					}

				}
			}, delayTime);
		}
	}

	/**
	 * Shows the gif loading dialog; only the title is used.
	 * @param title
	 *            等待的title
	 */
	public void show(String title, boolean is, Integer loadPicRes) {
		show(title, is, loadPicRes, false);
	}

	/**
	 * Shows the gif loading dialog; only the title is used.
	 * @param title
	 *            等待的title
	 */
	public void show(String title, boolean isShowGif, Integer loadPicRes,
			boolean isCancleable) {
		showGifLoading(title);
	}

	/**
	 * @description: shows the dialog with the gif loading animation and the given text.
	 * @param text
	 */
	public void showGifLoading(String text) {
		// The first show builds the dialog lazily.
		if (dialog == null) {
			init();
		}

		// The finishing check follows init, so a dialog may be built for a finishing activity but
		// is not shown.
		if (activity != null && activity.isFinishing()) {
			return;
		}
		if (dialog != null) {
			progressBar.setVisibility(View.GONE);
			// An already showing dialog is cancelled and shown again, so repeat calls just refresh
			// the text and animation.
			if (dialog.isShowing()) {
				dialog.cancel();
			}
			isCancle = isCancle;
			dialog.show();
		}
		// Runs even when no dialog was built; setDialog guards its own null views.
		setDialog(text);
	}

	/**
	 * Reports false until the first show has built the dialog.
	 */
	public boolean isShowing() {
		if (dialog != null)
			return dialog.isShowing();
		return false;
	}

	/**
	 * Before the first show the dialog is null, so the flag is dropped, and init then sets
	 * cancelable to true.
	 */
	public void setCancelable(boolean flag) {
		if (dialog != null)
			dialog.setCancelable(flag);
	}

	/**
	 * Callback fired after a delayed cancel.
	 */
	public interface DelayCancelListener {
		public void onDeal();
	}

}
