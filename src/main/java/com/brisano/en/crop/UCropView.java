/*
 * Stacks a crop image view and an overlay in one frame and keeps the overlay's frame matching the
 * crop rectangle that the image view reports. The constructor adds both, picture first.
 * onViewAdded links whichever GestureCropImageView was added last to a single listener that
 * forwards each new crop rectangle to the overlay; adding another one unhooks the previous one and
 * raises the overlay above the new one.
 */
package com.brisano.en.crop;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Crop widget: a GestureCropImageView with an OverlayView on top that draws its crop frame. A
 * GestureCropImageView added later with addView replaces the current one and is linked to the
 * same overlay.
 */
public class UCropView extends FrameLayout {

    private GestureCropImageView mGestureCropImageView;
    private final OverlayView mViewOverlay;
    /**
     * One listener is shared by whichever image view is current, so switching image views never
     * creates a new one.
     */
    private final GestureCropImageView.CropBoundsChangeListener mCropBoundsListener =
            new GestureCropImageView.CropBoundsChangeListener() {
                @Override
                public void onCropRectUpdated(RectF cropRect) {
                    mViewOverlay.setCropViewRect(cropRect);
                }
            };

    public UCropView(Context context) {
        this(context, null);
    }

    public UCropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UCropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Created before the first addView, because onViewAdded runs inside addView and reads this
        // field.
        mViewOverlay = new OverlayView(context);
        GestureCropImageView cropImageView = new GestureCropImageView(context);
        addView(cropImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mViewOverlay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof GestureCropImageView) {
            if (mGestureCropImageView != null && mGestureCropImageView != child) {
                mGestureCropImageView.setCropBoundsChangeListener(null);
            }
            mGestureCropImageView = (GestureCropImageView) child;
            mGestureCropImageView.setCropBoundsChangeListener(mCropBoundsListener);
            // During construction the overlay is not yet a child when the image view is added, so
            // this is skipped and the following addView puts the overlay on top.
            if (mViewOverlay != null && mViewOverlay.getParent() == this) {
                // keep the frame above the picture
                bringChildToFront(mViewOverlay);
            }
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child == mGestureCropImageView) {
            mGestureCropImageView.setCropBoundsChangeListener(null);
        }
    }

    public GestureCropImageView getCropImageView() {
        return mGestureCropImageView;
    }

    public OverlayView getOverlayView() {
        return mViewOverlay;
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        // Returning false lets children show their pressed state at once, as this layout does not
        // scroll.
        return false;
    }
}
