/*
 * Shows a searchable, letter-indexed list of countries loaded from the network and hands back the
 * chosen one. The "key-int" argument sets type. With 0, a pick goes straight to LoginActivityNew's
 * login fragment, which is shown again. With any other value, the country number and name go back
 * as "key-id"/"key-string" result extras and the screen finishes, and 1 also styles the header.
 * The list is fetched when the view is created and on reload; outside the Chinese version it is
 * sorted by English sort code first. Typing filters by name, pinyin prefix or number, and the side
 * bar jumps to a letter's first row.
 */
package com.brisano.en.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brisano.en.R;
import com.brisano.en.adapter.CountrySortAdapter;
import com.brisano.en.base.BaseFragment;
import com.brisano.en.base.BaseLodingFragment;
import com.brisano.en.bean.CountryBean;
import com.brisano.en.net.ResultMessage;
import com.brisano.en.utils.AppUtils;
import com.brisano.en.utils.CharacterParser;
import com.brisano.en.utils.JavaRequestParemUtils;
import com.brisano.en.utils.KeyBoardUtils;
import com.brisano.en.utils.LogUtils;
import com.brisano.en.utils.SoftInputUtils;
import com.brisano.en.utils.StateBarTranslucentUtils;
import com.brisano.en.view.SideBar;
import com.brisano.en.view.activity.LoginActivityNew;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CountryListFragment extends BaseLodingFragment {
    // 汉字转换成拼音的类
    private CharacterParser mCharacterParser;
    private SideBar sideBar;
    private TextView dialog;
    private CountrySortAdapter mAdapter;
    private EditText mCountryEdit;
    private LinearLayout mInputLl;
    private LinearLayout mTbLll;
    private ImageView mBackIv;
    private TextView mTextTv;
    private ListView sortListView;
    private View mStatusBar;

    /**
     * Full unfiltered data, replaced as a whole by each successful fetch; filterData reads it and
     * hands the adapter filtered copies.
     */
    private List<CountryBean> list = new ArrayList<>();
    /**
     * Stays 0 when no arguments bundle exists, which selects the login path.
     */
    private int type;
    private LinearLayout mSearchNoReesultLl;
    private FrameLayout mCountrySearchFl;

    //type 0 登录界面 1 选择国家
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (bundle != null) {
            type = bundle.getInt("key-int");
            LogUtils.e("type" + type);

        }
        mCharacterParser = new CharacterParser();
    }

    @Override
    protected boolean needToolBar() {
        return false;
    }

    @Override
    protected int getSuccessLayoutId() {
        return R.layout.fragment_country_list;
    }

    // 根据输入框输入值的改变来过滤搜索
    private void filterData(String filterStr) {
        // An empty filter hands the adapter the full list itself. Otherwise a country matches if
        // its Chinese name contains the input, its pinyin starts with it, its number contains it,
        // or its lowercased name contains the lowercased input. For example, "+4" matches every
        // number containing "+4".
        List<CountryBean> fillterDateList = new ArrayList<>();
        if (TextUtils.isEmpty(filterStr)) {
            fillterDateList = list;
        } else {
            fillterDateList.clear();
            for (CountryBean sortModel : list) {
                String name = sortModel.getCountryZhName();
                String name2 = sortModel.getCountryZhName().toLowerCase();
                if (name.contains(filterStr)//按国家名字搜索
                        || mCharacterParser.getSelling(name)//按拼音搜索
                        .startsWith(filterStr)//拼音的头
                        || sortModel.getCountryNum().contains(filterStr)
                        || name2.contains(filterStr.toLowerCase())) {
                    fillterDateList.add(sortModel);
                }
            }
        }
        mAdapter.updateListView(fillterDateList);
        sortListView.smoothScrollToPosition(0);
        // An empty result swaps the list frame for the no-result view, and any match swaps them
        // back.
        if (fillterDateList.size() <= 0) {
            mSearchNoReesultLl.setVisibility(View.VISIBLE);
            mCountrySearchFl.setVisibility(View.GONE);
        } else {
            mSearchNoReesultLl.setVisibility(View.GONE);
            mCountrySearchFl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initSuccessView(Bundle savedInstanceState) {
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        mCountryEdit = (EditText) findViewById(R.id.et_country);
        sideBar.setTextView(dialog);
        //输入搜索的EditText
        mInputLl = (LinearLayout) findViewById(R.id.layout_search);
        mTbLll = (LinearLayout) findViewById(R.id.ll_toolbar);
        mBackIv = (ImageView) findViewById(R.id.iv_contacts_back);
        mTextTv = (TextView) findViewById(R.id.tv_country_t);
        // Type 1 gets a colored header with a white icon and title. On KITKAT and later, the
        // status bar spacer is shown and its layout params get the system status bar height.
        if (type == 1) {
            mTbLll.setBackgroundResource(R.drawable.shape_trending);
            mBackIv.setImageResource(R.drawable.icon_back_write);
            mTextTv.setTextColor(getResources().getColor(R.color.white));
            mStatusBar = findViewById(R.id.status_bar);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mStatusBar.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mStatusBar.getLayoutParams();
                layoutParams.height = StateBarTranslucentUtils.getStatusBarHeight(getContext());//重新设置高度
            }
        }
        //设置被选中字的背景色
        sideBar.setSideBarColor(Color.parseColor("#dfdfdf"));
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    finishAll();
                } else {
                    if (getActivity() instanceof LoginActivityNew) {
                        ((LoginActivityNew) getActivity()).chooseFragment(0, false, true, false);

                    }
                }
            }
        });
        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });
        //点击搜索按钮
        mInputLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is made focusable only when the search area is tapped, then focused
                // before the keyboard opens.
                mCountryEdit.setFocusable(true);
                mCountryEdit.setFocusableInTouchMode(true);
                mCountryEdit.requestFocus();
                //弹出键盘
                KeyBoardUtils.openKeybord(mCountryEdit, getContext());
            }
        });
        mCountryEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every change. mAdapter and sortListView are assigned later in this
                // method, which works because text changes only arrive after setup finishes.
                filterData(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mSearchNoReesultLl = (LinearLayout) findViewById(R.id.country_search_no_result);
        mCountrySearchFl = (FrameLayout) findViewById(R.id.fl_country_search);
        sortListView = (ListView) findViewById(R.id.country_lvcountry);

        // Starts with the list as it is, which is empty until the fetch completes and calls
        // updateListView.
        mAdapter = new CountrySortAdapter(getActivity(), list);
        sortListView.setAdapter(mAdapter);

        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The item comes from the adapter, so the position refers to the filtered rows
                // that are shown.
                CountryBean item = (CountryBean) mAdapter.getItem(i);
                if (item != null) {
                    if (type == 0) {
                        if (getActivity() instanceof LoginActivityNew) {
                            ((LoginActivityNew) getActivity()).getNewLoginFragment().setCountryCode(item.getCountryNum());
                            ((LoginActivityNew) getActivity()).getNewLoginFragment().setCountryImage(item.getCountryCode());
                            ((LoginActivityNew) getActivity()).chooseFragment(0, false, true, false);
                        }
                    } else {
                        // These extras are read by ConnectionPhotoFragment.onActivityResult under
                        // request code 4.
                        Intent intent = new Intent();
                        intent.putExtra("key-id", item.getCountryNum());
                        intent.putExtra("key-string", item.getCountryZhName());
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        finishAll();
                    }


                }


            }
        });

    }

    @Override
    public void initToolBar() {
        super.initToolBar();
        // Only type 1 gets a back action and title here.
        if (type == 1) {
            setLeft(R.drawable.icon_back_write, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishFragment();
                }
            });
            setCenter(getStringByRes(R.string.user_select_country_area));
        }

    }

    //隐藏软键盘
    public void closeKeyBoard() {
        SoftInputUtils.closedSoftInput(getActivity());
        KeyBoardUtils.closeKeybord(mCountryEdit, getActivity());

    }


    //连网 获取数据
    private void getCountryList() {
        // onSuccess returns true once data reaches the adapter and false when the response list is
        // null.
        request(JavaRequestParemUtils.getCountryListParem(getContext()), new BaseFragment.LodingRequestListner<CountryBean>(CountryBean.class) {


            @Override
            public void onEnd(ResultMessage resultMessage) {
                super.onEnd(resultMessage);
            }

            @Override
            public boolean onSuccess(List<CountryBean> t) throws Exception {
                if (t != null) {
                    list = t;
                    // The Chinese version keeps the server order. Otherwise the comparator puts
                    // "@" first, "#" last, and other codes in string order. For example, "@" vs
                    // "A" gives -1, "#" vs "A" gives 1, "A" vs "#" gives -1, and "A" vs "B" uses
                    // compareTo.
                    if (!AppUtils.isZhVersion()) {
                        Collections.sort(list, new Comparator<CountryBean>() {
                            @Override

                            public int compare(CountryBean o1, CountryBean o2) {
                                if (o1.getSortEnCode().equals(o2.getSortEnCode())) {
                                    return 0;
                                }
                                if (!o1.getSortEnCode().equals("@")
                                        && !o2.getSortEnCode().equals("#")) {
                                    if (o1.getSortEnCode().equals("#")
                                            || o2.getSortEnCode().equals("@")) {
                                        return 1;
                                    } else {
                                        return o1.getSortEnCode().compareTo(o2.getSortEnCode());
                                    }
                                } else {
                                    return -1;
                                }
                            }


                        });
                    }
                    mAdapter.updateListView(list);
                    return true;
                }
                return false;
            }
        });


    }


    @Override
    public void onReloadData() {
        // A reload repeats the same fetch, which replaces the list.
        getCountryList();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fetching here, after the base view setup, means mAdapter already exists when results
        // arrive.
        getCountryList();

    }

    /**
     * An empty body with no super call replaces the base handling. The screen is left only through
     * the back icon or a pick.
     */
    @Override
    public void onBackPressed() {

    }
}
