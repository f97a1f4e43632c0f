/*
 * Wraps an Android Dialog that shows a content view either pinned to a screen edge or placed
 * beside an anchor view, and animates it in and out. Construction creates the dialog with a
 * transparent style, sets the content view and registers a one-shot layout listener. When the
 * content view is first laid out, that listener gives its size to AnimHelper, which builds the
 * animators, and to ViewLocation, which computes the window position and starts the entry
 * animation. Configuration setters only change the shared window attributes lp. Dismissing through
 * DissMissDialog plays the exit animation and closes the window only when that animation ends.
 */
package com.brisano.en.widget.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import com.brisano.en.R;
import com.brisano.en.utils.LogUtils;

/**
 * 封装Dialog的显示、定位与进出动画
 */
public class DialogHelper {
    private static final String TAG = "DialogHelper";
    /**
     * Shared with the dialog so that dismiss() can play the exit animation before the window is
     * removed.
     */
    private AnimHelper animHelper;
    protected View contentView;
    /**
     * Zero until the content view's first global layout; ViewLocation uses them to centre or
     * right-align against the anchor.
     */
    private int contentViewW, contentViewH;
    protected Context context;

    private DissMissDialog dialog;
    private Window dialogWindow;
    /**
     * The window's own attribute object; autoAdjustSize is the only place in this class that
     * passes it back through setAttributes.
     */
    private WindowManager.LayoutParams lp;

    private int screenHeight;
    private int screenWidth;
    /**
     * Subtracted from the anchor's screen y so that window y values are measured from below the
     * status bar.
     */
    private int statusBarHeight;
    private ViewLocation viewLocation;

    public DialogHelper(Context context, int layout) {
        this(context, View.inflate(context, layout, null));
    }

    public DialogHelper(Context context, View contentView) {
        init(context, contentView);
    }

