/*
 * Wraps Android runtime-permission requests for screens that extend BaseActivity. Each on* helper
 * first checks that the activity is alive and is a BaseActivity. It then passes
 * BaseActivity.performCodeWithPermission a prompt (the app name plus a fixed Chinese phrase), a
 * callback and the permission names. The callback either forwards success or failure to the caller
 * or, for phone calls and phone state, runs its own action. The other static methods are
 * lower-level pieces: a check that every permission is held, a request that first shows an
 * explanation dialog when the system says one is due, and a check of the grant results delivered
 * back to the activity.
 */
package com.brisano.en.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.brisano.en.R;
import com.brisano.en.base.BaseActivity;
import com.brisano.en.net.env.Constant;
import com.brisano.en.widget.dialog.CstDialog;

public class RunTimePermissionUtils {
    /**
     * Public request code that callers can pass to requestPermission and compare in the activity's
     * result callback to recognise their own request.
     */
    public static final int PERMISSION_REQUEST_CODE = 100;

    /**
     * 检查权限
     */
    public static boolean checkPermissionGranted(Activity context, String[] permissions) {
        boolean gratend = false;
        // Returns false at the first permission that is not granted, so one missing permission is
        // enough; an empty array skips the loop and returns true.
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return gratend;
            }
        }
        gratend = true;
        return gratend;
    }

    /**
     * 请求录音权限
     */
    public static void onAudio(final Activity context, final PermissionCallback permissionCallback) {
        // Nothing happens, and the caller's callback is never invoked, when the activity is null,
        // finishing or not a BaseActivity, because only BaseActivity provides
        // performCodeWithPermission.
        if (context != null && !context.isFinishing()) {
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).performCodeWithPermission(context, context.getString(R.string.app_name) + "请求录音权限", new PermissionCallback() {
                            @Override
                            public void onPermissionFailure() {
                                // The wrapper callback forwards each outcome to the caller's
                                // callback, and a null caller callback is tolerated, so the
                                // permission can be requested without reacting to the result.
                                if (permissionCallback != null) {
                                    permissionCallback.onPermissionFailure();
                                }
                            }

                            @Override
                            public void onPermissionSucess() {
                                if (permissionCallback != null) {
                                    permissionCallback.onPermissionSucess();
                                }
                            }
                        }, Manifest.permission.RECORD_AUDIO);
            }
        }
    }

    /**
     * 拨打电话
     *
     * @param phoneNum 电话
     */
    public static void onCall(final Activity context, final String phoneNum) {
        if (context != null && !context.isFinishing()) {
            if (context instanceof BaseActivity) {
                // A null or empty number ends the call before any permission is requested.
                if (!TextUtils.isEmpty(phoneNum)) {
                    ((BaseActivity) context).performCodeWithPermission(context,
                            context.getString(R.string.app_name) + "请求获取拨打电话权限", new PermissionCallback() {
                                // A refusal is ignored: no dialog is shown and nothing is reported
                                // back.
                                @Override
                                public void onPermissionFailure() {

                                }

                                @Override
                                public void onPermissionSucess() {
                                    // Even after the permission is granted, the user still has to
                                    // confirm in a dialog titled with the number; only the Sure
                                    // button leads to the dial intent.
                                    CstDialog dialog = new CstDialog(context);
                                    Resources res = context.getResources();
                                    dialog.setSureColor(res.getColor(R.color.blue_2986df));
                                    dialog.setCancelColor(res.getColor(R.color.blue_2986df));
                                    dialog.setTitle("拨打：" + phoneNum + "?");
                                    dialog.setCstDialogOnClickListener(new CstDialog.CstDialogOnClickListener() {
                                        @Override
                                        public void onClickCancel() {

                                        }

                                        @Override
                                        public void onClickSure() {
                                            // ACTION_DIAL opens the dialer with the number filled
                                            // in rather than placing the call, and the NEW_TASK
                                            // flag starts it in a new task.
                                            Intent intent = new Intent(Intent.ACTION_DIAL);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            // The number is appended to "tel:" unchanged, so
                                            // 5551234 gives tel:5551234.
                                            intent.setData(Uri.parse("tel:" + phoneNum));
                                            context.startActivity(intent);
                                        }
                                    });
                                    dialog.show();
                                }
                            }, Manifest.permission.CALL_PHONE);
                }
            }
        }
    }

    /**
     * 拍照权限请求
     */
    public static void onCamera(final Activity context, final PermissionCallback permissionCallback) {
        if (context != null && !context.isFinishing()) {
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).performCodeWithPermission(context, context.getString(R.string.app_name) + "请求获取相机权限", new PermissionCallback() {
                            @Override
                            public void onPermissionFailure() {
                                if (permissionCallback != null) {
                                    permissionCallback.onPermissionFailure();
                                }
                            }

                            @Override
                            public void onPermissionSucess() {
                                if (permissionCallback != null) {
                                    permissionCallback.onPermissionSucess();
                                }
                            }
                        }, Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
    }

    /**
     * 请求获取定位权限
     */
    public static void onLocation(final Activity context, final PermissionCallback permissionCallback) {
        if (context != null && !context.isFinishing()) {
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).performCodeWithPermission(context, context.getString(R.string.app_name) + "请求定位权限", new PermissionCallback() {
                            @Override
                            public void onPermissionFailure() {
                                if (permissionCallback != null) {
                                    permissionCallback.onPermissionFailure();
                                }
                            }

                            @Override
                            public void onPermissionSucess() {
                                if (permissionCallback != null) {
                                    permissionCallback.onPermissionSucess();
                                }
                            }
                        }, Manifest.permission.ACCESS_FINE_LOCATION);
            }
        }
    }

    /**
     * 请求获取手机号码权限
     */
    public static void onPhoneNum(final Activity context) {
        if (context != null && !context.isFinishing()) {
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).performCodeWithPermission(context, context.getString(R.string.app_name) + "请求获取手机号码权限", new PermissionCallback() {
                            @Override
                            public void onPermissionFailure() {

                            }

                            @Override
                            public void onPermissionSucess() {
                                // On success the line number and device ID are read once and
                                // stored in Constant's static fields for use elsewhere; on refusal
                                // those fields keep whatever they held before.
                                Constant.PHONE_NUM = DevUtils.getLine1Number();
                                Constant.DEVICE_ID = DevUtils.getDeviceId();
                            }
                        }, Manifest.permission.READ_PHONE_STATE);
            }
        }
    }

    /**
     * 请求获取读写文件权限
     */
    public static void onStorage(final Activity context, final PermissionCallback permissionCallback) {
        if (context != null && !context.isFinishing()) {
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).performCodeWithPermission(context, context.getString(R.string.app_name) + "请求获取读写文件码权限", new PermissionCallback() {
                            @Override
                            public void onPermissionFailure() {
                                if (permissionCallback != null) {
                                    permissionCallback.onPermissionFailure();
                                }
                            }

                            @Override
                            public void onPermissionSucess() {
                                if (permissionCallback != null) {
                                    permissionCallback.onPermissionSucess();
                                }
                            }
                        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
    }

    /**
     * 请求权限
     */
    public static void requestPermission(final Activity context, String content, int requestCode, final String[] permissions) {
        //判断是否需要解释用户权限申请
        if (shouldShowRequestPermissionRationale(context, permissions)) {
            // When any permission needs a rationale, the content text is shown in a dialog first,
            // and the system prompt follows only if the user taps Sure. Cancel leaves the request
            // unmade, so no result callback arrives for it.
            CstDialog dialog = new CstDialog(context);
            dialog.setTitleImitateIos("提示", content);
            dialog.setCstDialogOnClickListener(new CstDialog.CstDialogOnClickListener() {
                @Override
                public void onClickCancel() {
                    //do nothing
                }

                @Override
                public void onClickSure() {
                    // requestCode is captured by the listener, so the activity's result callback
                    // receives the same code whichever branch issued the request.
                    ActivityCompat.requestPermissions(context, permissions, requestCode);
                }
            });
            dialog.show();

        } else {
            //直接申请相关权限
            ActivityCompat.requestPermissions(context, permissions, requestCode);
        }

    }

    /**
     * 是否需要解释用户权限申请
     */
    private static boolean shouldShowRequestPermissionRationale(Activity context, String[] permissions) {
        boolean tag = false;
        // Returns true as soon as one permission in the array needs a rationale; an empty array
        // gives false, which sends requestPermission straight to the system request.
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(context, permission)) {
                tag = true;
                break;
            }
        }
        return tag;
    }
    /**
     * 验证所有权限是否都已经授权
     */
    public static boolean verifyPermissions(int[] grantResults) {
        // 没有授权结果
        if (grantResults.length < 1) {
            // An empty results array counts as not granted rather than being treated as vacuously
            // granted.
            return false;
        }
        // Every entry must be PERMISSION_GRANTED; for example, {GRANTED, DENIED} returns false at
        // the second entry.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
