/*
 * Starts the system album, camera, video recorder, video picker and crop screens for a host
 * activity and turns their results into calls on SelectPhotoListener. Each launcher uses its own
 * request code, and the host must pass its onActivityResult here so the matching branch runs.
 * Camera and recorder output goes to tempFile, which the result handler reads later, so the host
 * also has to forward onCreate and onSaveInstanceState to keep that path across activity
 * recreation. When isCorp is set, album and camera results go through the crop screen and arrive
 * as onCrop instead of onAlbum or onTakePicture.
 */
package com.brisano.en.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.brisano.en.bean.LocalVideoBean;

import java.io.File;

public class PhotoTool {

    /**
     * The codes are distinct so onActivityResult can tell which request returned; other request
     * codes of the host activity must not reuse them.
     */
    private static final int REQUEST_CODE_ALBUM = 10001;
    private static final int REQUEST_CODE_TAKE_PICTURE = 10002;
    private static final int PHOTO_REQUEST_CUT = 10003;
    private static final int REQUEST_CODE_RECORD = 10004;
    private static final int REQUEST_CODE_LOCAL_VIDEO = 10005;
    /**
     * Shared between the launching methods and onActivityResult; it points at the last camera or
     * recorder target.
     */
    private File tempFile;

    private Activity activity;
    private SelectPhotoListener onSelectPhotoListener;
    /**
     * Read when a result arrives, not when the screen is opened, so calling setCorp between the
     * two changes how that result is handled.
     */
    private boolean isCorp;

    public PhotoTool(Activity activity, boolean isCorp, SelectPhotoListener onSelectPhotoListener) {
        this.activity = activity;
        this.onSelectPhotoListener = onSelectPhotoListener;
        this.isCorp = isCorp;
    }

