/*
 * Collects a free-text feedback message, counted against 200 characters, and posts it to the
 * server. The send button trims the input, builds request parameters with JavaRequestParemUtils
 * and calls request with a RequestListner that shows a wait dialog on start and dismisses it on
 * end. A failed result is shown as a toast with the server message. A successful one opens a
 * thank-you dialog and clears the field, which the TextWatcher turns back into 0/200. The Enter
 * key listener hides the soft keyboard instead of inserting a new line.
 */
package com.brisano.en.view.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brisano.en.R;
import com.brisano.en.base.BaseFragment;
import com.brisano.en.net.ResultMessage;
import com.brisano.en.net.request.RequestListner;
import com.brisano.en.utils.JavaRequestParemUtils;
import com.brisano.en.utils.StateBarTranslucentUtils;
import com.brisano.en.utils.StringUtils;
import com.brisano.en.widget.dialog.MyDialog;
import com.brisano.en.widget.toast.SWToast;

public class FeedbackFragment extends BaseFragment implements View.OnClickListener {

    private TextView mNumTv;
    private EditText mInputEt;
    private String mSign;
    private Button mSendBt;
    private String input;
    private View mStatusBar;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_help;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.gray_f8f8f8;
    }

    @Override
    public void initToolBar() {
        super.initToolBar();
        setLeft(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishFragment();
            }
        });
        setCenter(getResources().getString(R.string.set_help));

        setCenterTextColor(getResources().getColor(R.color.black3));
        setToolBarBgRes(R.color.gray_f8f8f8);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mStatusBar = findViewById(R.id.status_bar);
        mNumTv = (TextView) findViewById(R.id.tv_textnum);
        mInputEt = (EditText) findViewById(R.id.et_edit_suggestion);
        mSendBt = (Button) findViewById(R.id.btn_feedback);
        // Starting counter before any text is typed; from here on the watcher keeps it current.
        Spanned spanned = Html.fromHtml("<font color=\"#333333\"><b>0</b></font>/200");
        mNumTv.setText(spanned);
        mInputEt.setOnClickListener(this);
        mInputEt.addTextChangedListener(textWatcher);
        mInputEt.setOnKeyListener(onKeyListener);
        // From API 19 up, the help layout's bottom margin is set to the virtual navigation bar
        // height taken from StateBarTranslucentUtils. The cast requires layout_help to sit inside
        // a FrameLayout.
        if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
            View layout = findViewById(R.id.layout_help);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)layout.getLayoutParams();
            lp.bottomMargin = StateBarTranslucentUtils.getVirtualBarHeigh(getContext());//设置被隐藏了的导航栏高度
        }
        mSendBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                input = mInputEt.getText().toString().trim();
                // Input of only whitespace trims to empty, so no request is sent and the user sees
                // no response.
                if(!TextUtils.isEmpty(input)){
                    request(JavaRequestParemUtils.getIdeaFeedbackParem(getContext(), input), new RequestListner<String>(String.class) {

                        @Override
                        public void onStart() {
                            showWaitDialog();
                        }



                        @Override
                        public void onEnd(ResultMessage resultMessage) {
                            // super.onEnd runs first, before the wait dialog is closed and the
                            // result is handled.
                            super.onEnd(resultMessage);
                            dismissWaitDialog();
                            if(!resultMessage.isSuccess()){
                                SWToast.show(resultMessage.getMessage());
                            }else{
                                showDialog();
                                // The field is cleared only after success, so the text is still
                                // there to retry when sending fails.
                                mInputEt.setText("");
                            }
                        }
                    });

                }
            }
        });
    }

    private void showDialog() {
        // Declared final so the sure-button listener below can capture and dismiss this dialog.
        final MyDialog dialog = new MyDialog(getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_center_no_updata_layout, null);
        TextView tvSure = (TextView) view.findViewById(R.id.tv_sure);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_content_dialog);
        tvTitle.setText(getStringByRes(R.string.user_thanks_your_feedback));
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.showCenterPadding(view);
    }

    @Override
    protected View needDarkStateBar() {
        // Null until initView has found the status bar view.
        return mStatusBar;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Acting only on the key-down half means one press of Enter is handled once, not again
            // on key-up.
            if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN){
                /*隐藏软键盘*/
                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken() , 0);
                }
                mSign = mInputEt.getText().toString();
                // Setting the same text back refreshes the counter through the TextWatcher.
                mInputEt.setText(mSign);
                // Returning true consumes Enter, so no line break is inserted into the message.
                return true;
            }
            return false;
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            int i = s.length();
            // Example: 57 characters shows "57/200" with "57" coloured black3. At 200 or more the
            // text stays "200/200", so the count never reads above the cap.
            if (i < 200) {
                String string = i + "/200";
                StringUtils.setAppointTextColor(getContext(), mNumTv, string, i + "", R.color.black3);
            } else {
                String string = 200 + "/200";
                StringUtils.setAppointTextColor(getContext(), mNumTv, string, i + "", R.color.black3);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

}
