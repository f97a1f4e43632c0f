/*
 * Base full-screen image viewer activity. It reads the image list and start index from the intent,
 * builds a transparent top bar with back and save buttons, and hosts a pager fragment. The
 * fragment registered through replace receives save requests from the bar's right button. Calls
 * forwarded from the fragment toggle the top bar, and the caption view when isIntro is true, with
 * slide animations that set the final visibility only when they end.
 */
package com.brisano.en.widget.photos;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.brisano.en.R;
import com.brisano.en.base.BaseActivity;
import com.brisano.en.utils.StatusBarUtil;
import com.brisano.en.widget.topbanner.CstTopBanner;

import java.util.List;

/** 图片查看器 基类  */
public abstract class PhotosBaseActivity<T> extends BaseActivity {
    /**
     * The intent extras, kept so subclasses can pass them on to their fragment.
     */
    protected Bundle bundle;
    protected List<T> list;
    /**
     * Zero-based start page from the "key-int" extra, 0 when absent.
     */
    protected int defaultPosition;

    // ui
    protected CstTopBanner topBanner;
    protected TextView intro;

    // anim
    private Animation topInAnim;
    private Animation topOutAnim;

    private Animation bottomInAnim;
    private Animation bottomOutAnim;

    // other
    protected PhotosBaseFragment<T> fragment;

    @Override
    protected void setStatusBarColor() {
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarColor(this, R.color.black);
    }

    @Override
    protected int getStatusBarType() {
        return 4;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so the left_in/right_out pair replaces the default exit
        // transition.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // bundle
        bundle = getIntent().getExtras();
        // The extras and the list are read before super.onCreate, so they are already set while
        // the base class's onCreate runs.
        if(bundle != null) {
            // The list arrives as a Serializable under "key-list"; the cast to List<T> is
            // unchecked.
            list = (List<T>) bundle.getSerializable("key-list");
        }

        // int
        defaultPosition = getIntent().getIntExtra("key-int", 0);

        // super
        super.onCreate(savedInstanceState);

        // init
        initAnimation();

        // setcontent
        setContentView(R.layout.photos_activity);

        // The views are looked up only after setContentView, so init must run after it.
        init();
    }

    private void init() {
        intro = (TextView) findViewById(R.id.photos_activity_intro);

        // topBanner
        topBanner = (CstTopBanner) findViewById(R.id.photos_activity_topbanner);
        // The back arrow behaves like the system back key, including the slide transition.
        topBanner.setLeft(R.drawable.arrow_white_left, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // title
        String centerTitle;
        // An empty or missing list falls back to a generic title string.
        if(list != null && list.size() > 0) {
            // Evaluation runs left to right, so the integers are added before concatenation:
            // defaultPosition 2 in a list of 5 gives "3/5".
            centerTitle = defaultPosition + 1 + "/" + list.size();
        } else {
            centerTitle = getString(R.string.base_photo);
        }
        topBanner.setCentreTextColor(getResources().getColor(R.color.white));
        setCenterTitle(centerTitle);

        // right
        topBanner.setRight(R.drawable.img_save, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save goes to the fragment registered through replace; a tap before one is
                // registered does nothing.
                if(fragment != null) {
                    fragment.onSaveImg();
                }
            }
        });

        // bg
        topBanner.setBgColor(getResources().getColor(R.color.full_transparent));
    }

    /**
     * A null or empty title is ignored, so the previous title stays shown.
     */
    public void setCenterTitle(String centerTitle) {
        if(topBanner != null) {
            if(!TextUtils.isEmpty(centerTitle)) {
                topBanner.setCentre(null, centerTitle, null);
            }
        }
    }

    /**
     * Null or empty text clears the caption instead of leaving the old text.
     */
    protected void setIntro(String intro) {
        if(!TextUtils.isEmpty(intro)) {
            setTextView(this.intro, intro);
        } else {
            setTextView(this.intro, "");
        }
    }

    /**
     * The top bar and the caption each toggle on their own visibility, so they can get out of step
     * if only one was changed elsewhere.
     */
    protected void onAminBottom2Top() {
        onSingleTopAnim();
        if(isIntro()) {
            onSigleBottomAnim();
        }
    }

    /**
     * Decides whether the caption takes part in the toggle and whether its animations are loaded
     * at all.
     */
    protected abstract boolean isIntro();

    private void initAnimation() {
        // top
        topInAnim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.top_in);
        topOutAnim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.top_out);

        // bottom
        if(isIntro()) {
            // When isIntro is false the bottom animations stay null, and setAnim then skips the
            // caption.
            bottomInAnim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.bottom_in);
            bottomOutAnim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.bottom_out);
        }
    }

    private boolean isVisible(View view) {
        if(view != null && view.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    /**
     * A visible bar slides out and ends GONE; a hidden bar slides in and ends VISIBLE.
     */
    protected void onSingleTopAnim() {
        // anim
        if(isVisible(topBanner)) {
            setAnim(topBanner,topOutAnim, false);
        } else {
            setAnim(topBanner,topInAnim, true);
        }
    }

    protected void onSigleBottomAnim() {
        // anim
        if(isVisible(intro)) {
            setAnim(intro,bottomOutAnim, false);
        } else {
            setAnim(intro,bottomInAnim, true);
        }
    }

    /**
     * The visibility changes only in onAnimationEnd, so a view stays on screen while it slides
     * out. The listener is set again on each call because the same Animation objects are reused
     * for every toggle.
     */
    private void setAnim(final View v, Animation animation, final boolean endVisible) {
        if(v != null && animation != null) {
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // nothing
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    setVisible(v, endVisible);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    // nothing
                }
            });
            v.startAnimation(animation);
        }
    }

    private void setTextView(TextView view, String text) {
        if(view != null && text != null) {
            view.setText(text);
        }
    }

    private void setVisible(View v, boolean visible) {
        if(v != null) {
            if(visible) {
                v.setVisibility(View.VISIBLE);
            } else {
                // GONE rather than INVISIBLE, so the hidden view gives up its layout space.
                v.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void setBgColor() {
        layout.setBackgroundResource(R.color.black3);
    }

    @Override
    public void replace(Fragment fragment) {
        // Only a PhotosBaseFragment is remembered for saving; any other fragment is still shown,
        // and the earlier reference is kept.
        if(fragment instanceof PhotosBaseFragment) {
            this.fragment = (PhotosBaseFragment) fragment;
        }
        if(fragment == null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // commitAllowingStateLoss lets the swap go ahead even after the state is saved, at the
        // risk of it not being restored.
        transaction.replace(R.id.photos_activity_replace, fragment).commitAllowingStateLoss();
    }
}
