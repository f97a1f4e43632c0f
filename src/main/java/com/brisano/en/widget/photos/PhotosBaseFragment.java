/*
 * Base fragment that shows the image list in a ViewPager it creates in code and returns as its
 * view. onCreate builds the pager and the subclass adapter, copies the "key-list" argument into
 * its own list, records the count and moves to the "key-int" page. Page changes go to the abstract
 * onPageSelected. Each PhotoView reports touches back to this fragment, which passes caption and
 * animation requests on to a hosting PhotosBaseActivity. onSaveImg finds the current page's
 * PhotoView and, once storage permission is granted, writes its drawable to a timestamped file.
 */
package com.brisano.en.widget.photos;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.brisano.en.R;
import com.brisano.en.base.BaseFragment;
import com.brisano.en.net.env.Constant;
import com.brisano.en.utils.BitmapUtils;
import com.brisano.en.utils.LogUtils;
import com.brisano.en.utils.PermissionCallback;
import com.brisano.en.utils.RunTimePermissionUtils;
import com.brisano.en.widget.dialog.CstWaitDialog;
import com.brisano.en.widget.toast.SWToast;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public abstract class PhotosBaseFragment<T> extends BaseFragment implements PhotoViewAttacherTouchListener {
    // const
    private final String domain = "http://";

    // other
    protected CstWaitDialog waitDialog;

    // size
    protected int size;
    /**
     * Page to open first, from the "key-int" argument.
     */
    protected int defaultPosition;

    // ui
    protected ControlSlipViewPager viewPager;
    protected PhotosBasePagerAdapter pagerAdapter;// 适配器

    // list
    protected List<T> list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //super
        super.onCreate(savedInstanceState);

        // other
        waitDialog = new CstWaitDialog(getActivity());

        // list
        list = new ArrayList<>();

        // viewpager
        viewPager = new ControlSlipViewPager(getActivity());

        // adapter
        pagerAdapter = getAdapter();
        // The list is created before getAdapter, so a subclass can give that same object to its
        // adapter. The addAll below then appears in the pager after notifyDataSetChanged.
        if(pagerAdapter != null) {
            pagerAdapter.setTouchListener(this);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOnPageChangeListener(onPageChangeListener);
        }

        // get arguments
        Bundle bundle = getArguments();
        if(bundle != null) {
            defaultPosition = bundle.getInt("key-int");
            List<T> mlist = (List<T>) bundle.getSerializable("key-list");
            // Copies into the existing list rather than replacing it, so the adapter's reference
            // stays valid.
            addDateNotifyDataSetChanged(mlist);
        }

        if(list != null) {
            // size is taken once here and is not updated if the list changes later.
            size = list.size();
        }

        // setcurrentitem
        if(viewPager != null && pagerAdapter != null && pagerAdapter.getCount()> defaultPosition) {
            // The black background and the start page are applied only when the index is below the
            // adapter's count.
            viewPager.setBackgroundColor(0xff000000);
            viewPager.setCurrentItem(defaultPosition);
        }
    }

    @Override
    protected int getLayoutId() {
        // The view comes from initView, which returns the pager built in onCreate.
        return 0;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return viewPager;
    }

    private void addDateNotifyDataSetChanged(List<T> list) {
        // A null argument list leaves the current contents unchanged.
        if(list != null && this.list != null) {
            this.list.clear();
            this.list.addAll(list);
            // 通知adapter 数据源发生改变
            notifyDataSetChanged();
        }
    }

    protected void notifyDataSetChanged(){
        if(pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    // activity
    protected void onAminBottom2Top() {
        // Does nothing when the fragment is detached or its host is another kind of activity.
        if(getActivity() != null && getActivity() instanceof PhotosBaseActivity) {
            ((PhotosBaseActivity) getActivity()).onAminBottom2Top();
        }
    }

    protected void setIntro(String intro) {
        if(getActivity() != null && getActivity() instanceof PhotosBaseActivity) {
            ((PhotosBaseActivity) getActivity()).setIntro(intro);
        }
    }

    /**
     * Only page selection is used; it is passed to the subclass hook with the new index.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {
            // nothing
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            // nothing
        }

        @Override
        public void onPageSelected(int position) {
            PhotosBaseFragment.this.onPageSelected(position);
        }
    };

    /**
     * Called in onCreate before the arguments are read, so the list is still empty at that point.
     */
    protected abstract PhotosBasePagerAdapter getAdapter();
    protected abstract void onPageSelected(int position);
    protected abstract boolean isIntro();

    /**
     * Gives the image URL for a page, or null when there is none; onSaveImg uses it when saving.
     */
    protected abstract String getCurrentImgUrl(int position);

    protected void onScreenLandscape()
    {

    }

    protected void onScreenPortait()
    {

    }

    public void onSaveImg() {
        if(viewPager == null)
            return;

        // Final so the permission callback, which may run later, saves the page that was current
        // when the save was requested.
        final int currentPosition = viewPager.getCurrentItem();

        // The adapter tags each page's root with its Integer position, which is how the current
        // page's view is found here.
        View viewWithTag = viewPager.findViewWithTag(currentPosition);
        if(viewWithTag == null)
            return;

        // Only a RelativeLayout page root is searched; any other root is ignored.
        if(viewWithTag instanceof RelativeLayout) {
            RelativeLayout viewGroup = (RelativeLayout) viewWithTag;
            int childCount = viewGroup.getChildCount();
            if(childCount < 1)
                return;

            // Every PhotoView child is handled, each with its own permission request and message.
            for(int i=0; i<childCount; i++) {
                View childView = viewGroup.getChildAt(i);
                if(childView != null && childView instanceof PhotoView) {
                    final Drawable drawable = ((PhotoView) childView).getDrawable();
                    // A null drawable means the page has no image to save yet.
                    if(drawable == null) {
                        SWToast.showWarningToast(getStringByRes(R.string.base_photo_save_error2));
                    } else {
                        RunTimePermissionUtils.onStorage(getActivity(), new PermissionCallback() {
                            @Override
                            public void onPermissionSucess() {
                                String imgUrl = getCurrentImgUrl(currentPosition);
                                // getImageName builds the file name from the current time in
                                // milliseconds, e.g. "1234567890123.jpg".
                                String imgName = getImageName(imgUrl);

                                if(BitmapUtils.onSave(drawable, imgName)) {
                                    SWToast.show(getStringByRes(R.string.base_photo_save_path) + Constant.IMAGE_PATH);
                                    if(getActivity() != null) {
                                        try {
                                            // Also adds the saved file to the system image store;
                                            // a missing file only prints a stack trace.
                                            MediaStore.Images.Media.insertImage(getActivity().getContentResolver(),Constant.IMAGE_PATH + imgName,"","");
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    LogUtils.e(Constant.IMAGE_PATH + imgName);
                                } else {
                                    SWToast.showWarningToast(getStringByRes(R.string.base_photo_save_fail));
                                }
                            }

                            // A refused permission ends with no message.
                            @Override
                            public void onPermissionFailure() {

                            }
                        });
                    }
                }
            }
        }
    }

    private String getImageName(String url) {
        // The millisecond timestamp keeps the names of separate saves apart; the url argument does
        // not change the result.
        return System.currentTimeMillis() + ".jpg";
    }
}
