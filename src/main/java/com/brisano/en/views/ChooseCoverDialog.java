/*
 * Builds a bottom-sheet menu offering an album pick, a local video option, cancel and, when asked,
 * a preview of the current cover with a delete action. Album picks go through a PhotoTool that
 * reports to the same SelectPhotoListener the video and delete actions call directly. The layout
 * is inflated once in the constructor and reused on each show.
 */
package com.brisano.en.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brisano.en.R;
import com.brisano.en.utils.DensityUtil;
import com.brisano.en.utils.LoadImgUtils;
import com.brisano.en.utils.PhotoTool;
import com.brisano.en.utils.ScreenUtils;
import com.brisano.en.utils.SelectPhotoListener;
import com.brisano.en.widget.dialog.MyDialog;

public class ChooseCoverDialog {
    private MyDialog myDialog;
    private View view;
    private TextView mChooseAlbumTv, mChooseVideoTv, tvCancel;
    private LinearLayout mLlChooseCover;
    private ImageView mIvCoverCh;
    private TextView mTvDeleteCover;
    private Activity mActivity;

    public ChooseCoverDialog(Activity activity, SelectPhotoListener selectPhotoListener) {
        if (myDialog == null)
            myDialog = new MyDialog(activity);
        mActivity = activity;
        view = View.inflate(activity, R.layout.dialog_other_menu_layout1, null);
        // Ids and labels differ: the view found as tv_take_picture gets the album label and opens
        // the album, and tv_album_select gets the video label.
        mChooseAlbumTv = (TextView) view.findViewById(R.id.tv_take_picture);
        mChooseVideoTv = (TextView) view.findViewById(R.id.tv_album_select);
        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mLlChooseCover = (LinearLayout) view.findViewById(R.id.ll_choose_cover);
        mIvCoverCh = (ImageView) view.findViewById(R.id.iv_cover_ch);
        mTvDeleteCover = (TextView) view.findViewById(R.id.tv_delete_cover);
        mChooseAlbumTv.setTextColor(activity.getResources().getColor(R.color.black3));
        mChooseVideoTv.setTextColor(activity.getResources().getColor(R.color.black3));
        tvCancel.setTextColor(activity.getResources().getColor(R.color.black3));
        mChooseAlbumTv.setText(activity.getResources().getString(R.string.user_choose_from_album));
        mChooseVideoTv.setText(activity.getResources().getString(R.string.user_video_shot));
        this.mOnSelectPhotoListener = selectPhotoListener;
        // The PhotoTool runs the album flow and delivers its result to the listener; the host
        // activity must pass its onCreate, onSaveInstanceState and onActivityResult calls to this
        // dialog so that result arrives.
        photoTool = new PhotoTool(activity, false, this.mOnSelectPhotoListener);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        mChooseVideoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each menu action dismisses the dialog before handing off; the video option
                // passes null to the listener.
                myDialog.dismiss();
                mOnSelectPhotoListener.onLocalVideo(null);
            }
        });

        mChooseAlbumTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                photoTool.album();
            }
        });
    }

    private PhotoTool photoTool;
    private SelectPhotoListener mOnSelectPhotoListener;

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        photoTool.onActivityResult(requestCode, resultCode, data);
    }

    public void onCreate(Bundle savedInstanceState) {
        photoTool.onCreate(savedInstanceState);
    }

    public void onSaveInstanceState(Bundle outState) {
        photoTool.onSaveInstanceState(outState);
    }

    public void show(boolean coverIsShow, String cover) {
        // With coverIsShow false the cover row is hidden and no image is loaded, though the
        // preview is still resized below.
        mLlChooseCover.setVisibility(coverIsShow ? View.VISIBLE : View.GONE);
        if (coverIsShow) {
            LoadImgUtils.loadImageWithGildeNoDefault(mActivity, mIvCoverCh, cover);
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mIvCoverCh.getLayoutParams();
        // The preview is made square at the screen width minus 40 dp, e.g. a 1080 px screen at
        // density 3 gives 1080 - 120 = 960 px.
        layoutParams.width = layoutParams.height = ScreenUtils.getScreenWidth(mActivity) - DensityUtil.dip2px(mActivity, 40);
        mIvCoverCh.setLayoutParams(layoutParams);
        mTvDeleteCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete hides the cover row but leaves the dialog open, and passes an empty
                // string to onCrop.
                mLlChooseCover.setVisibility(View.GONE);
                mOnSelectPhotoListener.onCrop("");
            }
        });
        myDialog.showBottom(view);
    }
}
