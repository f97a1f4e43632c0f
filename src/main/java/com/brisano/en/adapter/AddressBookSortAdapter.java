/*
 * Feeds a ListView with ComparisonBean rows through the BaseAdapter callbacks, reusing row views
 * through a ViewHolder kept in each view's tag. getView shows a letter header by checking whether
 * the row is the first one found for its section, using the two SectionIndexer methods, which scan
 * the list from the top. Taps go to onContactClick, which either opens a profile or builds an
 * invite text and hands it to the presenter given by setContactsPresenter. updateListView replaces
 * the whole list and redraws.
 */
package com.brisano.en.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.brisano.en.R;
import com.brisano.en.bean.ComparisonBean;
import com.brisano.en.model.UserBean;
import com.brisano.en.presenter.ContactsPresenter;
import com.brisano.en.utils.JumpUtils;
import com.brisano.en.utils.UserInfoSettingUtils;

import java.util.List;

/**
 * Address book contacts sorted by letter, the same shape as CountrySortAdapter. A tap on a contact
 * who already uses the app opens their profile; a tap on anyone else sends them an SMS invite.
 * Rows sharing a first letter must be adjacent.
 */
public class AddressBookSortAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * The reference is swapped by updateListView. A null list is handled only by getCount, which
     * then reports no rows.
     */
    private List<ComparisonBean> list;
    private final Activity mContext;
    /**
     * Stays null until setContactsPresenter is called; while it is null, taps on contacts who are
     * not app users do nothing.
     */
    private ContactsPresenter mContactsPresenter;

    public AddressBookSortAdapter(Activity mContext, List<ComparisonBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public void setContactsPresenter(ContactsPresenter contactsPresenter) {
        this.mContactsPresenter = contactsPresenter;
    }

    public void updateListView(List<ComparisonBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the rows' order and change when
        // updateListView reorders the list.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        // Final, so the click listener set below captures this row's own item; a recycled view
        // gets a fresh listener on every bind.
        final ComparisonBean bean = list.get(position);
        if (view == null) {
            viewHolder = new ViewHolder();
            // The country row layout is reused: its name and code text views hold the contact's
            // name and mobile number.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_country_layout, parent, false);
            viewHolder.mSortTv = (TextView) view.findViewById(R.id.tv_sort_name);
            viewHolder.line = view.findViewById(R.id.line);
            viewHolder.mNameTv = (TextView) view.findViewById(R.id.tv_country_name);
            viewHolder.mMobileTv = (TextView) view.findViewById(R.id.tv_country_code);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // The letter header is shown only above the first row of its group.
        int section = getSectionForPosition(position);
        // Example with letters A, A, B: row 1 has section 65, whose first row is 0, so its header
        // is hidden; row 2 has section 66, whose first row is 2, so it shows. Rows with section -1
        // never get a header.
        if (section != -1 && position == getPositionForSection(section)) {
            viewHolder.mSortTv.setVisibility(View.VISIBLE);
            viewHolder.line.setVisibility(View.VISIBLE);
            viewHolder.mSortTv.setText(bean.getSortLetters());
        } else {
            viewHolder.mSortTv.setVisibility(View.GONE);
            viewHolder.line.setVisibility(View.GONE);
        }
        // Prefers the address book name and falls back to the nickname; null becomes empty text so
        // a recycled row does not keep the previous contact's text.
        String name = !TextUtils.isEmpty(bean.getOriginalName()) ? bean.getOriginalName() : bean.getNickname();
        viewHolder.mNameTv.setText(name == null ? "" : name);
        viewHolder.mMobileTv.setText(bean.getMobile() == null ? "" : bean.getMobile());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onContactClick(bean);
            }
        });
        return view;
    }

    /**
     * App users open their profile; other contacts get the invite SMS through the presenter.
     */
    private void onContactClick(ComparisonBean bean) {
        // A flagged user without a user id does not open a profile; such a row goes on to the
        // invite branch when it has a mobile number.
        if (bean.isUserFlag() && !TextUtils.isEmpty(bean.getUserId())) {
            JumpUtils.toOtherUserCenterActivity(mContext, bean.getUserId());
        } else if (mContactsPresenter != null && !TextUtils.isEmpty(bean.getMobile())) {
            String meNum = "";
            UserBean user = UserInfoSettingUtils.getUserBean(mContext);
            if (user != null && user.getMeNum() != null) {
                meNum = user.getMeNum();
            }
            // The "replaceid" placeholder in the string resource is replaced by the current user's
            // number, or by an empty string when no user or number is stored.
            String message = mContext.getString(R.string.twitter_sms_content).replace("replaceid", meNum);
            mContactsPresenter.doSendSMSTo(bean.getMobile(), message);
        }
    }

    static final class ViewHolder {
        TextView mSortTv;
        View line;
        TextView mNameTv;
        TextView mMobileTv;
    }

    /**
     * The char code of the row's first sort letter (upper case), or -1 without sort letters.
     */
    @Override
    public int getSectionForPosition(int position) {
        String letters = list.get(position).getSortLetters();
        if (TextUtils.isEmpty(letters)) {
            return -1;
        }
        // Example: letters "b" become "B", so the section is 66.
        return letters.toUpperCase().charAt(0);
    }

    /**
     * First row whose sort letter has the given char code, or -1.
     */
    @Override
    public int getPositionForSection(int section) {
        // Only the first match is returned, so a letter group split by other rows gets a header
        // above its first part only.
        for (int i = 0; i < getCount(); i++) {
            String letters = list.get(i).getSortLetters();
            if (!TextUtils.isEmpty(letters) && letters.toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        // No section objects are supplied; sections exist here only as the char codes used by the
        // two methods above.
        return null;
    }
}
