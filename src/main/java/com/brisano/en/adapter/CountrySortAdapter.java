/*
 * Binds a list of CountryBean rows to a ListView and groups them under letter headers. getView
 * asks getSectionForPosition for the row's section, which is the first character of its Chinese or
 * English sort code depending on AppUtils.isZhVersion(). It shows the header only when
 * getPositionForSection returns this same row as the first one with that character. Headers mark
 * only the first row of each character, so they read as groups only when the list is ordered by
 * sort code.
 */
package com.brisano.en.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.brisano.en.R;
import com.brisano.en.bean.CountryBean;
import com.brisano.en.utils.AppUtils;
import com.brisano.en.utils.LogUtils;

import java.util.List;

public class CountrySortAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * Held by reference, not copied, and must be non-null because getCount calls size() on it.
     */
    private List<CountryBean> list = null;
    private Context mContext;

    public CountrySortAdapter(Context mContext, List<CountryBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * Swaps in the new list and redraws every visible row from it.
     */
    public void updateListView(List<CountryBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }
    /**
     * Scratch holder for the sort code during getPositionForSection's scan; no other method reads
     * it.
     */
    private String sortStr;
    public View getView(final int position, View view, ViewGroup arg2) {
        ViewHolder viewHolder = null;
        final CountryBean mContent = list.get(position);

        // A recycled row brings its ViewHolder in the view tag, so findViewById runs only when a
        // row is first inflated.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_country_layout, null);
            viewHolder.mSortTv = (TextView) view.findViewById(R.id.tv_sort_name);
            viewHolder.line = view.findViewById(R.id.line);
            viewHolder.mCountryNameTv = (TextView) view.findViewById(R.id.tv_country_name);
            viewHolder.mCountryCodeTv = (TextView) view.findViewById(R.id.tv_country_code);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // 根据position获取首字母作为目录catalog
        int section = getSectionForPosition(position);

        // 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            // Example: with sort codes A, A, B, rows 0 and 2 show their header and divider, and
            // row 1 hides both because getPositionForSection('A') returns 0.
            viewHolder.mSortTv.setVisibility(View.VISIBLE);
            viewHolder.line.setVisibility(View.VISIBLE);
            if (AppUtils.isZhVersion()){
                viewHolder.mSortTv.setText(mContent.getSortZhCode());
            } else {
                viewHolder.mSortTv.setText(mContent.getSortEnCode());
            }
        } else {
            viewHolder.mSortTv.setVisibility(View.GONE);
            viewHolder.line.setVisibility(View.GONE);
        }
        // The name column always shows the Chinese country name, whatever isZhVersion() returns.
        viewHolder.mCountryNameTv.setText(this.list.get(position).getCountryZhName());
        viewHolder.mCountryCodeTv.setText(this.list.get(position).getCountryNum());
        return view;

    }
    final static class ViewHolder {
        TextView mSortTv;
        View line;
        TextView mCountryNameTv;
        TextView mCountryCodeTv;
    }

    /**
     * Returns the first character of the row's sort code as the section number, so "A" gives 65;
     * an empty code makes charAt(0) throw.
     */
    public int getSectionForPosition(int position) {
        if (AppUtils.isZhVersion()) {
            return list.get(position).getSortZhCode().charAt(0);
        }
        LogUtils.v("值：" + list.get(position).getSortEnCode().charAt(0));
        return list.get(position).getSortEnCode().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     *
     */
    public int getPositionForSection(int section) {
        // Scans from the top, so the first matching row wins, and uppercases only the stored code
        // before comparing it with section. Returns -1 when no row matches, and getView then shows
        // no header for that row.
        for (int i = 0; i < getCount(); i++) {
            if (AppUtils.isZhVersion()){
                sortStr = list.get(i).getSortZhCode();
            } else {
                sortStr = list.get(i).getSortEnCode();
            }
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }


    /**
     * Returns null, so the indexer offers no section labels.
     */
    public Object[] getSections() {

        return null;
    }
}
