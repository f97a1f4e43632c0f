/*
 * Offers a chooser built from the dialog_select_system_record layout, shown at the bottom through
 * MyDialog, with video, camera, album and cancel options. The three media options each close the
 * dialog first and then start the matching PhotoTool action, while cancel only closes it. The
 * caller's SelectPhotoListener goes straight to PhotoTool, so the host activity has to forward
 * onCreate, onSaveInstanceState and onActivityResult here for PhotoTool to get its state and
 * results back.
 */
package com.brisano.en.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brisano.en.R;
import com.brisano.en.utils.PhotoTool;
import com.brisano.en.utils.SelectPhotoListener;
import com.brisano.en.widget.dialog.MyDialog;

public class SystemRecordDialog
{
	private            MyDialog     myDialog;
	private            Activity     mActivity;
	private            View         view;
	private            TextView     tvRecord;
	private            TextView     tvAlbumSelect;
	private            TextView     tvCancel;
	private            TextView     tvPhoto;
	private            PhotoTool    photoTool;

	public SystemRecordDialog(Activity mActivity, SelectPhotoListener mListener)
	{
		if(myDialog == null)
		{
			myDialog = new MyDialog(mActivity);
		}
		this.mActivity = mActivity;
		view = View.inflate(mActivity, R.layout.dialog_select_system_record, null);

		// One PhotoTool per dialog, shared by all option handlers and the forwarded lifecycle
		// calls below.
		photoTool = new PhotoTool(mActivity, false, mListener);

		tvRecord = (TextView)view.findViewById(R.id.tv_record);
		tvAlbumSelect = (TextView)view.findViewById(R.id.tv_album_select);
		tvCancel = (TextView)view.findViewById(R.id.tv_cancel);
		tvPhoto = (TextView)view.findViewById(R.id.tv_photo);

		tvCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				myDialog.dismiss();
			}
		});
		tvRecord.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				myDialog.dismiss();
				photoTool.localVideo();
			}
		});
		tvPhoto.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				myDialog.dismiss();
				photoTool.camera();
			}
		});
		tvAlbumSelect.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				myDialog.dismiss();
				photoTool.album();
			}
		});
	}

	/**
	 * Must be called from the host activity's own onActivityResult, or results of the video,
	 * camera and album requests never reach PhotoTool.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		photoTool.onActivityResult(requestCode, resultCode, data);
	}

	public void onCreate(Bundle savedInstanceState)
	{
		photoTool.onCreate(savedInstanceState);
	}

	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		photoTool.onSaveInstanceState(savedInstanceState);
	}

	/**
	 * The view is inflated once in the constructor, so calling show again reuses the same buttons
	 * and listeners.
	 */
	public void show()
	{
		myDialog.showBottom(view);
	}
}
