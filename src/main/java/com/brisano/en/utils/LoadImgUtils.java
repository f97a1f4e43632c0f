/*
 * Loads images into ImageViews through two libraries. The loadBitmap group uses Ion with the
 * static context that setContext must store first. The other loaders use Glide, or Ion's ImageView
 * builder, with the context or view they are given. Most Glide loaders choose the source by
 * prefix: a url starting with "http" is loaded as a remote address, and anything else as a local
 * file path. Fallback images come from a passed resource id or from fixed drawables such as
 * icon_user_default, img_video_default or the launcher icon. The instance methods clear Glide's
 * caches, and pauseRequests and resumeRequests stop and restart Glide loading for a context.
 */
package com.brisano.en.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.brisano.en.R;
import com.brisano.en.glide.GlideRoundTransform;
import com.brisano.en.model.listener.SimpleListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

/**
 * 加载图片工具类
 */
public class LoadImgUtils {

    /**
     * Shared by every loadBitmap overload for Ion.with. It stays null until setContext runs, so
     * those calls depend on setContext having been called earlier.
     */
    private static Context context;

    /**
     * Shows resId at once, then swaps in the downloaded bitmap when Ion delivers one. A null
     * result puts resId back, and an empty or null Url leaves resId showing.
     */
    public static void loadBitmap(final int resId,final ImageView img, String Url) {
        if (img == null) {
            return;
        }
        img.setImageResource(resId);
        if (! TextUtils.isEmpty(Url)){
            Ion.with(context)
                    .load(Url)
                    .asBitmap()
                    .setCallback(new FutureCallback<Bitmap>() {
                        @Override
                        public void onCompleted(Exception e,Bitmap result) {
                            if (result != null){
                                img.setImageBitmap(result);
                            }else {
                                img.setImageResource(resId);
                            }
                        }
                    });
        }else {
            img.setImageResource(resId);
        }
    }
    /**
     * Leaves the current image untouched when Url is empty or the download yields no bitmap; only
     * a successful result changes the view.
     */
    public static void loadBitmap(final ImageView img, String Url) {
        if (img == null) {
            return;
        }
        if (! TextUtils.isEmpty(Url)){
            Ion.with(context)
                    .load(Url)
                    .asBitmap()
                    .setCallback(new FutureCallback<Bitmap>() {
                        @Override
                        public void onCompleted(Exception e,Bitmap result) {
                            if (result != null){
                                img.setImageBitmap(result);
                            }
                        }
                    });
        }
    }
    /**
     * Works like the resId-first overload, except that it shows R.mipmap.ic_launcher before
     * loading, on a null result and for an empty Url.
     */
    public static void loadBitmap(final ImageView img, String Url,final int resId) {
        if (img == null) {
            return;
        }
        img.setImageResource(R.mipmap.ic_launcher);
        if (! TextUtils.isEmpty(Url)){
            Ion.with(context)
                    .load(Url)
                    .asBitmap()
                    .setCallback(new FutureCallback<Bitmap>() {
                        @Override
                        public void onCompleted(Exception e,Bitmap result) {
                            if (result != null){
                                img.setImageBitmap(result);
                            }else {
                                img.setImageResource(R.mipmap.ic_launcher);
                            }
                        }
                    });
        }else {
            img.setImageResource(R.mipmap.ic_launcher);
        }
    }

    /**
     * Rounds the image with GlideRoundTransform and caches both original and transformed data on
     * disk (DiskCacheStrategy.ALL). It shows icon_user_default on error and cross-fades the result
     * in over 300 ms. An empty url does nothing, so the view keeps whatever it showed.
     */
    public static void loadCircleImageWithGilde(Context mContext,ImageView imageView,String url ) {
        if(!TextUtils.isEmpty(url)){
            // startsWith("http") also matches "https"; a url without that prefix is wrapped in a
            // File and read from local storage.
            if(url.startsWith("http")){
                Glide.with(mContext)
                        .load(url)
                        .apply(new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .transform(new GlideRoundTransform(mContext))
                                .error(R.drawable.icon_user_default)
                        )
                        .transition(new DrawableTransitionOptions().crossFade(300))
                        .into(imageView);
            }else {
                Glide.with(mContext)
                        .load(new File(url))
                        .apply(new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .transform(new GlideRoundTransform(mContext))
                                .error(R.drawable.icon_user_default)
                        )
                        .transition(new DrawableTransitionOptions().crossFade(300))
                        .into(imageView);
            }

        }
    }

