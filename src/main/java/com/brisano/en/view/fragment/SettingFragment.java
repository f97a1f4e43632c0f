/*
 * Settings screen: shows the linked phone number, sends taps on its rows to other screens or to
 * confirm dialogs, and runs app update checks. onCreate builds the UpdateHelper and presenter, and
 * initView needs both. initView runs a silent check with the isUpdate flag set to true. A tap on
 * the update row sets the flag to false and checks again, and updateAction reads the flag either
 * to toggle the new-version dot or to act on the offer. Logging out goes through the presenter,
 * and its callback clears a stored token, pops all activities and opens login.
 */
package com.brisano.en.view.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brisano.en.R;
import com.brisano.en.BrisaNoApp;
import com.brisano.en.base.BaseFragment;
import com.brisano.en.model.IUserSettingView;
import com.brisano.en.model.UserBean;
import com.brisano.en.net.env.Constant;
import com.brisano.en.presenter.UserSettingPresenter;
import com.brisano.en.update.IUpdateView;
import com.brisano.en.update.UpdateHelper;
import com.brisano.en.update.UpdateInfo;
import com.brisano.en.update.UpdateUtil;
import com.brisano.en.utils.ActivityManager;
import com.brisano.en.utils.FileSizeUtil;
import com.brisano.en.utils.JumpUtils;
import com.brisano.en.utils.LogUtils;
import com.brisano.en.utils.SharedPreferencesUtils;
import com.brisano.en.utils.StringUtil;
import com.brisano.en.utils.UserInfoSettingUtils;
import com.brisano.en.widget.dialog.CstDialog;
import com.brisano.en.widget.dialog.MyDialog;
import com.brisano.en.widget.toast.SWToast;

import java.io.File;

public class SettingFragment extends BaseFragment implements View.OnClickListener, IUserSettingView, IUpdateView {

