/*
 * Gives banner pages a zoom-and-fade transition: each visible neighbour has its scroll offset
 * cancelled by an opposite translation, then is scaled around its centre and faded by one shared
 * factor, while invisible pages are left unchanged.
 */
package com.brisano.en.widget.banners;

import android.support.v4.view.ViewCompat;
import android.view.View;

public class ZoomFadePageTransformer extends BGAPageTransformer {

    public ZoomFadePageTransformer(){
    }

	@Override
	public void handleInvisiblePage(View view, float v) {
		
	}

	@Override
	public void handleLeftPage(View view, float v) {
		 ViewCompat.setTranslationX(view, -view.getWidth() * v);
		 // 利用 pivot 处理缩放效果
		 ViewCompat.setPivotX(view, view.getWidth() * 0.5f);
		 ViewCompat.setPivotY(view, view.getHeight() * 0.5f);

		 // Scale and alpha share the factor 1 + v, so v = -0.5 gives half size at half opacity.
		 ViewCompat.setScaleX(view, 1f + v);
		 ViewCompat.setScaleY(view, 1f + v); 

		 // 处理透明度
		 ViewCompat.setAlpha(view, 1f + v);
	}

	@Override
	public void handleRightPage(View view, float v) {
		 ViewCompat.setTranslationX(view, -view.getWidth() * v);
		 // 利用 pivot 处理缩放效果
		 ViewCompat.setPivotX(view, view.getWidth() * 0.5f);
		 ViewCompat.setPivotY(view, view.getHeight() * 0.5f);

		 // Mirrors the left page with 1 - v, so v = 0.25 gives scale and alpha 0.75.
		 ViewCompat.setScaleX(view, 1f - v);
		 ViewCompat.setScaleY(view, 1f - v);  

		 // 处理透明度
		 ViewCompat.setAlpha(view, 1f - v);
	}
	
}
