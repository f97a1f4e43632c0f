/*
 * Shows the phone's contacts as a list sorted by letter, with a side letter bar and a live search
 * box. onCreate builds the contacts presenter and the character parser, and onViewCreated asks the
 * presenter for the contacts. The contacts come back through addressBookListCallBack, which copies
 * them into beanList, sorts them by sort letter and pushes them to the adapter. beanList is the
 * master list shared by the adapter, built on it in initSuccessView, and by filterData, which
 * builds filtered lists from it and passes beanList itself back when the query is empty. A null or
 * empty result shows the no-data fragment, and onReloadData repeats the request.
 */
package com.brisano.en.view.fragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brisano.en.R;
import com.brisano.en.adapter.AddressBookSortAdapter;
import com.brisano.en.base.BaseLodingFragment;
import com.brisano.en.base.NoFollowDataFragment;
import com.brisano.en.bean.ComparisonBean;
import com.brisano.en.model.IAddressBookView;
import com.brisano.en.presenter.ContactsPresenter;
import com.brisano.en.status.ImmersionBar;
import com.brisano.en.utils.CharacterParser;
import com.brisano.en.utils.KeyBoardUtils;
import com.brisano.en.utils.StateBarTranslucentUtils;
import com.brisano.en.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AddFriendFromAddressFragmet extends BaseLodingFragment implements IAddressBookView {
    private CharacterParser mCharacterParser;
    private ListView sortListView;
    private SideBar sideBar;
    private TextView dialog;
    private AddressBookSortAdapter mAdapter;
    private ImageView mBackIv;

    //手机联系人信息
    private List<ComparisonBean> beanList = new ArrayList<>();
    private ContactsPresenter<AddFriendFromAddressFragmet> mContactsPresenter;
    private EditText mCountryEdit;
    private LinearLayout mSearchNoReesultLl;
    private FrameLayout mCountrySearchFl;
    private View mStatusBar;
    private LinearLayout mInputLl;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter gets this fragment as its view, so its results arrive through the
        // IAddressBookView callbacks below.
        mContactsPresenter = new ContactsPresenter<>(this);
        // 实例化汉字转拼音类
        mCharacterParser = new CharacterParser();
    }



    @Override
    protected int getSuccessLayoutId() {
        return R.layout.fragment_mobile_address_list;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Any exception from the contacts request is only printed, so the fragment stays open with
        // an empty list.
        try {
            mContactsPresenter.contactsLists(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initSuccessView(Bundle savedInstanceState) {
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        mCountryEdit = (EditText) findViewById(R.id.et_country);
        mBackIv= (ImageView) findViewById(R.id.iv_contacts_back);
        mInputLl= (LinearLayout) findViewById(R.id.layout_search);
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAll();
            }
        });
        mStatusBar = findViewById(R.id.status_bar);
        // On KitKat and later the placeholder status bar view is shown and given the system status
        // bar height; the cast means its parent must be a LinearLayout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mStatusBar.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mStatusBar.getLayoutParams();
            int statusBarHeight = StateBarTranslucentUtils.getStatusBarHeight(getContext());
            layoutParams.height = statusBarHeight;
        }
        ImmersionBar.with(this)
                .statusBarView(mStatusBar)
                .init();
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();

        sideBar.setTextView(dialog);
        sideBar.setSideBarColor(Color.parseColor("#999999"));
        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = mAdapter.getPositionForSection(s.charAt(0));
                // A value of -1 means no contact has that letter, so the list is left where it is.
                if (position != -1) {
                    sortListView.setSelection(position);
                }

            }
        });

        // Tapping anywhere on the search row makes the edit text focusable, focuses it and opens
        // the keyboard.
        mInputLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCountryEdit.setFocusable(true);
                mCountryEdit.setFocusableInTouchMode(true);
                mCountryEdit.requestFocus();
                KeyBoardUtils.openKeybord(mCountryEdit,getContext());
            }
        });

        //根据输入框输入值的改变来过滤搜索
        mCountryEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                filterData(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The adapter is built on beanList itself, empty at first. The letter bar, the text
        // watcher and the callback all use mAdapter, so this assignment must happen before any of
        // them fire.
        mAdapter = new AddressBookSortAdapter(getActivity(), beanList);
        mAdapter.setContactsPresenter(mContactsPresenter);
        mSearchNoReesultLl = (LinearLayout) findViewById(R.id.country_search_no_result);
        mCountrySearchFl = (FrameLayout) findViewById(R.id.fl_country_search);
        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        sortListView.setAdapter(mAdapter);
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        // An empty query passes beanList itself back. Otherwise a contact is kept when its
        // original name contains the query, or when the getSelling result for that name starts
        // with it. For example, the query "zh" keeps a name whose getSelling output begins with
        // "zh" even if the name does not contain "zh". Both tests are case-sensitive.
        List<ComparisonBean> filterDateList = new ArrayList<>();
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = beanList;
        } else {
            filterDateList.clear();
            for (ComparisonBean mobileBean : beanList) {
                String name = mobileBean.getOriginalName();
                if (name.contains(filterStr) || mCharacterParser.getSelling(name).startsWith(filterStr)) {
                    filterDateList.add(mobileBean);
                }
            }
        }
        mAdapter.updateListView(filterDateList);
        sortListView.smoothScrollToPosition(0);
        // Shows the no-result panel in place of the list whenever the result is empty, including
        // an empty query while beanList is still empty.
        if (filterDateList.size() > 0) {
            mSearchNoReesultLl.setVisibility(View.GONE);
            mCountrySearchFl.setVisibility(View.VISIBLE);
        } else {
            mSearchNoReesultLl.setVisibility(View.VISIBLE);
            mCountrySearchFl.setVisibility(View.GONE);
        }
    }

    @Override
    public void addressBookListCallBack(List<ComparisonBean> beanList) {
        // Null or empty input keeps the current list and shows the no-data view. Otherwise the
        // list is replaced and sorted: "@" always comes first, "#" always comes last, and other
        // letters use String order. For example, "B", "#", "@", "A" becomes "@", "A", "B", "#".
        if (null != beanList && beanList.size() > 0) {
            this.beanList.clear();
            this.beanList.addAll(beanList);
            Collections.sort(this.beanList, new Comparator<ComparisonBean>() {
                @Override
                public int compare(ComparisonBean o1, ComparisonBean o2) {
                    if (o1.getSortLetters().equals(o2.getSortLetters())) {
                        return 0;
                    } else if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
                        return -1;
                    } else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
                        return 1;
                    } else {
                        return o1.getSortLetters().compareTo(o2.getSortLetters());
                    }
                }
            });
            mAdapter.updateListView(this.beanList);
        } else {
               showNoDataView();

        }
    }

    @Override
    protected View needDarkStateBar() {
        return null;
    }

    @Override
    protected boolean needToolBar() {
        return false;
    }

    @Override
    protected Fragment getNoDataFragment() {
        return new NoFollowDataFragment();
    }

    @Override
    public void onReloadData() {
        // Requests the contacts again. The results arrive through addressBookListCallBack as on
        // first load.
        mContactsPresenter.contactsLists(getContext());
    }

    /**
     * This screen filters locally in filterData, so it supplies no search text and ignores
     * searchCallBack.
     */
    @Override
    public String getSearchContent() {
        return null;
    }

    @Override
    public void searchCallBack(List<ComparisonBean> beans) {

    }
}