    private Button btnExit;
    private TextView tvClearCache;
    private LinearLayout layoutUpdate;
    private TextView tvHelp, tvAbout, mEditTv;
    private ImageView ivUpdate;
    /**
     * Created in onCreate with this fragment as its view, so check results come back through
     * updateAction; initView calls it and fails if onCreate has not run first.
     */
    private UpdateHelper mUpdateHelper;
    private TextView mTvBlackList;
    private TextView mAccountSafeTv;
    private TextView mTvTermsOfUser;
    private TextView mTvPrivacyPolicy;
    /**
     * True for the automatic check, false after a tap on the update row; the updateAction
     * parameter of the same name shadows it, so that method reads this one as this.isUpdate.
     */
    private boolean isUpdate;
    private View mStatusBar;
    private TextView mConnectionPhoneTv;
    private UserBean userBean;
    /**
     * Receives this fragment as its view, so the logout result arrives in exitUserAccountCallback.
     */
    private UserSettingPresenter mPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    public void initToolBar() {
        super.initToolBar();
        setLeft(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAll();
            }
        });

        setCenter(getStringByRes(R.string.settings_user));
        setCenterTextColor(getResources().getColor(R.color.black3));
        setToolBarBgRes(R.color.gray_f8f8f8);
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.gray_f8f8f8;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mStatusBar = findViewById(R.id.status_bar);
        btnExit = (Button) findViewById(R.id.btn_exit);
        tvClearCache = (TextView) findViewById(R.id.tv_clear_cache);
        layoutUpdate = (LinearLayout) findViewById(R.id.layout_update);
        tvHelp = (TextView) findViewById(R.id.tv_help);
        tvAbout = (TextView) findViewById(R.id.tv_about);
        mEditTv = (TextView) findViewById(R.id.tv_edit);
        ivUpdate = (ImageView) findViewById(R.id.iv_update);
        mTvBlackList = (TextView) findViewById(R.id.tv_blackList);
        mAccountSafeTv = (TextView) findViewById(R.id.tv_account_safe);
        mConnectionPhoneTv = (TextView) findViewById(R.id.tv_connection_phone);
        tvHelp.setOnClickListener(this);
        mEditTv.setOnClickListener(this);
        tvAbout.setOnClickListener(this);
        layoutUpdate.setOnClickListener(this);
        tvClearCache.setOnClickListener(this);
        btnExit.setOnClickListener(this);
        mTvTermsOfUser = (TextView) findViewById(R.id.tv_terms_of_user);
        mTvPrivacyPolicy = (TextView) findViewById(R.id.tv_privacy_policy);
        mTvTermsOfUser.setOnClickListener(this);
        mTvPrivacyPolicy.setOnClickListener(this);
        mTvBlackList.setOnClickListener(this);
        mAccountSafeTv.setOnClickListener(this);

        // Read from the application context; the phone row below is filled from it.
        userBean = UserInfoSettingUtils.getUserBean(BrisaNoApp.getInstance());
        // A mobile value of three characters or fewer, or none, counts as no linked phone. "123"
        // shows the placeholder, while "13800000000" is shown as is.
        mConnectionPhoneTv.setText(userBean.getMobile() != null && userBean.getMobile().length() > 3 ? userBean.getMobile() : getStringByRes(R.string.user_no_link));
        // The result arrives in updateAction, not here.
        mUpdateHelper.loadUpdate(getContext());
        // Marks checks as silent, so results only toggle the new-version dot until the user taps
        // the update row.
        isUpdate = true;

    }

    @Override
    protected View needDarkStateBar() {
        return mStatusBar;
    }

    @Override
    public void onClick(View v) {
        // Each case matches a view that initView registered with this listener; taps on any other
        // id do nothing.
        switch (v.getId()) {
            case R.id.tv_edit:
                JumpUtils.toEditDataActivity(getActivity());
                break;
            case R.id.tv_account_safe:
                JumpUtils.toAccountSafeActivity(getActivity());
                break;
            case R.id.tv_blackList:
                JumpUtils.toBlackListActivity(getActivity());
                break;
            case R.id.tv_clear_cache:
                //点击弹出清除缓存Dialog
                CstDialog dialog = new CstDialog(getContext());
                dialog.setTitle(getStringByRes(R.string.user_clear_cache));
                TextView textView = new TextView(getContext());
                textView.setText(R.string.clear_cache_msg);
                dialog.getContentView().addView(textView);
                dialog.setSure(getString(R.string.clear));
                dialog.setCstDialogOnClickListener(new CstDialog.CstDialogOnClickListener() {
                    @Override
                    public void onClickCancel() {
                    }

                    @Override
                    public void onClickSure() {
                        // Runs only after the user confirms in the dialog; Cancel leaves the files
                        // alone.
                        FileSizeUtil.DeleteFile(new File(Constant.SDCARD_NAME));
                        SWToast.show(getStringByRes(R.string.user_clear_cache_success));
                    }
                });
                dialog.show();
                break;
            case R.id.tv_help:
                JumpUtils.toFeedbackActivity(getActivity());
                break;
            case R.id.tv_terms_of_user://用户协议
                JumpUtils.toWebViewActivity(getActivity(), Constant.term_url, getStringByRes(R.string.terms_of_use));
                break;
            case R.id.tv_privacy_policy://隐私政策
                JumpUtils.toWebViewActivity(getActivity(), Constant.privacy_url, getStringByRes(R.string.privacy_policy));
                break;
            case R.id.tv_about:
                JumpUtils.toAboutUsActivity(getActivity());
                break;
            case R.id.layout_update:
                // Clearing the flag before loading sends the result to the tap branch of
                // updateAction, which either starts the update flow or shows the no-update dialog.
                isUpdate = false;
                mUpdateHelper.loadUpdate(getContext());
                break;
            case R.id.btn_exit:
                //点击弹出退出登录Dialog
                CstDialog dialog2 = new CstDialog(getContext());
                dialog2.setTitle(getStringByRes(R.string.log_out));
                dialog2.setSure(getStringByRes(R.string.user_exit_zh));
                dialog2.setCstDialogOnClickListener(new CstDialog.CstDialogOnClickListener() {
                    @Override
                    public void onClickCancel() {
                    }

                    @Override
                    public void onClickSure() {
                        // Only starts the logout; the screen changes happen in
                        // exitUserAccountCallback once the presenter reports back.
                        mPresenter.exitUserAccount(getContext());
                    }
                });
                dialog2.show();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both objects take this fragment as their view, so the fragment must implement
        // IUpdateView and IUserSettingView.
        mUpdateHelper = new UpdateHelper(this);
        mPresenter = new UserSettingPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rereading the stored user on each resume lets phone changes made on other screens show
        // when the user returns here.
        userBean = UserInfoSettingUtils.getUserBean(BrisaNoApp.getInstance());
        // An empty mobile shows the no-link placeholder. A short non-empty value gets
        // a different placeholder string than in initView.
        if (!TextUtils.isEmpty(userBean.getMobile())) {
            mConnectionPhoneTv.setText(userBean.getMobile().length() > 3 ? userBean.getMobile() : getStringByRes(R.string.user_no_connection_photo));
        } else {
            mConnectionPhoneTv.setText(getStringByRes(R.string.user_no_link));
        }
    }

    /**
     * Only limitT 1 is handled, and any other value leaves the screen unchanged. The field
     * this.isUpdate chooses between silent check and tap, and the parameter isUpdate tells whether
     * an offer exists. For example, if a silent check gets isUpdate true with description "v2" and
     * the stored preference is "", the strings differ and the dot is shown.
     */
    @Override
    public void updateAction(boolean isUpdate, String description, int limitT, UpdateInfo updateInfo) {
        if (limitT == 1) {
            if (this.isUpdate) {
                //刷新页面
                if (isUpdate) {
                    // A description equal to the stored "Brisano_Update" preference counts as no new
                    // version, so the dot is hidden.
                    if (!StringUtil.isEquals(SharedPreferencesUtils.getPreference(getActivity(), "Brisano_Update", "Brisano_Update", ""), description)) {
                        LogUtils.e("有新版本");
                        ivUpdate.setVisibility(View.VISIBLE);
                    } else {
                        LogUtils.e("没有新版本");
                        ivUpdate.setVisibility(View.GONE);
                    }
                } else {
                    ivUpdate.setVisibility(View.GONE);
                    LogUtils.e("没有新版本");
                }
            } else {
                //点击更新
                if (isUpdate) {
                    // When the description equals the stored preference on a tap, nothing happens:
                    // no update flow and no dialog.
                    if (!StringUtil.isEquals(SharedPreferencesUtils.getPreference(getActivity(), "Brisano_Update", "Brisano_Update", ""), description)) {
                        UpdateUtil.update(getActivity(), updateInfo, new UpdateUtil.UpdateListener() {
                            @Override
                            public void callback(boolean b, int type) {
                                // Only callback type 1 leads on: to the download of the file the offer
                                // names, or to the store when it names none. Other types are ignored here.
                                if (type == 1 && !UpdateUtil.download(getActivity(), updateInfo)) {
                                    toGooglePlay();
                                }
                            }
                        });
                    }
                } else {
                    // A tap with no offer shows a centered dialog whose only button closes it.
                    final MyDialog dialog = new MyDialog(getContext());
                    View inflate = LayoutInflater.from(getContext()).inflate(R.layout.dialog_center_no_updata_layout, null);
                    TextView sureTv = (TextView) inflate.findViewById(R.id.tv_sure);
                    ((TextView) inflate.findViewById(R.id.tv_content_dialog)).setText(getStringByRes(R.string.user_no_need_update));
                    sureTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.showCenterPadding(inflate);
                }
            }
        }
    }


    //应用商店
    private void toGooglePlay() {

        // Tries the market: scheme first; if no installed app handles it, the
        // ActivityNotFoundException branch opens the web store page for the same package name.
        Intent intent;
        try {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + getActivity().getPackageName()));
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            intent = new Intent(Intent.ACTION_VIEW, Uri
                    .parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName()));
            startActivity(intent);
        }
    }

    /**
     * A failed check changes nothing on screen.
     */
    @Override
    public void updateFail() {

    }

    @Override
    public void closeNewsRemind(boolean isClose) {

    }

    @Override
    public void exitUserAccountCallback(int error) {
        // Only error code 1 counts as a finished logout. For any other code the user stays on this
        // screen and the token is kept.
        if (error == 1) {
            LogUtils.d("SW", "退出");
            UserInfoSettingUtils.setRongToken(getActivity(), "");
            ActivityManager.getInstance().popAllActivity();
            JumpUtils.toLoginActivity(getActivity());
        }
    }
}
