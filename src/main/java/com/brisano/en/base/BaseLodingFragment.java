package com.brisano.en.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Fragment with a success view and a state layer on top of it. The state layer shows one of the
 * loading, error (with reload) or no-data fragments as a child fragment, or nothing once data is
 * shown. The success view is built together with the fragment's view, so it exists before any
 * request returns.
 */
public abstract class BaseLodingFragment extends BaseFragment implements OnReloadListener {

    private static final String TAG_STATE = "base_loding_state";

    private static final int STATE_NONE = 0;
    private static final int STATE_LODING = 1;
    private static final int STATE_SUCCESS = 2;
    private static final int STATE_ERROR = 3;
    private static final int STATE_NO_DATA = 4;

    /** Root of the layout given by getSuccessLayoutId(). **/
    protected View scuccessRootView;

    /** Container of the state child fragments, laid over the success view. **/
    private FrameLayout stateContainer;

    /** Id of the state container, kept for the life of this fragment instance. **/
    private int stateContainerId = View.NO_ID;

    /** State asked for before the views existed; applied once they are built. **/
    private int pendingState = STATE_NONE;

    private int currentState = STATE_NONE;

    /** Layout of the content shown when data is loaded. **/
    protected abstract int getSuccessLayoutId();

    /** Finds and sets up the views of the success layout. **/
    protected abstract void initSuccessView(Bundle savedInstanceState);

    /** Called right after initSuccessView. **/
    void onSuccessViewCreated() {
    }

    /** Fragment shown when the request reports no data; subclasses may give their own. **/
    protected Fragment getNoDataFragment() {
        return new NoDataFragment();
    }

    /** The root layout is built in code, so no layout id is used. **/
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The state container gets a new id with every fragment instance, so restored state fragments
            // would find no container: drop them; the next request shows the right state again.
            Fragment old = getChildFragmentManager().findFragmentByTag(TAG_STATE);
            if (old != null) {
                try {
                    getChildFragmentManager().beginTransaction().remove(old).commitNowAllowingStateLoss();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        FrameLayout.LayoutParams matchParent = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (getSuccessLayoutId() != 0) {
            scuccessRootView = inflater.inflate(getSuccessLayoutId(), root, false);
            root.addView(scuccessRootView);
        }
        stateContainer = new FrameLayout(inflater.getContext());
        if (stateContainerId == View.NO_ID) {
            stateContainerId = View.generateViewId();
        }
        stateContainer.setId(stateContainerId);
        stateContainer.setVisibility(View.GONE);
        root.addView(stateContainer, matchParent);
        return root;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initSuccessView(savedInstanceState);
        onSuccessViewCreated();
        if (pendingState != STATE_NONE) {
            int state = pendingState;
            pendingState = STATE_NONE;
            switchState(state);
        }
    }

    @Override
    public void showLodingView() {
        switchState(STATE_LODING);
    }

    @Override
    public void showSuccessView() {
        switchState(STATE_SUCCESS);
    }

    @Override
    public void showErrorView() {
        switchState(STATE_ERROR);
    }

    @Override
    public void showOtherErrorView(com.brisano.en.net.ResultMessage resultMessage) {
        switchState(STATE_ERROR);
    }

    @Override
    public void showNoDataView() {
        switchState(STATE_NO_DATA);
    }

    /**
     * Puts the fragment of the given state into the state layer, or clears the layer for the
     * success state.
     */
    private void switchState(int state) {
        if (stateContainer == null || mFragmentManager == null) {
            pendingState = state;
            return;
        }
        if (getActivity() == null || isDetached() || isRemoving()) {
            return;
        }
        if (state == currentState && state != STATE_ERROR && state != STATE_NO_DATA) {
            return;
        }
        currentState = state;
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        Fragment old = mFragmentManager.findFragmentByTag(TAG_STATE);
        if (state == STATE_SUCCESS) {
            if (old != null) {
                transaction.remove(old);
            }
            stateContainer.setVisibility(View.GONE);
        } else {
            Fragment fragment;
            if (state == STATE_LODING) {
                fragment = new SimpleLodingFragment();
            } else if (state == STATE_ERROR) {
                fragment = new ExceptionFragment().setOnReloadListener(this);
            } else {
                fragment = getNoDataFragment();
                if (fragment == null) {
                    fragment = new NoDataFragment();
                }
            }
            stateContainer.setVisibility(View.VISIBLE);
            transaction.replace(stateContainer.getId(), fragment, TAG_STATE);
        }
        transaction.commitAllowingStateLoss();
    }
}
