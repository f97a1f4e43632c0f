/*
 * Collects a written reason and submits a report about a target. In onCreate the bundle supplies
 * the report type, the target id and a video id, and a UserCenterPresenter is created. On send,
 * trimmed non-empty input is first logged as a "video_report" analytics event and then passed to
 * the presenter's reportUser. onReportUserCallBack handles the result: with code 1 it sets an OK
 * result on the host activity and finishes. A text watcher tints the send button while the field
 * has text, and the Enter key hides the keyboard. The other IUserCenterView callbacks are left
 * empty.
 */
package com.brisano.en.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brisano.en.R;
import com.brisano.en.base.BaseFragment;
import com.brisano.en.bean.HotListBean;
import com.brisano.en.bean.OtherUserBean;
import com.brisano.en.bean.TopicVideoBean;
import com.brisano.en.bean.VideoListBean;
import com.brisano.en.model.IUserCenterView;
import com.brisano.en.model.UserBean;
import com.brisano.en.net.env.Constant;
import com.brisano.en.plugin.umeng.YouMengManager;
import com.brisano.en.presenter.UserCenterPresenter;
import com.brisano.en.utils.JumpUtils;

import java.util.HashMap;
import java.util.Map;

public class ReportFragment extends BaseFragment implements IUserCenterView
{

    private TextView mNumTv;
    private EditText mInputEt;
    private Button mSendBtn;
    private TextView mReportRulesTv;
    /**
     * Written by the Enter key handler. The send button reads the field directly instead.
     */
    private String mSign;
    private UserCenterPresenter mPresenter;
    private View mTopStatu;


    /**
     * Report type from "key-int". It is sent to reportUser and, as a string, to the analytics
     * event.
     */
    private int type;
    private String targetId;
    /**
     * Trimmed field text, captured each time send is tapped.
     */
    private String input;
    private String videoId;
    private TextWatcher textWatcher = new TextWatcher()
    {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // Any character, even a space, turns the button blue. Send still ignores
            // whitespace-only text, because it trims first.
            if (s.length() > 0)
            {
                mSendBtn.setBackgroundResource(R.drawable.shape_user_data_blue_gradient);
            }
            else
            {
                mSendBtn.setBackgroundResource(R.drawable.shape_user_data_gray_86);
            }
        }

        @Override
        public void afterTextChanged(Editable s)
        {


        }
    };
    private View.OnKeyListener onKeyListener = new View.OnKeyListener()
    {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event)
        {
            // Reacts only to the Enter key-down and returns true to consume it. Every other key
            // returns false and is handled normally.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)
            {
                InputMethodManager mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard only when the input method service reports it is active.
                if (mInputMethodManager.isActive())
                {
                    mInputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                // Reads the text and sets it back into the field, keeping mSign equal to what is
                // shown.
                mSign = mInputEt.getText().toString();
                mInputEt.setText(mSign);
                return true;
            }
            return false;
        }
    };

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_report_layout;
    }

    @Override
    public void initToolBar()
    {
        super.initToolBar();
        setLeft(R.drawable.icon_back_black, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finishFragment();
            }
        });
        setCenter(getResources().getString(R.string.user_other_report_a));
        setCenterTextColor(getResources().getColor(R.color.black3));
        setToolBarBgRes(R.color.gray_f8f8f8);
    }

    @Override
    protected void initView(Bundle contentView)
    {


        mTopStatu = findViewById(R.id.top_statu);
        mReportRulesTv = (TextView) findViewById(R.id.tv_report_rules);
        mInputEt = (EditText) findViewById(R.id.et_edit_suggestion);
        mInputEt.addTextChangedListener(textWatcher);
        mInputEt.setOnKeyListener(onKeyListener);
        // Underlines the rules text so it reads as a link to the rules web page.
        mReportRulesTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mReportRulesTv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                JumpUtils.toWebViewActivity(getActivity(), Constant.reportRules_url, getString(R.string.user_other_report_web_title));
            }
        });
        mSendBtn = (Button) findViewById(R.id.btn_send);
        mSendBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                input = mInputEt.getText().toString().trim();
                // Empty or blank input does nothing, with no message to the user.
                if (!TextUtils.isEmpty(input))
                {
                    // Logged before the request, so the event fires whether or not the report
                    // succeeds. Example: type 3 is sent as "3".
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("report_user_id", Constant.userId);
                    map.put("report_video_id", videoId);
                    map.put("report_reason", type + "");
                    YouMengManager.onEvent(getContext(), "video_report", map);
                    // The report goes to targetId with the trimmed text and type; the result comes
                    // back in onReportUserCallBack.
                    mPresenter.reportUser(getContext(), targetId, input, type, 4);
                }

            }
        });
    }

    @Override
    protected View needDarkStateBar()
    {
        return mTopStatu;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (bundle != null)
        {
             // Without a bundle, type stays 0 and both ids stay null.
             type = bundle.getInt("key-int");
             targetId = bundle.getString("key-id");
            videoId = bundle.getString("key-string");

        }
        mPresenter = new UserCenterPresenter(this);
    }


    @Override
    public void onReportUserCallBack(int operate,int code)
    {
        // Only code 1 finishes the screen; any other code leaves the text so the user can resend.
        if (code == 1)
        {
            mInputEt.setText("");
            Intent intent = new Intent();
            // Lets the calling activity see in its result that a report went through.
            intent.putExtra("key-id", 33);
            getActivity().setResult(Activity.RESULT_OK, intent);
            finishAll();
        }
    }


    /**
     * Not used by this screen; only onReportUserCallBack reacts to the presenter.
     */
    @Override
    public void userInfoCallBack(int operate, int code, UserBean data)
    {

    }

    @Override
    public void otherUserInfoCallBack(int operate,int code, OtherUserBean otherUserBean)
    {

    }

    @Override
    public void videoListCallBack(int operate,int code, VideoListBean VideoListData)
    {

    }

    @Override
    public void videoListotherCallBack(int operate,int code, HotListBean data)
    {

    }

    @Override
    public void topicListCallBack(int operate,int code, TopicVideoBean data)
    {

    }

    @Override
    public void topiVideoListCallBack(int operate,int code, TopicVideoBean data)
    {
    }

}
