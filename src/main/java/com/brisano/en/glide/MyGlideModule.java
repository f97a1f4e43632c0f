/*
 * Gives Glide an LRU memory cache whose size comes from the process heap limit, and registers no
 * extra components.
 */
package com.brisano.en.glide;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.GlideModule;

public class MyGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        int maxMemory = (int) Runtime.getRuntime().maxMemory();  //拿到分配的最大内存(字节)
        // With a 256 MB heap limit the cache gets 32 MB.
        int maxSize = maxMemory / 8;      //每个进程最大内存的1/8
        builder.setMemoryCache(new LruResourceCache(maxSize));
    }

    @Override
    public void registerComponents(Context context, Registry registry) {

    }
}