    /**
     * 裁剪图片
     */
    private void crop(Uri uri) {
        // Asks for a square 250 by 250 JPEG returned as a bitmap in the result extras under
        // "data", which the PHOTO_REQUEST_CUT branch saves to a file.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
// crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
// aspectX,aspectY是宽高的比例,这里设置的是正方形
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

// 输出图片的宽高
        int bitmapSize = 250;

        intent.putExtra("outputX", bitmapSize);
        intent.putExtra("outputY", bitmapSize);

// 设置输出的格式
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
// return-data为true时,会直接返回bitmap
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * 判断是否有sd卡
     */
    private boolean hasSdcard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 打开相册
     */
    public void album() {
        Intent intent = new Intent();
// 开启Pictures画面Type设定为image
        intent.setType("image/*");
// 使用Intent.ACTION_PICK这个Action
        intent.setAction(Intent.ACTION_PICK);
// 取得相片后返回本画面
        activity.startActivityForResult(intent, REQUEST_CODE_ALBUM);
    }

    /**
     * 打开照相机
     */
    public void camera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (hasSdcard()) {
            // The old file is deleted first so the exists check in onActivityResult reflects this
            // capture. Without mounted storage no output target is set, and the result branch
            // shows a toast instead.
            tempFile = new File(Environment.getExternalStorageDirectory(), "temp.png");
            if (tempFile.exists()) {
                tempFile.delete();
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        }
        activity.startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
    }


    /**
     * 选择手机视频
     */
    public void localVideo() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        activity.startActivityForResult(intent, REQUEST_CODE_LOCAL_VIDEO);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (REQUEST_CODE_ALBUM == requestCode) {
                if (data != null) {
                    Uri originalUri = data.getData();
                    if (isCorp) {
                        crop(originalUri);
                    } else {
                        // Without crop mode, the picked content Uri is resolved to a file path for
                        // the listener.
                        String localPath = ImageUtils.getRealFilePath(activity, originalUri);
                        LogUtils.e("localPath", localPath);
                        if (onSelectPhotoListener != null) {
                            onSelectPhotoListener.onAlbum(localPath);
                        }
                    }
                }
            } else if (REQUEST_CODE_TAKE_PICTURE == requestCode) {
                if (hasSdcard()) {
                    // tempFile comes from camera, or from onCreate after recreation.
                    if (tempFile.exists()) {
                        if (isCorp) {
                            crop(Uri.fromFile(tempFile));
                        } else {
                            if (onSelectPhotoListener != null) {
                                onSelectPhotoListener.onTakePicture(tempFile.getAbsolutePath());
                            }
                        }
                    }
                } else {
                    Toast.makeText(activity, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
                }
            } else if (REQUEST_CODE_RECORD == requestCode) {
                if (hasSdcard()) {
                    // Uses the same tempFile that recordVideo set up.
                    if (tempFile.exists()) {
                        if (onSelectPhotoListener != null) {
                            onSelectPhotoListener.onRecord(tempFile.getAbsolutePath());
                        }
                    }
                } else {
                    Toast.makeText(activity, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
                }
            } else if (PHOTO_REQUEST_CUT == requestCode) {
                if (data != null) {
                    Bitmap bitmap = data.getParcelableExtra("data");
                    // The cropped bitmap is written to a file so the listener gets a path like the
                    // other callbacks; the camera temp file is deleted afterwards because the crop
                    // replaces it.
                    File saveFile = ImageUtils.saveBitmap(bitmap);
                    Log.e("TAG", "裁剪: " + saveFile.getAbsolutePath());
                    if (onSelectPhotoListener != null) {
                        onSelectPhotoListener.onCrop(saveFile.getAbsolutePath());
                    }
                    if (tempFile != null && tempFile.exists())
                        tempFile.delete();
                }
            } else if (REQUEST_CODE_LOCAL_VIDEO == requestCode) {
                Uri uri = data.getData();
                if (uri != null) {
                    String path = MediaStoreUtils.getPath(activity, uri);
                    Log.e("TAG", "path = " + path);
                    // Only .mp4 paths are read for metadata; other videos give no callback.
                    if (path != null && path.endsWith(".mp4")) {
                        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                        try {
                            // If the source can't be opened, the retriever is still released
                            // before returning.
                            mmr.setDataSource(path);
                        } catch (RuntimeException e) {
                            Log.e("TAG", "setDataSource failed", e);
                            releaseQuietly(mmr);
                            return;
                        }
                        String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        String height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                        String width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                        String rotation = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                        releaseQuietly(mmr);

                        // All four values must be present, or no callback is made; duration is in
                        // milliseconds and rotation in degrees, as MediaMetadataRetriever reports
                        // them.
                        if (!StringUtil.isEmpty(duration) && !StringUtil.isEmpty(width) && !StringUtil.isEmpty(height) && !StringUtil.isEmpty(rotation)) {
                            LocalVideoBean bean = new LocalVideoBean();
                            bean.setPath(path);
                            bean.setWidth(Integer.parseInt(width));
                            bean.setHeight(Integer.parseInt(height));
                            bean.setDuration(Integer.parseInt(duration));
                            bean.setRotation(Integer.parseInt(rotation));
                            if (onSelectPhotoListener != null) {
                                onSelectPhotoListener.onLocalVideo(bean);
                            }
                        }

                        Log.e("TAG", "width = " + width);
                        Log.e("TAG", "height = " + height);
                        Log.e("TAG", "rotation = " + rotation);
                        Log.e("TAG", "duration = " + duration);

                    }
                } else {
                    LogUtils.e("获取视频地址失败");
                }
            }
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restores the path stored by onSaveInstanceState so a camera or recorder result that
            // arrives after the activity was recreated still finds its file.
            tempFile = new File(savedInstanceState.getString("tempFile", ""));
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (tempFile != null) {
            outState.putString("tempFile", tempFile.getAbsolutePath());
        }
    }

    public void recordVideo() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        if (hasSdcard()) {
            // Mirrors camera with a temp.mp4 target; the result comes back under
            // REQUEST_CODE_RECORD.
            tempFile = new File(Environment.getExternalStorageDirectory(), "temp.mp4");
            if (tempFile.exists()) {
                tempFile.delete();
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        }
        activity.startActivityForResult(intent, REQUEST_CODE_RECORD);
    }

    public void setCorp(boolean isCorp) {
        this.isCorp = isCorp;
    }

    /**
     * Any exception from release is logged and swallowed so result handling goes on.
     */
    private static void releaseQuietly(MediaMetadataRetriever mmr) {
        try {
            mmr.release();
        } catch (Exception e) {
            Log.e("TAG", "release failed", e);
        }
    }
}
