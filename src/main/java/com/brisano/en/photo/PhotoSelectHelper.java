/*
 * Lets a user pick photos from a bottom dialog that offers the camera or an album, optionally
 * crops a single image, reports the chosen file paths to an IPhotoSelelctView and uploads paths on
 * request. selectPhoto shows the dialog. The camera branch starts a capture into photoPath, and
 * the album branch opens a selection screen capped at max. Results arrive at the host Activity, so
 * it must forward onActivityResult and onNewIntent here; these methods share photoPath, targetUri
 * and crop to decide whether to launch a crop or report paths. Upload results come back through
 * UploadUtil and are kept for getUploadResult.
 */
package com.brisano.en.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.brisano.en.R;
import com.brisano.en.plugin.umeng.YouMengManager;
import com.brisano.en.utils.BitmapFileUtil;
import com.brisano.en.utils.JumpUtils;
import com.brisano.en.utils.PermissionCallback;
import com.brisano.en.utils.RunTimePermissionUtils;
import com.brisano.en.utils.UploadUtil;
import com.brisano.en.widget.dialog.ListDialogHelper2;
import com.brisano.en.widget.toast.SWToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PhotoSelectHelper {
    /**
     * Camera output location; it is created on the first capture and then kept, so later captures
     * and the in-place camera crop reuse the same file.
     */
    private Uri targetUri;
    private Activity context;
    /**
     * Request codes that onActivityResult switches on to tell a finished crop from a finished
     * capture.
     */
    static final int TAKE_CROP_PIC = 1203;
    static final int TAKE_PHONE = 1204;
    /**
     * When true, a single captured or picked image goes through a crop screen before it is
     * reported.
     */
    private boolean crop;
    private List<String> list = new ArrayList<String>();
    private IPhotoSelelctView photoSelelctView;
    private ListDialogHelper2 dialogHelper;
    private boolean isCrowds;

    /**
     * Absolute path reported to the view after a capture or crop; toCamera sets it, or onNewIntent
     * sets it before a crop starts.
     */
    private String photoPath;

    private UploadUtil newUploadUtil;



    /**
     * Builds the dialog once. The camera and album choices each log a select_photo event with the
     * chosen method, start that flow, then close the dialog at once.
     */
    private void initDialog() {
        dialogHelper = new ListDialogHelper2(context, this.isCrowds);
        dialogHelper.setW(-1);
        dialogHelper.setLocationWithRoot(Gravity.BOTTOM);
        dialogHelper.getTvTakePicture().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("method_name", "camear");
                YouMengManager.onEvent(context, "select_photo", map);
                toCamera();
                dialogHelper.dissmissNow();
            }
        });
        dialogHelper.getTvAlbumSelect().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("method_name", "photo");
                YouMengManager.onEvent(context, "select_photo", map);
                toPhoto();
                dialogHelper.dissmissNow();
            }
        });
        dialogHelper.getTvCancel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogHelper.dissmiss();

            }
        });
    }

    /**
     * Needs camera permission. Once granted, it also needs a directory from BitmapFileUtil;
     * without one it shows an error and starts nothing.
     */
    private void toCamera() {
        RunTimePermissionUtils.onCamera(context, new PermissionCallback() {
            @Override
            public void onPermissionFailure() {
                SWToast.show(context.getResources().getString(R.string.base_no_save_jurisdiction));
            }

            @Override
            public void onPermissionSucess() {
                String photoPath1 = BitmapFileUtil.getPhotoCamarePath();
                if (TextUtils.isEmpty(photoPath1)) {
                    SWToast.show(context.getResources().getString(R.string.base_photo_save_error));
                    return;
                }
                if (targetUri == null) {
                    // The file gets a random UUID name, and its path is remembered so
                    // onActivityResult can report it.
                    File file = new File(photoPath1, UUID.randomUUID().toString() + ".jpg");
                    photoPath = file.getAbsolutePath();
                    targetUri = Uri.fromFile(file);
                }
                if (targetUri != null) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // With EXTRA_OUTPUT the camera writes the full image to targetUri, and the
                    // result returns with code TAKE_PHONE.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, targetUri);
                    context.startActivityForResult(intent, PhotoSelectHelper.TAKE_PHONE);
                }
            }
        });

    }

    /**
     * Needs storage permission, then opens the selection screen with the view's current selections
     * and the max count.
     */
    private void toPhoto() {
        RunTimePermissionUtils.onStorage(context, new PermissionCallback() {
            @Override
            public void onPermissionFailure() {
                SWToast.show(context.getResources().getString(R.string.base_no_save_jurisdiction));
            }

            @Override
            public void onPermissionSucess() {
                List<String> tempList = photoSelelctView.getTempList();
                JumpUtils.toSelectPhotoActivity(context, tempList, max);
            }
        });
    }


    /**
     * The upload listener keeps the raw results for getUploadResult and gives the view only their
     * URL strings plus the message.
     */
    public PhotoSelectHelper(Activity context, final IPhotoSelelctView photoSelelctView, boolean isCrowds) {
        newUploadUtil = new UploadUtil(context, new UploadUtil.OnUploadListner() {
            @Override
            public void onComplete(List<ImageResult> resultList, String message) {
                uploadResult = resultList;
                photoSelelctView.onUploadComplete(ImageResult.toListString(resultList), message);
            }
        });
        this.isCrowds = isCrowds;
        this.context = context;
        this.photoSelelctView = photoSelelctView;
        list.add(this.context.getResources().getString(R.string.base_take_picture));
        list.add(this.context.getResources().getString(R.string.base_album));
        list.add(this.context.getResources().getString(R.string.base_cancel));

    }

    /**
     * Null until the first upload completes; each later completion replaces it.
     */
    private List<ImageResult> uploadResult;


    public List<ImageResult> getUploadResult() {
        return uploadResult;
    }


    /**
     * Any result other than RESULT_OK is ignored, including a cancelled camera or crop, so nothing
     * is reported then.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case TAKE_PHONE:
                // With crop on, the captured file is cropped in place: targetUri is both input and
                // output, and the crop returns as TAKE_CROP_PIC.
                if (crop) {
                    Intent intent = new Intent("com.android.camera.action.CROP");
                    intent.setDataAndType(targetUri, "image/*");
                    intent.putExtra("crop", "true");
                    intent.putExtra("scale", false);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, targetUri);
                    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                    intent.putExtra("noFaceDetection", true);
                    context.startActivityForResult(intent, TAKE_CROP_PIC);
                } else {
                    List<String> list1 = new ArrayList<String>();
                    list1.add(photoPath);
                    photoSelelctView.onResultPhoto(list1);
                }
                break;
            case TAKE_CROP_PIC:
                // Reports photoPath as a one-item list. After a camera crop this is the captured
                // file; after an album crop it is the target file chosen in onNewIntent.
                List<String> list1 = new ArrayList<String>();
                list1.add(photoPath);
                photoSelelctView.onResultPhoto(list1);
                break;
        }
    }

    /**
     * Reads the selection under key-list; a null intent, a missing key or an empty list reports
     * nothing.
     */
    public void onNewIntent(Intent intent) {
        if (intent == null) {
            return;
        } else if (!intent.hasExtra("key-list")) {
            return;
        }
        List<String> list = intent.getStringArrayListExtra("key-list");
        if (list == null || list.size() <= 0) {
            return;
        }
        // Only a single selection is cropped; with two or more images, or with crop off, the list
        // goes to the view unchanged.
        if (list.size() == 1 && crop) {
            String photoPath1 = BitmapFileUtil.getPhotoCamarePath();
            // Without a directory the crop is skipped, and the uncropped selection is reported
            // after the error toast.
            if (TextUtils.isEmpty(photoPath1)) {
                SWToast.show(context.getResources().getString(R.string.base_photo_tailor_error));
                photoSelelctView.onResultPhoto(list);
                return;
            }
            Uri source = Uri.fromFile(new File(list.get(0)));

            // The cropped copy goes to a new file named by the current time in milliseconds, so
            // the selected original is left as it is. photoPath points at the copy, so the
            // TAKE_CROP_PIC result reports it.
            File targetFile = new File(photoPath1, System.currentTimeMillis() + ".jpg");
            photoPath = targetFile.getAbsolutePath();
            Uri target = Uri.fromFile(targetFile);
            Intent intent1 = new Intent("com.android.camera.action.CROP");
            intent1.setDataAndType(source, "image/*");
            intent1.putExtra("crop", "true");
            intent1.putExtra("scale", false);
            intent1.putExtra(MediaStore.EXTRA_OUTPUT, target);
            intent1.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent1.putExtra("noFaceDetection", true);
            context.startActivityForResult(intent1, TAKE_CROP_PIC);
            return;
        }
        photoSelelctView.onResultPhoto(list);
    }

    /**
     * Same handling as the Intent overload, but reads key-list from a Bundle.
     */
    public void onNewIntent(Bundle bundle) {
        if (bundle == null) {
            return;
        } else if (!bundle.containsKey("key-list")) {
            return;
        }
        List<String> list = bundle.getStringArrayList("key-list");
        if (list == null || list.size() <= 0) {
            return;
        }
        if (list.size() == 1 && crop) {
            String photoPath1 = BitmapFileUtil.getPhotoCamarePath();
            if (TextUtils.isEmpty(photoPath1)) {
                SWToast.show(context.getResources().getString(R.string.base_photo_tailor_error));
                photoSelelctView.onResultPhoto(list);
                return;
            }
            Uri source = Uri.fromFile(new File(list.get(0)));

            File targetFile = new File(photoPath1, System.currentTimeMillis() + ".jpg");
            photoPath = targetFile.getAbsolutePath();
            Uri target = Uri.fromFile(targetFile);
            Intent intent1 = new Intent("com.android.camera.action.CROP");
            intent1.setDataAndType(source, "image/*");
            intent1.putExtra("crop", "true");
            intent1.putExtra("scale", false);
            intent1.putExtra(MediaStore.EXTRA_OUTPUT, target);
            intent1.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent1.putExtra("noFaceDetection", true);
            context.startActivityForResult(intent1, TAKE_CROP_PIC);
            return;
        }
        photoSelelctView.onResultPhoto(list);
    }

    /**
     * Upper bound on how many images the album screen allows; defaults to 9.
     */
    private int max = 9;

    /**
     * Shows the chooser and builds it on first use.
     */
    public void selectPhoto() {
        if (dialogHelper == null) {
            initDialog();
        }
        dialogHelper.show();

    }

    /**
     * Returns this so setup calls can be chained. crop is read only when results come back, so it
     * must be set before then.
     */
    public PhotoSelectHelper setCrop(boolean crop) {
        this.crop = crop;
        return this;
    }

    public PhotoSelectHelper setMax(int max) {
        this.max = max;
        return this;
    }


    /**
     * Wraps one path in a list so both overloads go through the same upload call; the outcome
     * arrives through the listener set in the constructor.
     */
    public void upload(String path) {
        List<String> listString = new ArrayList<String>();
        listString.add(path);
        newUploadUtil.uploadImage(listString);
    }

    public void upload(List<String> list) {

        newUploadUtil.uploadImage(list);
    }


}
