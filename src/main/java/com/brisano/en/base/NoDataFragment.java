/*
 * Empty-state screen that shows its message in a TextView, which callers reach through
 * getNoDataTv.
 */
package com.brisano.en.base;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brisano.en.R;

public class  NoDataFragment extends BaseFragment {
    private TextView mNoDataTv;
    View llRoot;

    @Override
    protected int getLayoutId() {
        return R.layout.app_fragment_nodata;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mNoDataTv = findViewById(R.id.app_load_no_data);
        // 拦截点击, 避免穿透到下层界面
        findViewById(R.id.llRoot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Returns null until initView has looked up the text view.
     */
    public TextView getNoDataTv() {
        return mNoDataTv;
    }

}
