/*
 * Wraps an inner adapter with header and footer views so one RecyclerView shows headers first,
 * then the data rows, then the footers. The constructor builds a RealAdapter that reads rows
 * straight from list and asks the subclass for holders through getViewHolder and for binding
 * through setItem. Outer positions and view types fall into three bands: getItemViewType encodes
 * the band, onCreateViewHolder decodes it, and onBindViewHolder sends only the middle band to the
 * inner adapter. Changes reported by the inner adapter pass through mDataObserver and are shifted
 * by the header count before they reach the RecyclerView.
 */
package com.brisano.en.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.brisano.en.widget.pullrecyclerview.OnRecyclerViewItemClickListener;
import com.brisano.en.widget.pullrecyclerview.OnRecyclerViewItemLongClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明:(RecyclerView 适配器基类)
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Description:(header选项的type)
     */
    private static final int TYPE_HEADER_VIEW = Integer.MIN_VALUE;
    /**
     * Description:(footer选项的type)
     */
    private static final int TYPE_FOOTER_VIEW = Integer.MIN_VALUE / 2;
    /**
     * Description:(多出的viewtype)
     */
    private static final int ADAPTER_EXPAND_TYPES = Integer.MAX_VALUE / 2;
    /**
     * Set in the constructor and replaced only through setAdapter; getItemCount, getItemViewType
     * and the bind path call it without a null check.
     */
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mInnerAdapter;
    /**
     * Description:(headers)
     */
    private ArrayList<View> mHeaderViews = new ArrayList();
    /**
     * Description:(footers)
     */
    private ArrayList<View> mFooterViews = new ArrayList();
    /**
     * Description:(上下文)
     */
    protected Context context;
    /**
     * Description:(List)
     */
    protected List<T> list;
    /**
     * Registered on the inner adapter by setAdapter; each callback repeats the inner change on
     * this outer adapter with positions moved past the headers, e.g. with 2 headers an insert at
     * inner position 3 becomes an outer insert at 5.
     */
    private RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        public void onChanged() {
            super.onChanged();
            BaseRecyclerViewAdapter.this.notifyDataSetChanged();
        }

        public void onItemRangeChanged(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
            BaseRecyclerViewAdapter.this.notifyItemRangeChanged(positionStart + BaseRecyclerViewAdapter.this.getHeaderViewsCount(), itemCount);
        }

        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            BaseRecyclerViewAdapter.this.notifyItemRangeInserted(positionStart + BaseRecyclerViewAdapter.this.getHeaderViewsCount(), itemCount);
        }

        // With 1 header, moving 1 item from inner 2 to inner 5 is reported as a change of 4 rows
        // starting at outer position 3.
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            int headerCount = BaseRecyclerViewAdapter.this.getHeaderViewsCount();
            // A move is forwarded as a range change covering the shifted rows between source and
            // target, not as a move.
            BaseRecyclerViewAdapter.this.notifyItemRangeChanged(Math.min(fromPosition, toPosition) + headerCount, Math.abs(fromPosition - toPosition) + itemCount);
        }

        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            BaseRecyclerViewAdapter.this.notifyItemRangeRemoved(positionStart + BaseRecyclerViewAdapter.this.getHeaderViewsCount(), itemCount);
        }
    };
    /**
     * Description:(item点击事件)
     */
    private OnRecyclerViewItemClickListener<T> onItemClickListener;
    /**
     * Description:(item长按事件)
     */
    private OnRecyclerViewItemLongClickListener<T> onItemLongClickListener;

    public RecyclerView.Adapter<RecyclerView.ViewHolder> getInnerAdapter() {
        return this.mInnerAdapter;
    }

    /**
     * 获得真正的adapter数据个数
     */
    public int getReallyItemCount() {
        // Counts only the data rows from list, without headers or footers.
        return mInnerAdapter.getItemCount();
    }

    /**
     * @Description:(构造方法)
     */
    public BaseRecyclerViewAdapter(Context context, List<T> list) {
        // list is assigned before the RealAdapter is created, because setAdapter immediately asks
        // that adapter for its item count, which reads list.
        this.context = context;
        this.list = list;
        this.mInnerAdapter = new RealAdapter();
        // mInnerAdapter already equals the adapter passed in, so setAdapter skips its removal
        // branch and only registers mDataObserver and announces the inserted rows.
        this.setAdapter(this.mInnerAdapter);
    }

    /**
     * Description:(刷新list)
     */
    public void setList(List<T> list) {
        // The caller's list reference is kept, so later changes the caller makes to it show up on
        // the next refresh.
        this.list = list;
        // RealAdapter reads list on every call, so a full refresh of the outer adapter is enough
        // and no inner notification is sent.
        this.notifyDataSetChanged();
    }

    /**
     * Description:(新增list内容)
     */
    public void addList(List<T> list) {
        // Null input is ignored; otherwise the rows are appended to the existing list, or the
        // passed list itself becomes the list when none exists yet, so later calls append into
        // that same object.
        if (list == null) {
            return;
        }
        if (this.list != null) {
            this.list.addAll(list);
        } else {
            this.list = list;
        }
        this.notifyDataSetChanged();
    }

    /**
     * Description:(新增item)
     */
    public void addListItem(T object) {
        // A null item is dropped; when no list exists yet, a new ArrayList is created to hold it.
        if (object == null) {
            return;
        }
        if (this.list != null) {
            this.list.add(object);
        } else {
            this.list = new ArrayList();
            this.list.add(object);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Description:(得到顶部视图数量)
     */
    public int getHeaderViewsCount() {
        return this.mHeaderViews.size();
    }

    /**
     * Description:(得到底部视图数量)
     */
    public int getFooterViewsCount() {
        return this.mFooterViews.size();
    }

    /**
     * Description:(得到顶部视图)
     */
    public View getHeaderView() {
        // Returns only the first header, or null when there are none.
        return this.getHeaderViewsCount() > 0 ? this.mHeaderViews.get(0) : null;
    }

    /**
     * Description:(得到底部视图)
     */
    public View getFooterView() {
        return this.getFooterViewsCount() > 0 ? this.mFooterViews.get(0) : null;
    }

    /**
     * Description:(根据position得到底部视图)
     */
    public View getFooter(int position) {
        // Maps an outer position to a footer index, e.g. with 1 header and 5 data rows, position 6
        // gives index 0; positions outside the footer band give null.
        int footerIndex = position - this.getHeaderViewsCount() - this.mInnerAdapter.getItemCount();
        if (this.mFooterViews != null && this.mFooterViews.size() > footerIndex && footerIndex > -1) {
            return this.mFooterViews.get(footerIndex);
        }
        return null;
    }

    /**
     * Description:(在adapter顶部添加视图)
     */
    public void addHeaderView(View view) {
        // A null view is rejected up front instead of being stored for onCreateViewHolder to wrap
        // later.
        if (view == null) {
            throw new RuntimeException("header is null");
        } else {
            this.mHeaderViews.add(view);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Description:(在adapter顶部移除视图)
     */
    public void removeHeaderView(View view) {
        // Removing a view that is not present leaves the list unchanged but still triggers a full
        // refresh.
        this.mHeaderViews.remove(view);
        this.notifyDataSetChanged();
    }

    /**
     * Description:(在adapter底部添加视图)
     */
    public void addFooterView(View view) {
        if (view == null) {
            throw new RuntimeException("footer is null");
        } else {
            this.mFooterViews.add(view);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Description:(在adapter底部移除视图)
     */
    public void removeFooterView(View view) {
        this.mFooterViews.remove(view);
        this.notifyDataSetChanged();
    }

    /**
     * Description:(判断是否是顶部)
     */
    public boolean isHeader(int position) {
        // Only position 0 counts as a header here, even when several headers have been added.
        return this.getHeaderViewsCount() > 0 && position == 0;
    }

    /**
     * Description:(判断是否是底部)
     */
    public boolean isFooter(int position) {
        // Likewise, only the final position counts as a footer, whatever the footer count.
        int lastPosition = this.getItemCount() - 1;
        return this.getFooterViewsCount() > 0 && position == lastPosition;
    }

    /**
     * Description:(设置适配器)
     */
    public void setAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        // When a different adapter comes in, the old one's rows are announced as removed and the
        // observer is detached, so its later changes no longer reach this adapter; passing the
        // current adapter again skips this.
        if (this.mInnerAdapter != null && this.mInnerAdapter != adapter) {
            this.notifyItemRangeRemoved(this.getHeaderViewsCount(), this.mInnerAdapter.getItemCount());
            this.mInnerAdapter.unregisterAdapterDataObserver(this.mDataObserver);
        }
        this.mInnerAdapter = adapter;
        if (this.mInnerAdapter != null) {
            this.mInnerAdapter.registerAdapterDataObserver(this.mDataObserver);
            this.notifyItemRangeInserted(this.getHeaderViewsCount(), this.mInnerAdapter.getItemCount());
        }
    }

    /**
     * Description:(item点击事件)
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener<T> listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Description:(item长按事件)
     */
    public void setOnItemLongClickListener(OnRecyclerViewItemLongClickListener<T> listener) {
        this.onItemLongClickListener = listener;
    }

    /**
     * Description:(adapter中item数量)
     */
    public int getItemCount() {
        // The total is headers plus data plus footers, e.g. 1 header, 3 rows and 1 footer give 5.
        return this.getHeaderViewsCount() + this.getFooterViewsCount() + this.mInnerAdapter.getItemCount();
    }

    /**
     * 特别说明:<br/>
     * 1.header返回TYPE_HEADER_VIEW + position<br/>
     * 2.数据返回mInnerAdapter的type + ADAPTER_EXPAND_TYPES<br/>
     * 3.footer返回TYPE_FOOTER_VIEW + footer的下标<br/>
     */
    @Override
    public int getItemViewType(int position) {
        // Each band gets its own range of view types so RecyclerView pools their holders
        // separately: headers use TYPE_HEADER_VIEW plus their index, data rows use the inner type
        // plus ADAPTER_EXPAND_TYPES, and footers use TYPE_FOOTER_VIEW plus their index. With 1
        // header and 3 rows, position 0 gives Integer.MIN_VALUE, positions 1 to 3 give the inner
        // type plus Integer.MAX_VALUE / 2, and position 4 gives Integer.MIN_VALUE / 2.
        int innerCount = this.mInnerAdapter.getItemCount();
        int numHeaders = this.getHeaderViewsCount();
        if (position < numHeaders) {
            return TYPE_HEADER_VIEW + position;
        }
        if (numHeaders <= position && position < numHeaders + innerCount) {
            int innerViewType = this.mInnerAdapter.getItemViewType(position - numHeaders);
            // Inner types at or above the offset are refused, which keeps the shifted type from
            // overflowing int.
            if (innerViewType >= ADAPTER_EXPAND_TYPES) {
                throw new IllegalArgumentException("your adapter's return value of getViewTypeCount() must < Integer.MAX_VALUE / 2");
            }
            return innerViewType + ADAPTER_EXPAND_TYPES;
        }
        // The footer index is the position minus the headers and the data rows.
        return TYPE_FOOTER_VIEW + position - numHeaders - innerCount;
    }

    /**
     * 特别说明:<br/>
     * 1.viewType小于TYPE_HEADER_VIEW + header数量时为header<br/>
     * 2.viewType在TYPE_FOOTER_VIEW ~ ADAPTER_EXPAND_TYPES之间时为footer<br/>
     * 3.其余交给mInnerAdapter，viewType减去ADAPTER_EXPAND_TYPES<br/>
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Decodes the band chosen in getItemViewType. With 2 headers, the types Integer.MIN_VALUE
        // and Integer.MIN_VALUE + 1 fall below the header limit and pick header 0 or 1 as the
        // holder's view. Types in the footer range pick the footer at that index, and every other
        // type is shifted back by ADAPTER_EXPAND_TYPES and created by the inner adapter.
        if (viewType < this.getHeaderViewsCount() + TYPE_HEADER_VIEW) {
            return new ViewHolder(this.mHeaderViews.get(viewType - TYPE_HEADER_VIEW));
        } else if (viewType >= TYPE_FOOTER_VIEW && viewType < ADAPTER_EXPAND_TYPES) {
            return new ViewHolder(this.mFooterViews.get(viewType - TYPE_FOOTER_VIEW));
        } else {
            return mInnerAdapter.onCreateViewHolder(parent, viewType - ADAPTER_EXPAND_TYPES);
        }
    }

    /**
     * 特别说明:<br/>
     * 1.数据项交给mInnerAdapter绑定<br/>
     * 2.header和footer在StaggeredGridLayoutManager中设置满屏<br/>
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only data rows are bound, by the inner adapter with the position shifted back by the
        // header count; header and footer views are used as they are.
        int numHeaders = this.getHeaderViewsCount();
        if (position >= numHeaders && position < numHeaders + this.mInnerAdapter.getItemCount()) {
            this.mInnerAdapter.onBindViewHolder(holder, position - numHeaders);
        } else {
            // In a staggered grid, header and footer holders are marked full span so they stretch
            // across all columns instead of filling one cell.
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }

    }

    /**
     * Description:(返回position的ViewHolder)
     */
    protected abstract RecyclerView.ViewHolder getViewHolder(Context context, ViewGroup parent, int type);

    /**
     * Description:(设置List显示的结果内容)
     */
    protected abstract void setItem(RecyclerView.ViewHolder holder, int position, T t);

    /**
     * Description:(根据position得到实体)
     */
    protected T getItem(int position) {
        // Returns the list element at that position, or null for a negative position or one not
        // below the outer getItemCount, which includes headers and footers.
        return this.getItemCount() - 1 >= position && position > -1 ? this.list.get(position) : null;
    }

    /**
     * Description:(根据资源文件得到字符)
     */
    public String getStringByRes(Context context, int resouceID) {
        return context.getResources().getString(resouceID);
    }

    /**
     * Description:(设置textview)
     */
    protected void setText(TextView textView, String str) {
        if (textView == null) {
            return;
        }
        // A null string is shown as empty, and surrounding whitespace is trimmed.
        str = str == null ? "" : str;
        textView.setText(str.trim());
    }

    /**
     * Description:(设置item是否显示)
     */
    protected void setItemVisible(View view, boolean isShown) {
        // Shown views get width -1 (MATCH_PARENT) and height -2 (WRAP_CONTENT); hidden views get
        // height 1 and GONE. New AbsListView.LayoutParams are created only when the view has none.
        if (view != null) {
            if (isShown) {
                if (view.getLayoutParams() != null) {
                    view.getLayoutParams().width = -1;
                    view.getLayoutParams().height = -2;
                } else {
                    view.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
                }
                view.setVisibility(View.VISIBLE);
            } else {
                if (view.getLayoutParams() != null) {
                    view.getLayoutParams().width = -1;
                    view.getLayoutParams().height = 1;
                } else {
                    view.setLayoutParams(new AbsListView.LayoutParams(-1, 1));
                }
                view.setVisibility(View.GONE);
            }
        }
        // The outer adapter is refreshed even when the view is null.
        notifyDataSetChanged();
    }

    /**
     * Description:(设置控件是否显示)
     */
    protected void setVisable(View view, boolean isShown) {
        if (view != null) {
            if (isShown) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 刷新内部Adapter中的单项
     */
    public void notifyItemChangedReally(int position) {
        // Notifies through the inner adapter so that mDataObserver forwards the change at the
        // position plus the header count, e.g. with 2 headers data position 0 refreshes outer row
        // 2; positions outside the data rows are ignored.
        if (mInnerAdapter != null){
            if(position > -1 && position < mInnerAdapter.getItemCount()){
                mInnerAdapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * 刷新内部Adapter数据集
     */
    public void notifyDataSetChangedReally() {
        // Same route for a full refresh, which ends in notifyDataSetChanged on this adapter.
        if (mInnerAdapter != null)
            mInnerAdapter.notifyDataSetChanged();
    }

    /**
     * 内部数据Adapter，数据来自list，绑定时设置点击事件
     */
    private final class RealAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            // A null list yields zero rows, and the size is read live, so each refresh sees the
            // current list.
            return BaseRecyclerViewAdapter.this.list != null ? BaseRecyclerViewAdapter.this.list.size() : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if(holder == null){
                throw new RuntimeException("Holder must be not null !");
            }
            // BaseRecyclerViewHolder instances get the click and long-click listeners with this
            // row's position and item on every bind, so a recycled holder reports the row it now
            // shows; other holders only go through setItem.
            if (holder instanceof BaseRecyclerViewHolder) {
                ((BaseRecyclerViewHolder) holder).setOnItemClickListener(position, getItem(position), BaseRecyclerViewAdapter.this.onItemClickListener);
                ((BaseRecyclerViewHolder) holder).setOnItemLongClickLstener(position, getItem(position), BaseRecyclerViewAdapter.this.onItemLongClickListener);
            }

            // The position here is already a data-row index, with the headers removed by the outer
            // onBindViewHolder.
            BaseRecyclerViewAdapter.this.setItem(holder, position, getItem(position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The stored context goes to the subclass, and the outer onCreateViewHolder has
            // already removed ADAPTER_EXPAND_TYPES from viewType.
            return BaseRecyclerViewAdapter.this.getViewHolder(BaseRecyclerViewAdapter.this.context, parent, viewType);
        }
    }

    /**
     * 类说明:(ViewHolder)
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * In this class it wraps header and footer views, which need no binding.
         */
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
