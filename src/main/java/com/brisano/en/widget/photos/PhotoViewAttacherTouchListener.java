package com.brisano.en.widget.photos;

/**
 * Passed to every page's PhotoView through PhotosBasePagerAdapter.setTouchListener.
 */
public interface PhotoViewAttacherTouchListener {
    /** 从左边 滑到 右边 */
    void onLeft();

    /** 从右边 滑到 左边 */
    void onRight();

    /** 单击事件 */
    void onSingleTap();

    /** 双击是否缩放 */
    boolean isDoubleZoom();

    /** 是否能缩放 */
    boolean isScale();

    /** 是否贴边 */
    boolean isGuest();

    /** 按下 */
    void onDown();

    /** 松开 */
    void onUp();
}
