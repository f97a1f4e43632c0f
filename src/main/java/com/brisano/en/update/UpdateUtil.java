/*
 * Shows an update offer as a dialog chosen by the offer's type, reports the user's choice through
 * UpdateListener, and starts the APK download service. Type 1 can be closed: both confirm and
 * cancel dismiss it. Its checkbox stores or clears the offered version in shared preferences. Type
 * 2 stays open on confirm and reports every choice as forced. Any other type shows nothing. The
 * listener decides from the callback whether to call download.
 */
package com.brisano.en.update;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisano.en.R;
import com.brisano.en.utils.SharedPreferencesUtils;
import com.brisano.en.utils.StringUtil;
import com.brisano.en.widget.dialog.MyDialog;

public class UpdateUtil {

    /**
     * Checkbox state of the most recent type-1 dialog; it is static, so dialogs share it, and it
     * is reset to false each time one is built.
     */
    private static boolean isIgnore = false;

    public static void update(Context mContext, UpdateInfo updateInfo, UpdateListener updateListener) {
        switch (updateInfo.getType()) {
            case 1:
                final MyDialog myDialog = new MyDialog(mContext, false);
                View view1 = View.inflate(mContext, R.layout.dialog_version_ignore, null);
                view1.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myDialog.dismiss();
                        // Reports (false, 1): an optional update, confirmed.
                        updateListener.callback(false, 1);
                    }
                });
                final ImageView mCheckIv = (ImageView) view1.findViewById(R.id.check_iv);
                isIgnore = false;
                mCheckIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checking stores this version under "Brisano_Update"; unchecking clears the
                        // stored value to an empty string.
                        isIgnore = !isIgnore;
                        mCheckIv.setImageResource(isIgnore ? R.drawable.common_radiobutton_checked : R.drawable.common_radiobutton_unchecked);
                        if (isIgnore) {
                            String ignoreV = (String) SharedPreferencesUtils.getPreference(mContext, "Brisano_Update", "Brisano_Update", "");
                            // The version is written only when it differs from the value already
                            // stored.
                            if (!StringUtil.isEquals(ignoreV, updateInfo.getVersion())) {
                                SharedPreferencesUtils.setPreferences(mContext, "Brisano_Update", "Brisano_Update", updateInfo.getVersion());
                            }
                        } else {
                            SharedPreferencesUtils.setPreferences(mContext, "Brisano_Update", "Brisano_Update", "");
                        }
                    }
                });
                ((TextView) view1.findViewById(R.id.tv_version_name)).setText(mContext.getResources().getString(R.string.update_has_new_version) + updateInfo.getVersion());
                ((TextView) view1.findViewById(R.id.tv_update_content)).setText(updateInfo.getContent());
                view1.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myDialog.dismiss();
                        // Reports (false, 2): an optional update, cancelled.
                        updateListener.callback(false, 2);
                    }
                });
                myDialog.showCenter(view1);
                break;
            case 2:
                final MyDialog myForceDialog = new MyDialog(mContext, false);
                View view2 = View.inflate(mContext, R.layout.dialog_version_force, null);
                view2.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirm on the forced dialog does not dismiss it and reports (true, 1);
                        // the listener decides what follows.
                        updateListener.callback(true, 1);
                    }
                });
                ((TextView) view2.findViewById(R.id.tv_version_name)).setText(mContext.getResources().getString(R.string.update_has_new_version) + updateInfo.getVersion());
                ((TextView) view2.findViewById(R.id.tv_update_content)).setText(updateInfo.getContent());
                view2.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel closes the forced dialog and reports (true, 2).
                        myForceDialog.dismiss();
                        updateListener.callback(true, 2);
                    }
                });
                myForceDialog.showCenter(view2);
                break;
        }
    }

    /**
     * Starts UpdateService on the file the offer names; false when it names none.
     */
    public static boolean download(Context mContext, UpdateInfo updateInfo) {
        if (updateInfo == null || TextUtils.isEmpty(updateInfo.getUrl())) {
            return false;
        }
        // The url travels as the "url" extra that UpdateService.onStartCommand reads; if a
        // download is already pending there, this start is ignored.
        mContext.startService(new Intent(mContext, UpdateService.class).putExtra("url", updateInfo.getUrl()));
        return true;
    }

    public interface UpdateListener {
        /**
         * @param isForce    是否强制升级
         * @param callAction 回调行为 1: 确定 2: 取消
         */
        void callback(boolean isForce, int callAction);
    }
}
