/*
 * Keeps the library's layout of a frame that builds its own header, but that header is a single
 * centred TextView with fixed English texts, where the library's classic header has an arrow, a
 * progress bar and texts from its resources.
 */
package com.chanven.lib.cptr;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.chanven.lib.cptr.indicator.PtrIndicator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the pull-to-refresh library's PtrClassicFrameLayout: a PtrFrameLayout that starts
 * with a simple text header showing the pull hint and the time of the last refresh. Setting another
 * header view replaces it.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    private static final String PREFS_NAME = "cptr_classic_last_update";

    private ClassicHeader mClassicHeader;

    public PtrClassicFrameLayout(Context context) {
        super(context);
        initViews();
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        mClassicHeader = new ClassicHeader(getContext());
        setHeaderView(mClassicHeader);
        addPtrUIHandler(mClassicHeader);
    }

    @Override
    public void setHeaderView(View header) {
        if (mClassicHeader != null && header != mClassicHeader) {
            removePtrUIHandler(mClassicHeader);
        }
        super.setHeaderView(header);
    }

    /**
     * Keys the default header's last-update time by the class of the given object, so each screen
     * keeps its own time.
     */
    public void setLastUpdateTimeRelateObject(Object object) {
        if (mClassicHeader != null && object != null) {
            mClassicHeader.setLastUpdateTimeKey(object.getClass().getName());
        }
    }

    /**
     * The default header: one centred line of text.
     */
    private static class ClassicHeader extends TextView implements PtrUIHandler {

        private String mLastUpdateKey;

        ClassicHeader(Context context) {
            super(context);
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            setPadding(padding, padding, padding, padding);
            setGravity(Gravity.CENTER);
            setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            showPullHint();
        }

        void setLastUpdateTimeKey(String key) {
            mLastUpdateKey = key;
            showPullHint();
        }

        private SharedPreferences prefs() {
            return getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }

        private void showPullHint() {
            String text = "Pull down to refresh";
            if (mLastUpdateKey != null) {
                long time = prefs().getLong(mLastUpdateKey, 0L);
                if (time > 0) {
                    text += "\nLast update: "
                            + new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
                }
            }
            setText(text);
        }

        @Override
        public void onUIReset(PtrFrameLayout frame) {
            showPullHint();
        }

        @Override
        public void onUIRefreshPrepare(PtrFrameLayout frame) {
            showPullHint();
        }

        @Override
        public void onUIRefreshBegin(PtrFrameLayout frame) {
            setText("Refreshing...");
        }

        @Override
        public void onUIRefreshComplete(PtrFrameLayout frame) {
            setText("Refresh complete");
            if (mLastUpdateKey != null) {
                prefs().edit().putLong(mLastUpdateKey, System.currentTimeMillis()).apply();
            }
        }

        @Override
        public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
            if (!isUnderTouch || status != PTR_STATUS_PREPARE) {
                return;
            }
            int offset = frame.getOffsetToRefresh();
            int current = indicator.getCurrentPosY();
            int last = indicator.getLastPosY();
            if (current >= offset && last < offset) {
                setText("Release to refresh");
            } else if (current < offset && last >= offset) {
                showPullHint();
            }
        }
    }
}
