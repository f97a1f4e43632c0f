/*
 * A dialog helper built on the dialog_select_image_action layout that offers taking a picture or
 * selecting from the album, and exposes the take-picture, album and cancel rows through getters.
 */
package com.brisano.en.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brisano.en.R;

public class ListDialogHelper2 extends DialogHelper {
    protected TextView tvTakePicture;
    protected TextView tvAlbumSelect;
    protected TextView tvCancel;
    protected TextView tvTitle;
    private View mLine;

    public ListDialogHelper2(Context context, boolean isSimple) {
        super(context, R.layout.dialog_select_image_action);
        tvTakePicture = contentView.findViewById(R.id.tv_take_picture);
        tvAlbumSelect = contentView.findViewById(R.id.tv_album_select);
        tvCancel = contentView.findViewById(R.id.tv_cancel);
        tvTitle = contentView.findViewById(R.id.tv_title);
        mLine = contentView.findViewById(R.id.line);
        // Simple mode hides the title and divider line, swaps in alternative camera, album and
        // cancel texts, and gives the take-picture row the cst_dialog_bg_radius_up background;
        // otherwise the layout's own texts and styling stay.
        if(isSimple){
            mLine.setVisibility(View.GONE);
            tvTitle.setVisibility(View.GONE);
            tvTakePicture.setText(context.getResources().getString(R.string.trending_choose_camera1));
            tvTakePicture.setBackgroundResource(R.drawable.cst_dialog_bg_radius_up);
            tvAlbumSelect.setText(context.getResources().getString(R.string.trending_choose_album1));
            tvCancel.setText(context.getResources().getString(R.string.sign_cancel));
        }
    }

    public TextView getTvAlbumSelect() {
        return tvAlbumSelect;
    }

    public TextView getTvCancel() {
        return tvCancel;
    }

    public TextView getTvTakePicture() {
        return tvTakePicture;
    }
}