    /**
     * Makes the same source choice as the three-argument version, but passes radius to
     * GlideRoundTransform. It sets no disk cache strategy or cross-fade, so Glide's defaults
     * apply.
     */
    public static void loadCircleImageWithGilde(Context mContext,ImageView imageView,String url ,int radius) {
        if(!TextUtils.isEmpty(url)){
            if(url.startsWith("http")){
                Glide.with(mContext)
                        .load(url)
                        .apply(new RequestOptions()
                                .transform(new GlideRoundTransform(mContext, radius))
                                .error(R.drawable.icon_user_default))
                        .into(imageView);
            }else {
                Glide.with(mContext)
                        .load(new File(url))
                        .apply(new RequestOptions()
                                .transform(new GlideRoundTransform(mContext,radius))
                                .error(R.drawable.icon_user_default))
                        .into(imageView);
            }

        }
    }
    /**
     * Loads a drawable resource instead of a url, through the same rounded transform, error image,
     * disk caching and 300 ms cross-fade.
     */
    public static void loadCircleImageWithGilde(Context mContext,CircleImageView targetView, int resId ) {
        Glide.with(mContext)
                .load(resId)
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transform(new GlideRoundTransform(mContext))
                        .error(R.drawable.icon_user_default)
                )
                .transition(new DrawableTransitionOptions().crossFade(300))
                .into(targetView);
    }

    /**
     * Unlike the other rounded loaders, it also shows icon_user_default as a placeholder while
     * loading, and it sets no cross-fade.
     */
    public static void loadCircleImageWithGilde(Context mContext,CircleImageView targetView,String url,int resId ) {
        if(!TextUtils.isEmpty(url)){
            if(url.startsWith("http")){
                Glide.with(mContext)
                        .load(url)
                        .apply(new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .transform(new GlideRoundTransform(mContext))
                                .placeholder(R.drawable.icon_user_default)
                                .error(R.drawable.icon_user_default)
                        )
                        .into(targetView);
            }else {
                Glide.with(mContext)
                        .load(new File(url))
                        .apply(new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .transform(new GlideRoundTransform(mContext))
                                .placeholder(R.drawable.icon_user_default)
                                .error(R.drawable.icon_user_default)
                        )
                        .into(targetView);
            }

        }
    }
    /**
     * Returns without touching the view when it is null or url is empty. Otherwise it loads url as
     * given, with no File branch, center-cropped and with icon_user_default as placeholder and
     * error image.
     */
    public static void loadImage(Context context, ImageView imageView,String url ) {
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        Glide.with(context).load(url).apply(new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.icon_user_default)
                .error(R.drawable.icon_user_default)).into(imageView);
    }

    /**
     * Uses Ion's deepZoom path with centerCrop, and resId serves as placeholder and error image.
     * An empty Url sets resId directly, and fadeIn(false) makes the loaded image appear without
     * animation.
     */
    public static void loadImageDeepZoom(ImageView imageView,int resId, String Url) {
        if (imageView == null) {
            return;
        }
        if (! TextUtils.isEmpty(Url)) {
            Ion.with(imageView)
                    .centerCrop()
                    .deepZoom()
                    .placeholder(resId)
                    .error(resId)
                    .fadeIn(false)
                    .load(Url);
        }else {
            imageView.setImageResource(resId);
        }
    }
    /**
     * Same as the resId-first overload, except that the launcher icon is used as placeholder,
     * error image and empty-Url image.
     */
    public static void loadImageDeepZoom(ImageView imageView, String Url, int resId) {
        if (imageView == null) {
            return;
        }
        if (! TextUtils.isEmpty(Url)) {
            Ion.with(imageView)
                    .centerCrop()
                    .deepZoom()
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .fadeIn(false)
                    .load(Url);
        }else {
            imageView.setImageResource(R.mipmap.ic_launcher);
        }
    }
    /**
     * Sets no placeholder or error image. A null view or empty Url returns at once, leaving the
     * view unchanged.
     */
    public static void loadImageDeepZoom(ImageView imageView, String Url) {
        if (imageView == null || TextUtils.isEmpty(Url)) {
            return;
        }
        Ion.with(imageView)
                .centerCrop()
                .deepZoom()
                .fadeIn(false)
                .load(Url);
    }

    /**
     * Plain Ion load with centerCrop and no deepZoom. resId is the placeholder, the error image
     * and the image shown for an empty Url.
     */
    public static void loadImage(ImageView imageView,int resId, String Url) {
        if (imageView == null) {
            return;
        }
        if (! TextUtils.isEmpty(Url)) {
            Ion.with(imageView)
                    .centerCrop()
                    .placeholder(resId)
                    .error(resId)
                    .fadeIn(false)
                    .load(Url);
        }else {
            imageView.setImageResource(resId);
        }
    }

    /**
     * Counterpart of the resId-first loadImage that uses the launcher icon in all three roles.
     */
    public static void loadImage(ImageView imageView, String Url, int resId) {
        if (imageView == null) {
            return;
        }
        if (! TextUtils.isEmpty(Url)) {
            Ion.with(imageView)
                    .centerCrop()
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .fadeIn(false)
                    .load(Url);
        }else {
            imageView.setImageResource(R.mipmap.ic_launcher);
        }
    }


    /**
     * An empty url clears the view with setImageURI(null) instead of keeping the old image.
     * Otherwise img_video_default is the placeholder and error image, and both original and
     * transformed data are cached on disk.
     */
    public static void loadImageWithGilde(Context context, ImageView imageView,String url ){
        if(TextUtils.isEmpty(url)){
            imageView.setImageURI(null);
            return ;
        }
        if(!TextUtils.isEmpty(url)){
            if(url.startsWith("http")){
                Glide.with(context)
                        .load(url)
                        .apply(new RequestOptions().placeholder(R.drawable.img_video_default).error(R.drawable.img_video_default).diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(imageView);
            }else {
                Glide.with(context)
                        .load(new File(url))
                        .apply(new RequestOptions().placeholder(R.drawable.img_video_default).error(R.drawable.img_video_default).diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(imageView);
            }
        }
    }

    /**
     * Same as the three-argument overload, with resId as placeholder and error image.
     */
    public static void loadImageWithGilde(Context context, ImageView imageView,String url,int resId ){
        if(TextUtils.isEmpty(url)){
            imageView.setImageURI(null);
            return ;
        }
        if(!TextUtils.isEmpty(url)){
            if(url.startsWith("http")){
                Glide.with(context)
                        .load(url)
                        .apply(new RequestOptions().placeholder(resId).error(resId).diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(imageView);
            }else {
                Glide.with(context)
                        .load(new File(url))
                        .apply(new RequestOptions().placeholder(resId).error(resId).diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(imageView);
            }
        }
    }
    /**
     * The thumbnail is requested at sizeMultiplier of the full size, e.g. 0.1f gives a tenth. In
     * the http branch the drawable is applied with or without a listener, and onSuccess receives
     * null; the file branch never calls the listener.
     */
    public static void loadImageWithGildeThumbnail2(Context context, final ImageView imageView, String url, float sizeMultiplier, final SimpleListener listener ){
        if(TextUtils.isEmpty(url)){
            imageView.setImageURI(null);
            return ;
        }
        if(!TextUtils.isEmpty(url)){
            if(url.startsWith("http")){
                // Because a thumbnail is requested, Glide can call onResourceReady first with the
                // small image and then with the full one, so the listener may run more than once.
                Glide.with(context)
                        .load(url)
                        .thumbnail(sizeMultiplier)
                        .apply(new RequestOptions()
                                .error(R.drawable.img_video_default)
                                .diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(new DrawableImageViewTarget(imageView) {
                            @Override
                            public void onResourceReady(Drawable d, @Nullable Transition<? super Drawable> transition) {
                                if(listener!=null){
                                    listener.onSuccess(null);
                                }
                                imageView.setImageDrawable(d);
                            }
                        });
            }else {
                Glide.with(context)
                        .load(new File(url))
                        .thumbnail(sizeMultiplier)
                        .apply(new RequestOptions()
                                .error(R.drawable.img_video_default)
                                .diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(imageView);
            }
        }
    }
    /**
     * Requests a thumbnail at sizeMultiplier of the full size first, e.g. 0.25f for a quarter, and
     * then the full image. img_video_default is shown only on error, with no placeholder during
     * loading.
     */
    public static void loadImageWithGildeThumbnail(Context context, ImageView imageView, String url, float sizeMultiplier ){
        if(TextUtils.isEmpty(url)){
            imageView.setImageURI(null);
            return ;
        }
        if(!TextUtils.isEmpty(url)){
            if(url.startsWith("http")){
                Glide.with(context)
                        .load(url)
                        .thumbnail(sizeMultiplier)
                        .apply(new RequestOptions()
                                .error(R.drawable.img_video_default)
                                .diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(imageView);
            }else {
                Glide.with(context)
                        .load(new File(url))
                        .thumbnail(sizeMultiplier)
                        .apply(new RequestOptions()
                                .error(R.drawable.img_video_default)
                                .diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(imageView);
            }
        }
    }
    /**
     * Loads with Glide defaults only: no placeholder, error image, transform or cache option. An
     * empty url still clears the view.
     */
    public static void loadImageWithGildeNoDefault(Context context, ImageView imageView,String url ){
        if(TextUtils.isEmpty(url)){
            imageView.setImageURI(null);
            return ;
        }
        if(!TextUtils.isEmpty(url)){
            if(url.startsWith("http")){
                Glide.with(context)
                        .load(url)
                        .into(imageView);
            }else {
                Glide.with(context)
                        .load(new File(url))
                        .into(imageView);
            }
        }
    }
    /**
     * Loads a resource id through Glide with default options, so decoding and caching follow
     * Glide's defaults rather than setImageResource.
     */
    public static void loadImageWithGilde(Context context, ImageView imageView,int resId) {
        Glide.with(context)
                .load(resId)
                .into(imageView);
    }
    /**
     * 恢复Glide加载图片
     */
    public static void resumeRequests(Context context) {
        // Restarts requests that pauseRequests held back for the same context's request manager.
        Glide.with(context).resumeRequests();
    }

    /**
     * 暂停Glide加载图片
     */
    public static void pauseRequests(Context context) {
        // Unfinished Glide requests tied to this context are held until resumeRequests is called
        // with a matching context.
        Glide.with(context).pauseRequests();
    }

    /**
     * Stores the context that loadBitmap passes to Ion; it is kept until the next call replaces
     * it.
     */
    public static void setContext(Context context){
        LoadImgUtils.context = context;
    }

    public void clearDiskCache(final Context context){
        // Glide's clearDiskCache must not run on the main thread, so it runs on a new thread. This
        // method returns before clearing finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
            }
        }).start();
    }

    public void clearMemory(Context context){
        // Clears Glide's in-memory caches on the calling thread, which Glide requires to be the
        // main thread, unlike clearDiskCache.
        Glide.get(context).clearMemory();
    }




    /**
     * Performs the same rounded, disk-cached, cross-faded load as loadCircleImageWithGilde, but
     * override makes Glide decode to mWidth by mHeight pixels instead of the view's size. An empty
     * url does nothing.
     */
    public void loadOverrideImage(Context context, ImageView imageView,String url,int mWidth,int mHeight) {

        if(!TextUtils.isEmpty(url)){
            if(url.startsWith("http")){
                Glide.with(context)
                        .load(url)
                        .apply(new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .transform(new GlideRoundTransform(context))
                                .override(mWidth, mHeight)
                                .error(R.drawable.icon_user_default)
                        )
                        .transition(new DrawableTransitionOptions().crossFade(300))
                        .into(imageView);
            }else {
                Glide.with(context)
                        .load(new File(url))
                        .apply(new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .transform(new GlideRoundTransform(context))
                                .override(mWidth, mHeight)
                                .error(R.drawable.icon_user_default)
                        )
                        .transition(new DrawableTransitionOptions().crossFade(300))
                        .into(imageView);
            }

        }

    }
}
