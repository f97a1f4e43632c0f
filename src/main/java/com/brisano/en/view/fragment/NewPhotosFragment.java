/*
 * Shows one image in a square as wide as the screen, centred vertically, and closes the host
 * activity on a single tap. A long press opens a bottom dialog that can save the drawable
 * currently shown. Saving asks for storage permission first; after it is granted, the drawable is
 * written through BitmapUtils and its path is passed to the media scanner. The image path comes
 * from the fragment arguments in onCreate, and initView reads it to load the image. The swipe
 * callbacks do nothing, while the scale and double-zoom callbacks both answer true.
 */
package com.brisano.en.view.fragment;

import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisano.en.R;
import com.brisano.en.base.BaseFragment;
import com.brisano.en.net.env.Constant;
import com.brisano.en.utils.BitmapUtils;
import com.brisano.en.utils.LoadImgUtils;
import com.brisano.en.utils.PermissionCallback;
import com.brisano.en.utils.RunTimePermissionUtils;
import com.brisano.en.utils.ScreenUtils;
import com.brisano.en.widget.dialog.MyDialog;
import com.brisano.en.widget.photos.PhotoView;
import com.brisano.en.widget.photos.PhotoViewAttacherTouchListener;
import com.brisano.en.widget.toast.SWToast;

public class NewPhotosFragment extends BaseFragment implements PhotoViewAttacherTouchListener {
    private PhotoView mPhotoView;
    /**
     * Starts empty, and onCreate replaces it with the "key-string" argument, which
     * Bundle.getString returns as null if that key is missing.
     */
    private String mImagePath = "";
    private final String domain = "http://";

    public NewPhotosFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_photo_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mPhotoView = (PhotoView) findViewById(R.id.pv_head);
        // Width and height are both the screen width, so the view is square; e.g. on a 1080x1920
        // screen it is 1080x1080.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(getContext()), ScreenUtils.getScreenWidth(getContext()));
        // Half the leftover height centres the square vertically, e.g. (1920 - 1080) / 2 = 420.
        params.topMargin = (ScreenUtils.getScreenHeight(getContext()) - ScreenUtils.getScreenWidth(getContext())) / 2;
        mPhotoView.setLayoutParams(params);
        LoadImgUtils.loadImageWithGildeThumbnail(getContext(), mPhotoView, mImagePath, 0.1F);
        mPhotoView.setPhotoViewAttacherTouchLListener(this);
        mPhotoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Declared final so the save and cancel listeners below can dismiss this same
                // dialog.
                final MyDialog dialog = new MyDialog(getActivity());
                View customView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_photo_save, null);
                TextView tvSave = (TextView) customView.findViewById(R.id.tv_save);
                TextView tvCancel = (TextView) customView.findViewById(R.id.tv_cancel);
                tvSave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The drawable is read when Save is tapped, so a null one means nothing
                        // has been loaded into the view yet; the user is warned and no permission
                        // is requested.
                        final Drawable drawable = mPhotoView.getDrawable();
                        if (drawable == null) {
                            SWToast.showWarningToast(getStringByRes(R.string.base_photo_save_error2));
                        } else {
                            RunTimePermissionUtils.onStorage(getActivity(), new PermissionCallback() {
                                @Override
                                public void onPermissionSucess() {
                                    // the name is time based, so it is taken once for both saving and scanning
                                    String imageName = getImageName(mImagePath);
                                    // On success, the scanner gets Constant.IMAGE_PATH +
                                    // imageName, so the name passed here and the scanned path must
                                    // stay the same string.
                                    boolean isScuess = BitmapUtils.onSave(drawable, imageName);
                                    if (isScuess) {
                                        MediaScannerConnection.scanFile(getActivity(), new
                                                        String[]{Constant.IMAGE_PATH + imageName}
                                                , null, null);
                                    } else {
                                        SWToast.showWarningToast(getStringByRes(R.string.base_photo_save_fail));
                                    }
                                    // Dismissed after either outcome of the save; if permission is
                                    // refused the dialog stays open.
                                    dialog.dismiss();
                                }

                                @Override
                                public void onPermissionFailure() {

                                }
                            });
                        }
                    }
                });

                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.showBottom(customView);
                // Returning true consumes the long press.
                return true;
            }
        });

    }

    private String getImageName(String urls) {
        // The name is the current time in milliseconds followed by "a.jpg", e.g. 1234 gives
        // "1234a.jpg".
        return System.currentTimeMillis() + "a.jpg";
    }

    @Override
    protected boolean needToolBar() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImagePath = bundle.getString("key-string");
    }


    @Override
    public void onDown() {

    }

    @Override
    public void onLeft() {

    }

    @Override
    public void onRight() {

    }

    @Override
    public void onUp() {

    }

    @Override
    public void onSingleTap() {
        // Ends the activity, and overridePendingTransition(0, 0) turns off the default exit
        // animation before finish.
        getActivity().supportFinishAfterTransition();
        getActivity().overridePendingTransition(0, 0);
        getActivity().finish();

    }

    @Override
    public boolean isScale() {
        return true;
    }

    @Override
    public boolean isDoubleZoom() {
        return true;
    }


    @Override
    public boolean isGuest() {
        return true;
    }
}