    /**
     * The listener removes itself first, so later layout passes do not re-measure or restart the
     * entry animation. The size must reach animHelper before updateLocation(true), because that
     * call starts the entry animation and needs the animators built by setContentViewH.
     */
    private void conputeContentView() {
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            @SuppressWarnings({"deprecation"})
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists only from API 16; older platforms only have
                // the deprecated name.
                if (Build.VERSION.SDK_INT >= 16) {
                    contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                contentViewW = contentView.getWidth();
                contentViewH = contentView.getHeight();
                animHelper.setContentViewH(contentViewH);
                LogUtils.d(TAG, "contentViewH:" + contentViewH + "contentViewW" + contentViewW);
                viewLocation.updateLocation(true);
            }
        });
    }

    /**
     * Adding 0.5 rounds to the nearest pixel for positive values, e.g. 16dp at density 2.0 gives
     * 32.0 + 0.5 = 32.5, truncated to 32.
     */
    public static int dip2px(Context mContext, float dipValue) {
        float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * getIdentifier returns 0 when the platform has no such dimen, and the height then stays 0.
     */
    private int getStatusBarHeight(Context context) {
        int result = 0;
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            result = context.getResources().getDimensionPixelSize(resId);
        }
        return result;
    }

    /**
     * The layout listener uses viewLocation and animHelper, and it only runs during a later layout
     * pass, after init has returned and both are set.
     */
    private void init(Context context, View contentView) {
        this.context = context;
        initScreenWidth(context);
        statusBarHeight = getStatusBarHeight(context);
        viewLocation = new ViewLocation();
        this.contentView = contentView;
        dialog = new DissMissDialog(context, R.style.Transparent);
        dialogWindow = dialog.getWindow();
        // By default the dialog is centred and sized to its content until setLocationWith* or
        // setW/setH change it.
        dialogWindow.setGravity(Gravity.CENTER);
        lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.setContentView(contentView);
        conputeContentView();
        animHelper = new AnimHelper().setContentView(contentView).setDialog(dialog);
        dialog.setAnimHelper(animHelper);
    }

    private void initScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    private void startAnim() {
        animHelper.showAnimationIn();
    }

    /**
     * Goes through DissMissDialog.dismiss, so an exit animation plays first when one exists;
     * dissmissNow skips it.
     */
    public void dissmiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void dissmissNow() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dissmissDialog();
        }
    }

    /**
     * The int becomes the float window alpha, where 0 is fully transparent and 1 fully opaque.
     */
    public void setAlp(int alp) {
        lp.alpha = alp;
    }

    public void setDimAmount(float amount) {
        lp.dimAmount = amount;
    }

    public DialogHelper setH(int h) {
        lp.height = h;
        return this;
    }

    /**
     * Pins the window to a screen edge; parent = true selects the slide-from-edge animations.
     */
    public DialogHelper setLocationWithRoot(int gravity) {
        dialogWindow.setGravity(gravity);
        animHelper.setGravity(gravity, true);
        return this;
    }

    public DialogHelper setLocationWithView(View parent) {
        return setLocationWithView(parent, Gravity.BOTTOM);
    }

    public DialogHelper setLocationWithView(View parent, int gravity) {
        return setLocationWithView(parent, gravity, 0, 0);

    }

    /**
     * Window gravity TOP|LEFT makes lp.x/lp.y absolute offsets from the top-left corner. If the
     * content has already been laid out, set() repositions at once; otherwise the layout callback
     * does it.
     */
    public DialogHelper setLocationWithView(View parent, int gravity, int xoff, int yoff) {
        dialogWindow.setGravity(Gravity.TOP | Gravity.LEFT);
        viewLocation.set(parent, gravity, xoff, yoff);
        animHelper.setGravity(gravity, false);
        return this;
    }

    public DialogHelper setOnCancelListener(DialogInterface.OnCancelListener l) {
        if (dialog != null) {
            dialog.setOnCancelListener(l);
        }
        return this;
    }

    public DialogHelper setW(int w) {
        lp.width = w;
        return this;
    }

    public DialogHelper setWH(int w, int h) {
        return setW(w).setH(h);
    }

    /**
     * If the content has not been laid out yet, the layout callback starts the entry animation
     * instead. Calling show() while the dialog is already showing does nothing.
     */
    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
            if (viewLocation.isContentViewInit()) {
                startAnim();
            }
        }
    }

    /**
     * 提供统一的Dialog动画支持
     */
    private static class AnimHelper {
        private View contentView;
        private int contentViewH;
        DissMissDialog dialog;
        /**
         * True when pinned to an edge (setLocationWithRoot), false when anchored to a view.
         */
        private boolean parent;
        private AnimatorSet animationSetIn = new AnimatorSet();
        private AnimatorSet animationSetOut = new AnimatorSet();
        /**
         * Milliseconds for the slide animators; the CENTER scale animators keep ObjectAnimator's
         * default duration.
         */
        private int duration = 100;
        private int gravity = Gravity.CENTER;
        private ObjectAnimator objectAnimatorIn;
        private ObjectAnimator objectAnimatorOut;

        public AnimHelper() {
        }

        /**
         * "y" moves the content inside its window. With height 300 pinned to BOTTOM, the view
         * starts 300 px low and rises to 0. Gravity.CENTER shares the vertical-centre bit with TOP
         * and BOTTOM, so BOTTOM | CENTER_HORIZONTAL passes both the BOTTOM and CENTER tests, and
         * BOTTOM wins because it is tested first.
         */
        private void initAnim() {
            if (parent) {

                if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
                    objectAnimatorIn = ObjectAnimator.ofFloat(contentView, "y", contentViewH, 0).setDuration(duration);
                    objectAnimatorOut = ObjectAnimator.ofFloat(contentView, "y", 0, contentViewH).setDuration(duration);
                } else if ((gravity & Gravity.TOP) == Gravity.TOP) {
                    objectAnimatorIn = ObjectAnimator.ofFloat(contentView, "y", -contentViewH, 0).setDuration(duration);
                    objectAnimatorOut = ObjectAnimator.ofFloat(contentView, "y", 0, -contentViewH).setDuration(duration);
                } else if ((gravity & Gravity.CENTER) == Gravity.CENTER) {
                    objectAnimatorIn = ObjectAnimator.ofFloat(contentView, "scaleY", 0, 1);
                    objectAnimatorOut = ObjectAnimator.ofFloat(contentView, "scaleY", 1, 0);
                }
            } else {
                // When anchored, TOP means the dialog sits above the anchor, so the slide
                // directions are the mirror of the edge-pinned case. Any other gravity leaves the
                // previous animators in place, which are null on the first call.
                if ((gravity & Gravity.TOP) == Gravity.TOP) {
                    objectAnimatorIn = ObjectAnimator.ofFloat(contentView, "y", contentViewH, 0).setDuration(duration);
                    objectAnimatorOut = ObjectAnimator.ofFloat(contentView, "y", 0, contentViewH).setDuration(duration);
                } else if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
                    objectAnimatorIn = ObjectAnimator.ofFloat(contentView, "y", -contentViewH, 0).setDuration(duration);
                    objectAnimatorOut = ObjectAnimator.ofFloat(contentView, "y", 0, -contentViewH).setDuration(duration);
                }
            }
            // No exit animation matches this gravity
            if (objectAnimatorOut == null) {
                return;
            }
            // An animator kept from an earlier call would otherwise collect a second listener and
            // close the dialog twice.
            objectAnimatorOut.removeAllListeners();
            objectAnimatorOut.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // dissmissDialog closes the window directly; calling dismiss() here would
                    // start the exit animation again.
                    dialog.dissmissDialog();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationStart(Animator animation) {
                }
            });
        }

        public AnimHelper setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        /**
         * Called from the layout callback, so contentView must already be set when the animators
         * are built.
         */
        public AnimHelper setContentViewH(int contentViewH) {
            this.contentViewH = contentViewH;
            initAnim();
            return this;
        }

        public AnimHelper setDialog(DissMissDialog dialog) {
            this.dialog = dialog;
            return this;
        }

        public void setGravity(int gravity, boolean parent) {
            this.gravity = gravity;
            this.parent = parent;
            // Zero means the view is not laid out yet; setContentViewH builds the animators later.
            if (contentViewH != 0) {
                initAnim();
            }

        }

        public void showAnimationIn() {
            if (objectAnimatorIn != null) {
                // A fresh set on each show, so repeated shows do not add the same animator to one
                // set again.
                animationSetIn = new AnimatorSet();
                animationSetIn.play(objectAnimatorIn);
                animationSetIn.start();
            }
        }

        public void showAnimationOut() {
            if (objectAnimatorOut != null) {
                animationSetOut.play(objectAnimatorOut);
                // The animator is started directly, and its end listener then closes the dialog.
                objectAnimatorOut.start();
            } else if (dialog != null) {
                // Without an exit animation, close the dialog directly
                dialog.dissmissDialog();
            }
        }
    }

    /**
     * 自定义Dialog，在Dismiss的时候自动播放退出动画
     */
    private static class DissMissDialog extends Dialog {

        private AnimHelper animHelper;

        public DissMissDialog(Context context, int theme) {
            super(context, theme);
        }

        /**
         * Every route into Dialog.dismiss, including cancel, plays the exit animation first when
         * animHelper is set.
         */
        @Override
        public void dismiss() {
            if (animHelper != null) {
                animHelper.showAnimationOut();
            } else {
                dissmissDialog();
            }
        }

        // 直接关闭，不播放退出动画
        public void dissmissDialog() {
            // The only path here that actually removes the window.
            super.dismiss();
        }

        public void setAnimHelper(AnimHelper animHelper) {
            this.animHelper = animHelper;
        }
    }

    /**
     * 封装View的跟随与自动定位<br>
     * 默认使用底部居中跟随
     */
    private class ViewLocation {
        private int hight;
        /**
         * False until the first layout of the content view; until then set() only stores the
         * anchor data.
         */
        private boolean isContentViewInit;
        private int[] location = new int[2];
        /**
         * By default the dialog sits below the anchor, centred horizontally.
         */
        private int gravity = Gravity.BOTTOM | Gravity.CENTER;
        private int offsetX = 0;
        private int offsetY = 0;
        private int updateX;
        private int updateY;
        private int width;

        public ViewLocation() {

        }

        /**
         * 根据UpdateX和UpdateY完成对View的定位
         */
        private void autoAdjustSize() {
            lp.x = updateX;
            lp.y = updateY;
            dialogWindow.setAttributes(lp);
        }

        /**
         * @return the isContentViewInit
         */
        public boolean isContentViewInit() {
            return isContentViewInit;
        }

        /**
         * 设置需要定位的View
         */
        public void set(View view, int gravity, int xoff, int yoff) {
            // Position and size are read only here, so a later move of the anchor is not followed
            // until set() is called again.
            view.getLocationOnScreen(location);
            location[1] = location[1] - statusBarHeight;
            width = view.getWidth();
            hight = view.getHeight();
            offsetX = xoff;
            offsetY = yoff;
            this.gravity = gravity;
            if (isContentViewInit) {
                updateLocation();
            }
        }

        /**
         * Example: anchor at x 100, y 500, size 200x50, content 120x80, offsets 0. The default
         * gives x = (200-120)/2 + 100 = 140 and y = 500 + 50 = 550. TOP gives y = 500 - 80 = 420,
         * LEFT gives x = 100 and RIGHT gives x = 100 + 200 - 120 = 180. Positive offsets push the
         * dialog away from the anchor on each side.
         */
        public void updateLocation() {
            updateX = (width - DialogHelper.this.contentViewW) / 2 + offsetX
                    + location[0];
            updateY = location[1] + hight + offsetY;
            if ((this.gravity & Gravity.TOP) == Gravity.TOP) {
                updateY = location[1] - DialogHelper.this.contentViewH - offsetY;
            }
            if ((this.gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
                updateY = location[1] + hight + offsetY;
            }
            if ((this.gravity & Gravity.LEFT) == Gravity.LEFT) {
                updateX = location[0] - offsetX;
            }
            if ((this.gravity & Gravity.RIGHT) == Gravity.RIGHT) {
                updateX = location[0]
                        + offsetX
                        + width
                        - DialogHelper.this.contentViewW;
            }
            autoAdjustSize();
        }

        /**
         * 处理在View加载完成后设置的定位
         */
        public void updateLocation(boolean isContentViewInit) {
            // Runs from the layout callback, so this is where the entry animation starts when
            // show() came before layout.
            this.isContentViewInit = isContentViewInit;
            updateLocation();
            DialogHelper.this.startAnim();

        }

    }

}
