/*
 * Shows three checkboxes (notifications, microphone, camera) and a next button whose background
 * and label show whether all three are ticked. Each checkbox tap logs an "open_jurisdiction" event
 * through `YouMengManager`. The first tap on the button while any box is unticked ticks all three.
 * A tap while all are ticked opens the add-head screen with the `phone` and `ccnumber` values read
 * from the fragment bundle in `onCreate`.
 */
package com.brisano.en.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brisano.en.R;
import com.brisano.en.base.BaseFragment;
import com.brisano.en.plugin.umeng.YouMengManager;
import com.brisano.en.utils.JumpUtils;

import java.util.HashMap;
import java.util.Map;

public class UserPermissionFragment extends BaseFragment implements View.OnClickListener {

    private CheckBox mNotifyCb;
    private CheckBox mMicrphoneCb;
    private CheckBox mCameraCb;
    private TextView mNextStepTv;
    private TextView mNotifyTv;
    private TextView mCameraTv;
    private TextView mMicrphoneTv;
    /**
     * Start as empty strings and stay that way if `onCreate` finds no bundle.
     */
    private String phone = "";
    private String ccnumber = "";

    @Override
    public void initToolBar() {
        super.initToolBar();
        setLeft(R.drawable.icon_back_write, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar back icon calls `finishAll` instead of popping just this screen.
                finishAll();
            }
        });
        setCenter("Notifications");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_permission_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mNextStepTv = findViewById(R.id.tv_user_permission_next);
        mNotifyCb = findViewById(R.id.cb_notify);
        mMicrphoneCb = findViewById(R.id.cb_micrphone);
        mCameraCb = findViewById(R.id.cb_camera);

        mNotifyTv = findViewById(R.id.tv_notify);
        mCameraTv = findViewById(R.id.tv_camera);
        mMicrphoneTv = findViewById(R.id.tv_micrphone);
        mNextStepTv.setOnClickListener(this);
        mNotifyCb.setOnClickListener(this);
        mMicrphoneCb.setOnClickListener(this);
        mCameraCb.setOnClickListener(this);
    }

    @Override
    protected boolean needToolBar() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // A fresh map per click carries only `jurisdiction_name`; the three checkbox cases send
        // the same event name with the values "message", "microphone" or "camera".
        Map<String, String> map = new HashMap<>();
        switch (v.getId()) {
            case R.id.cb_notify:
                map.put("jurisdiction_name", "message");
                YouMengManager.onEvent(getActivity(), "open_jurisdiction", map);
                // The check runs after the click has toggled the box, so ticking the last empty
                // box switches the button to the "taste" style, and unticking any box switches it
                // back to "onekey".
                if (mNotifyCb.isChecked() && mMicrphoneCb.isChecked() && mCameraCb.isChecked()) {
                    mNextStepTv.setBackgroundResource(R.drawable.shape_user_data_black3);
                    mNextStepTv.setText(getStringByRes(R.string.user_start_taste));
                } else {
                    mNextStepTv.setBackgroundResource(R.drawable.shape_user_data);
                    mNextStepTv.setText(getStringByRes(R.string.user_start_onekey));
                }
                break;
            case R.id.cb_micrphone:
                map.put("jurisdiction_name", "microphone");
                YouMengManager.onEvent(getActivity(), "open_jurisdiction", map);
                if (mNotifyCb.isChecked() && mMicrphoneCb.isChecked() && mCameraCb.isChecked()) {
                    mNextStepTv.setBackgroundResource(R.drawable.shape_user_data_black3);
                    mNextStepTv.setText(getStringByRes(R.string.user_start_taste));
                } else {
                    mNextStepTv.setBackgroundResource(R.drawable.shape_user_data);
                    mNextStepTv.setText(getStringByRes(R.string.user_start_onekey));
                }
                break;
            case R.id.cb_camera:
                map.put("jurisdiction_name", "camera");
                YouMengManager.onEvent(getActivity(), "open_jurisdiction", map);
                if (mNotifyCb.isChecked() && mMicrphoneCb.isChecked() && mCameraCb.isChecked()) {
                    mNextStepTv.setBackgroundResource(R.drawable.shape_user_data_black3);
                    mNextStepTv.setText(getStringByRes(R.string.user_start_taste));
                } else {
                    mNextStepTv.setBackgroundResource(R.drawable.shape_user_data);
                    mNextStepTv.setText(getStringByRes(R.string.user_start_onekey));
                }
                break;

            case R.id.tv_user_permission_next:
                if (mNotifyCb.isChecked() && mMicrphoneCb.isChecked() && mCameraCb.isChecked()) {
                    // Both `phone` and `ccnumber` must be non-empty; otherwise the tap does
                    // nothing even with all three boxes ticked.
                    if (!TextUtils.isEmpty(phone)&&!TextUtils.isEmpty(ccnumber))
                        JumpUtils.toAddHeadActivity(getContext(),phone,ccnumber);
                } else {
                    // Ticking the boxes in code logs no analytics events. The button changes to
                    // the "taste" style, and the next tap takes the navigation branch.
                    mNotifyCb.setChecked(true);
                    mMicrphoneCb.setChecked(true);
                    mCameraCb.setChecked(true);
                    mNextStepTv.setBackgroundResource(R.drawable.shape_user_data_black3);
                    mNextStepTv.setText(getStringByRes(R.string.user_start_taste));
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // `bundle` comes from `BaseFragment`. A missing key gives null, which `TextUtils.isEmpty`
        // treats as empty before navigation.
        if (bundle != null) {
            phone = bundle.getString("key-string");
            ccnumber = bundle.getString("key-ccnumber");
        }
    }

}
