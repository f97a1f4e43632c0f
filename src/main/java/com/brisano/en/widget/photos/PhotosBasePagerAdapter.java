/*
 * Base pager adapter that inflates one zoomable page per item, loads its bitmap from a URL with
 * Ion, and drives a load-state overlay. Each page gets the shared touch listener and a reload
 * action on its overlay. Pages are tagged with their position so callers can find the current one.
 * POSITION_NONE makes every page rebuild on each data change.
 */
package com.brisano.en.widget.photos;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.brisano.en.R;
import com.brisano.en.BrisaNoApp;

import java.util.ArrayList;
import java.util.List;

/** 实现加载  */
public abstract class PhotosBasePagerAdapter<T> extends PagerAdapter {
    protected Context context;
    protected List<T> list;
    protected List<Boolean> successList; // 加载跟过
    private PhotoViewAttacherTouchListener mTouchListener;// touch

    public PhotosBasePagerAdapter(Context context, List<T> list) {
        this.context = context;
        // Keeps the caller's list by reference, so changes to it show after notifyDataSetChanged.
        this.list = list;
        this.successList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each page's key object is its root view, as returned by instantiateItem.
        return view == o;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is destroyed and recreated on notifyDataSetChanged, which also restarts its
        // image load.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        if (view != null) {
            container.removeView(view);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent; the container adds it further down.
        View mView =  LayoutInflater.from(context).inflate(R.layout.big_img_layout, null);
        if(mView != null) {
            final String url = getCurrentImgUrl(position);
            final PhotoView img = (PhotoView) mView.findViewById(R.id.big_img_photoview);
            final PhotosLoadView loadView = (PhotosLoadView) mView.findViewById(R.id.big_img_loadview);

            if(img != null) {
                img.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Pages take the listener set before they are created; a later setTouchListener
                // call does not reach existing pages.
                img.setPhotoViewAttacherTouchLListener(mTouchListener);
                img.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                onLoad(img, loadView, url);
                setOnReloadListener(loadView, new PhotosLoadView.OnReloadListener() {
                    @Override
                    public void onReload() {
                        // With no URL the outer reload listener is told first. The retry below
                        // then reports failure again at once, because an empty URL never loads.
                        if(url == null) {
                            if(onReloadListener != null) {
                                onReloadListener.onReload();
                            }
                        }
                        onLoad(img, loadView, url);
                    }
                });
            }

            // The Integer position tag lets the fragment find the current page with
            // findViewWithTag.
            mView.setTag(position);
            container.addView(mView);
            return mView;
        }

        // Fallback when no view was inflated; isViewFromObject then compares against the
        // container.
        return container;
    }

    private void onLoad(PhotoView img, final PhotosLoadView loadView, String url) {
        loadImage(img, url, new OnLoadImageListener() {
            @Override
            public void loadResult(boolean suscess) {
                // Both branches pass loading=false: success passes error=false and failure passes
                // error=true.
                if(suscess) {
                    setLoadView(loadView, false, false);
                } else {
                    setLoadView(loadView, false, true);
                }
            }
        });
    }

    // load image
    protected void loadImage(final ImageView img, String url, final OnLoadImageListener listener) {
        // With a null ImageView nothing is loaded and the listener is never called, so the overlay
        // keeps its current state.
        if(img != null) {
            if(!TextUtils.isEmpty(url)) {
                // Loads through the application context, so the request does not depend on the
                // adapter's context.
                Ion.with(BrisaNoApp.getInstance()).load(url).asBitmap().setCallback(new FutureCallback<Bitmap>() {
                    @Override
                    public void onCompleted(Exception e, Bitmap result) {
                        // Only a non-null bitmap counts as success; the Exception argument is not
                        // examined.
                        if(result != null) {
                            img.setImageBitmap(result);
                            if(listener != null) {
                                listener.loadResult(true);
                            }
                        } else {
                            if(listener != null) {
                                listener.loadResult(false);
                            }
                        }
                    }
                });
            } else {
                // A null or empty URL fails at once without a request.
                if(listener != null) {
                    listener.loadResult(false);
                }
            }
        }
    }

    // 加载状态view
    protected void setLoadView(PhotosLoadView loadView, boolean loading, boolean error) {
        if(loadView != null) {
            loadView.setVisible(loading, error);
        }
    }

    protected void setOnReloadListener(PhotosLoadView loadView, PhotosLoadView.OnReloadListener onReloadListener) {
        if(loadView != null) {
            loadView.setOnReLoadListener(onReloadListener);
        }
    }

    public interface OnLoadImageListener {
        void loadResult(boolean isSuscess);
    }

    public void setTouchListener(
            PhotoViewAttacherTouchListener touchLListener) {
        this.mTouchListener = touchLListener;
    }

    protected abstract String getCurrentImgUrl(int position);

    /**
     * Null or empty content leaves the old text in place.
     */
    protected void setText(TextView tv, String content) {
        if(tv != null && !TextUtils.isEmpty(content)) {
            tv.setText(content);
        }
    }

    /** 重新加载 */
    private OnReloadListener onReloadListener;

    /**
     * Outer hook that runs when a page without a URL asks to reload.
     */
    public interface OnReloadListener {
        void onReload();
    }

    public void setOnReloadListener(OnReloadListener onReloadListener) {
        this.onReloadListener = onReloadListener;
    }
}
