/*
 * Shows the activity_seek layout and makes its EditTextLayout visible. It registers a select
 * listener whose callback, given a photo path, index and text, does nothing.
 */
package com.brisano.en.ui.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.brisano.en.R;
import com.brisano.en.ui.widget.EditTextLayout;

public class ColorSeeBarActivity extends Activity {
    private EditTextLayout mEdLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seek);
        mEdLayout = (EditTextLayout) findViewById(R.id.ed_layout);
        // Set visible in code whatever visibility the layout declares.
        mEdLayout.setVisibility(View.VISIBLE);
        mEdLayout.setmListenter(new EditTextLayout.OnSelectListenter() {
            @Override
            public void onEditCallBack(String photoPath, int index, String text) {

            }
        });
    }
}
