/*
 * Loads paged network data into a pull-to-refresh list and merges each response into a shared item
 * list shown by a subclass-supplied adapter. The first load starts from onSuccessViewCreated;
 * pull-down calls loadData(true) for the start page, and pull-up calls loadData(false) for the
 * list view's current page number. loadData sends the request, and a parsed response reaches
 * onSuccessed, which updates the list, the page count, the footer and visibility, then posts a
 * delayed adapter refresh. onCreate must run before any response arrives, because it creates list.
 * initSuccessView must run before loadData, because listView is used there without a null check.
 */
package com.brisano.en.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.brisano.en.R;
import com.brisano.en.net.RequestParem;
import com.brisano.en.net.ion.IonNetInterface;
import com.brisano.en.widget.loadview.CstLoadView;
import com.brisano.en.widget.pull.PullListView;

import java.util.ArrayList;
import java.util.List;

/**
 * T is the response bean parsed from the class given by getBeanClass; its getList and
 * getCurrentpage supply one page of K items.
 */
public abstract class BasePullListFragment<T extends DataListener<K>, K>
		extends BaseLodingFragment {

	protected Gson gson = new Gson();

	public static final String TRANSFER_FIRST_LOAD = "transfter_first_load";
	public static final String TRANSFER_POSITION = "transfer_position";
	/**
	 * Holds every item loaded so far across pages; onSuccessed appends to it and clears it only
	 * when listView.isClearList() is true.
	 */
	protected List<K> list;

	protected Bundle bundle;

	protected ViewGroup rootView;
	protected PullListView listView;

	protected BaseListAdapter adapter;
	protected RelativeLayout allLayout;
	protected RelativeLayout topLayout;
	protected RelativeLayout bottomLayout;

	protected Handler handler = new Handler();
	protected String noDataStr = "暂无数据";

	protected abstract String getPullDownTimeTag();

	protected abstract boolean isPullUp();

	protected abstract boolean isPullDown();

	protected abstract AdapterView.OnItemClickListener getOnItemClickListener();

	protected abstract BaseListAdapter getAdapter();

	protected abstract Class<T> getBeanClass();

	protected abstract RequestParem getHttpParam();

	protected abstract boolean isPost();

	/**
	 * onSuccessed processes a response only when this returns true, so an override returning false
	 * makes successful responses change nothing.
	 */
	protected boolean isPhpInterface() {
		return true;
	}

	protected boolean isPaged() {
		return true;
	}

	/**
	 * Sent as the "pagesize" parameter on every request.
	 */
	private int reqPageSize = 20;

	/**
	 * Sent as the "page" parameter on refresh loads only; pull-up loads use listView.getPageNo()
	 * instead.
	 */
	private int reqPageStart = 1;
	
	protected int currentpage;
	protected int limit;

	protected CstLoadView.OnReloadListener onReloadListener = new CstLoadView.OnReloadListener() {
		@Override
		public void reLoad() {
			load();
		}
	};

	protected void setReqPageSize(int reqPageSize) {
		this.reqPageSize = reqPageSize;
	}

	protected void setReqPageStart(int reqPageStart) {
		this.reqPageStart = reqPageStart;
	}

	/**
	 * Set when a top refresh is requested while the list is scrolled down; the scroll listener
	 * clears it and triggers the pull-down once scrolling stops at item 0.
	 */
	protected boolean isNeedSmootTopAutoRefresh;

	/**
	 * Read from the arguments in onCreate; a missing key gives false, which means no automatic
	 * first load.
	 */
	protected boolean isFirstLoad = true;
	/**
	 * Remembers the mode of the last loadData call and is also the mode used for the first load.
	 */
	protected boolean isRefresh = true;
	protected boolean isnotify = true;
	protected boolean isSetAdapter = true;

	protected int position;

	// 标记,是否数据加载完毕
	protected int totalSize;

	protected boolean isFinsh;

	private boolean success;

	protected boolean isFinsh() {
		return isFinsh;
	}

	/**
	 * Returns false while list is still null, so a fragment before onCreate counts as not empty.
	 */
	protected boolean isEmpty() {
		if (list != null)
			return list.isEmpty();
		return false;
	}

	/**
	 * Both directions call the subclass hook before sending the request, and both do nothing while
	 * canPull() returns false.
	 */
	private PullListView.PullListViewPullListener pullListViewPullListener = new PullListView.PullListViewPullListener() {
		@Override
		public void onPullDown() {
			if (canPull()) {
				BasePullListFragment.this.onPullDown();
				loadData(true);
			}
		}

		@Override
		public void onPullUp() {
			if(canPull()){
				BasePullListFragment.this.onPullUp();
				loadData(false);
			}
		}
	};

	protected void onPullDown() {

	}

	protected void onPullUp() {

	}

	protected int getRowNum() {
		return 1;
	}

	/**
	 * Splits a flat list into rows of getRowNum() items, with any remainder as a shorter final
	 * row. For example, 7 items with row 3 give divRow 2, rows [0,3) and [3,6), then the remainder
	 * [6,7). The rows are subList views of the source list. An empty list adds nothing.
	 */
	protected void convertDataToList(ArrayList<K> list, ArrayList<List<K>> list2) {
		int row = getRowNum();
		if (row < 1) {
			throw new RuntimeException("row num cannot less 1!");
		} else {
			int size = list.size();
			int divRow = size / getRowNum();
			if (list != null && list.size() > 0) {
				for (int i = 0; i < divRow; i++) {
					list2.add(list.subList(i * row, (i + 1) * row));
				}
			}

			// 凑不成一行的
			if (divRow * row < size) {
				list2.add(list.subList(divRow * row, size));
			}

		}
	}
	
	 protected void packageList(List<K> list) {
			
	}

	protected boolean canPull() {
		return true;
	}

	public boolean isPullDowning() {
		if (listView != null) {
			return listView.isPullDowning();
		} else {
			return false;
		}
	}

	public boolean isPullUping() {
		if (listView != null) {
			return listView.isPullUping();
		} else {
			return false;
		}
	}

	/**
	 * Shows the loading view on every call, but only the first call starts a load, because
	 * isFirstLoad is cleared before loadData runs.
	 */
	@Override
	void onSuccessViewCreated() {
		showLodingView();
		if (isFirstLoad) {
			isFirstLoad = false;
			loadData(isRefresh);
		}
	}

	/**
	 * Pull enable flags are applied only when getAdapter() returns an adapter; isSetAdapter
	 * controls only whether that adapter is attached here.
	 */
	private void initListView() {
		if (listView != null) {
			listView.setTimeTag(getPullDownTimeTag());
			listView.setOnItemClickListener(getOnItemClickListener());
			listView.setOnScrollListener(onScrollListener);
			listView.setPullListener(pullListViewPullListener);
			listView.setDivider(new ColorDrawable(Color.parseColor("#eeeeee")));
			listView.setDividerHeight(1);
			adapter = getAdapter();
			if (adapter != null) {
				if (isSetAdapter) {
					listView.setAdapter(adapter);
				}
				initEnable();
			}
		}
	}

	private void initEnable() {
		if (listView != null) {
			listView.setPullUpEnable(isPullUp());
			listView.setPullDownEnable(isPullDown());
		}
	}

	protected void setPullDownEnable(boolean enable) {
		if (listView != null) {
			listView.setPullDownEnable(enable);
		}
	};

	protected void setPullUpEnable(boolean enable) {
		if (listView != null) {
			listView.setPullUpEnable(enable);
		}
	};

	protected void addHeaderView() {

	}

	protected void addFooterView() {

	}

	@Override
	protected int getSuccessLayoutId() {
		return R.layout.app_pull_listview_fragment;
	}

	protected void clearGridList() {

	}

	public void onLoad() {
		load();
	}

	protected void initSelfView(View rootView) {
		if (rootView != null) {
			listView = (PullListView) rootView
					.findViewById(R.id.app_pull_listview_fragment_listview);
			allLayout = (RelativeLayout) rootView
					.findViewById(R.id.app_pull_listview_fragment_all_layout);
			topLayout = (RelativeLayout) rootView
					.findViewById(R.id.app_pull_listview_fragment_top_layout);
			bottomLayout = (RelativeLayout) rootView
					.findViewById(R.id.app_pull_listview_fragment_bottom_layout);
		}
	}

	protected void init() {
	}

	/**
	 * The header and footer hooks run before initListView attaches the adapter. The list is
	 * anchored below the top layout by editing its existing layout params.
	 */
	@Override
	protected void initSuccessView(Bundle savedInstanceState) {
		rootView = (ViewGroup) scuccessRootView;
		initSelfView(rootView);
		init();
		RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) listView
				.getLayoutParams();
		lp1.addRule(RelativeLayout.BELOW,
				R.id.app_pull_listview_fragment_top_layout);

		addHeaderView();
		addFooterView();
		initListView();
		setTopBanner();
		afterInitView();
	}

	protected void setBootomLayoutVisible(boolean isToShow) {
		setVisible(bottomLayout, isToShow);
	}

	protected void setTopLayoutVisible(boolean isToShow) {
		setVisible(topLayout, isToShow);
	}

	protected void setTopBanner() {
	}

	protected void setOnClcikListener(View view,
			android.view.View.OnClickListener listener) {
		if (view != null) {
			view.setOnClickListener(listener);
		}
	}

	/**
	 * Scrolls only when position is below the adapter count; header views are not added to the
	 * position.
	 */
	protected void smoothScrollToPosition(int position) {
		if (listView != null && adapter != null
				&& adapter.getCount() > position)
			listView.smoothScrollToPosition(position);
	}

	protected void smoothScrollToPositionTop() {
		if (listView != null)
			listView.smoothScrollToPosition(0);
	}

	@Override
	public void onReloadData() {
		load();
	}

	public void onAutoPullDownRefresh() {
		if (listView != null) {
			listView.onAutoPullDown();
		}
	}

	/**
	 * 顶部检查刷新
	 */
	public void onSmootTopAutoPullDownRefresh() {
		if (listView != null) {
			if (isAnyException()) {
				listView.setPageNo(1);
				onLoad();
			} else {
				if (isTop()) {
					onAutoPullDownRefresh();
				} else {
					setNeedSmootTopAutoRefresh(true);
					smoothScrollToPositionTop();
				}
			}
		}
	}

	public boolean isAnyException() {
		return false;
	}

	public void onPullDownNoHeader() {
		if (listView != null) {
			listView.onPullDownNoHeader();
		}
	}

	protected boolean isTop() {
		if (listView != null) {
			return listView.getFirstVisiblePosition() == 0;
		}
		return false;
	}

	protected void setNeedSmootTopAutoRefresh(boolean isNeedSmootTopAutoRefresh) {
		this.isNeedSmootTopAutoRefresh = isNeedSmootTopAutoRefresh;
	}

	/**
	 * Reached from the reload listener, onLoad and onReloadData; it always requests the first
	 * page.
	 */
	protected void load() {
		showLodingView();
		loadData(true);
		reload();
	}

	protected void reload() {
	}

	protected void setAdapter() {
		if (listView != null && adapter != null) {
			listView.setAdapter(adapter);
		}
	}

	/**
	 * color is a drawable resource id; a height of zero or less keeps the height already set (1
	 * from initListView).
	 */
	protected void setDivider(int color, int height) {
		if (listView != null && getActivity() != null) {
			listView.setDivider(getResources().getDrawable(color));
			if (height > 0) {
				listView.setDividerHeight(height);
			}
		}
	}
	
	public void setHeaderState(int headerState) {
		if(listView!=null){
			listView.setHeaderStatus(headerState);
		}
	}

	public void setFooterState(int footerState) {
		if (listView != null) {
			listView.setFooterStatus(footerState);
		}
	}
	
	protected void setFooterStatus(int footerState) {
		if(listView!=null){
			listView.setFooterStatus(footerState);
		}
	}
	
	protected void afterInitView() {

	}

	/**
	 * @param isRefresh
	 *            是否是刷新
	 */
	protected void loadData(boolean isRefresh) {
		// A refresh clears the list view's status before the page is chosen. With the defaults, a
		// refresh sends page=1 and pagesize=20. A null getHttpParam() stops the load with an
		// IllegalArgumentException.
		this.isRefresh = isRefresh;
		if (isRefresh) {
			listView.clearstatus();
		}
		RequestParem param = getHttpParam();
		if (param == null) {
			throw new IllegalArgumentException(
					"getHttParama should be null, please check");
		}

		if (isRefresh) {
			param.put("page", reqPageStart + "");
		} else {
			param.put("page", listView.getPageNo() + "");			
		}
		param.put("pagesize", reqPageSize + "");
		param.setInterceptNet(new PullListIntercept());
		// The response is parsed into getBeanClass(), and the listener hands the bean to
		// onSuccessed.
		IonNetInterface.get().doRequest(param,
				new LodingRequestListner<T>(getBeanClass()) {
					@Override
					public boolean onSuccess(T t) throws Exception {
						BasePullListFragment.this.onSuccessed(t);
						return true;
					}
				});

	}

	protected boolean isCaheSuccesed;

	/**
	 * A null bean goes to onFailured. Otherwise the page is appended (after clearing, if the list
	 * view asks for it), the page count is adjusted, and emptiness is judged on the accumulated
	 * list, not just this page.
	 */
	protected void onSuccessed(T t) {
		if (t != null) {
			if (isPhpInterface()) {
				List<K> tempList = t.getList();
				currentpage = t.getCurrentpage();
				if (tempList != null) {
					beforeOnSuccessedAddList();
					if(listView.isClearList()){
						list.clear();
						clearGridList();
					}
					list.addAll(tempList);
					packageList(tempList);
				} 
				
				// A null or empty page lowers the page count by one, and a non-empty page raises
				// it. For example, if the count was 0 and the first response is empty, it becomes
				// -1 and the no-data branch below runs.
				if(tempList == null || tempList.isEmpty()){
					listView.setPageCount(listView.getPageCount()-1);
				}else{
					listView.setPageCount(listView.getPageCount()+1);
				}
				
				if(isCaheSuccesed==false){
					if(!list.isEmpty())
					listView.onSuccessed();
				}
				
				onDealList();
				
				// With an empty list and a positive page count, loading is marked finished and
				// footer status 2 is set. Otherwise the list is hidden if isNoDataGone() allows
				// it.
				if (list.isEmpty()) {
					if(listView.getPageCount()>0){
						totalSize = list.size();
						isFinsh=true;
						setFooterStatus(2);
					}else{	
						if (isNoDataGone()) {
							listView.setVisibility(View.GONE);
						}
					}
				} else {
					listView.setVisibility(View.VISIBLE);
				}
				if (isnotify) {
					notifyDataSetChanged();
				}
				afterOnSuccessed();

			}
		} else {
			onFailured();
		}
		
	}
	
	protected void onDealList() {
		
	}

	protected void onSuccessEmpty() {
		if (list != null && list.isEmpty()) {
			if (listView != null) {
				listView.setVisibility(View.VISIBLE);
			}
		}
	}

	protected boolean isNoDataGone() {
		return true;
	}

	protected void afterOnSuccessed() {

	}

	protected void beforeOnSuccessedAddList() {

	}

	protected void afterOnFailured() {

	}

	/**
	 * 刷新ui 加100毫秒 消化 list 数据
	 * */
	protected void notifyDataSetChanged() {
		// Defers the adapter refresh by 100 ms; each call posts another run of the same runnable,
		// and the runs are not merged.
		handler.postDelayed(notifyDataSetChangedRunnable, 100);
	}

	private Runnable notifyDataSetChangedRunnable = new Runnable() {
		@Override
		public void run() {
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	};

	protected void setDataList(List<K> datas) {
		if (adapter != null) {
			adapter.setList(datas);
			notifyDataSetChanged();
		}
	}

	public void setClearList(boolean b) {
		if (listView != null) {
			listView.setClearList(b);
		}
	}

	/**
	 * Maps a data position to a visible child index, then rebinds only that row. For example,
	 * position 5 with 1 header and first visible 3 gives child 3. Rows off screen have no child,
	 * so nothing happens.
	 */
	public void updateSingleRow(int positiom) {
		if (adapter != null && listView != null) {
			int pos = positiom;
			int total = listView.getCount();
			int needShowPosition = pos + listView.getHeaderViewsCount()
					- listView.getFirstVisiblePosition();
			if (total > needShowPosition) {
				if (listView.getChildAt(needShowPosition) != null) {
					View nowView = listView.getChildAt(needShowPosition);
					adapter.getView(pos, nowView, listView);
				}
			}
		}
	}

	@Override
	protected void setVisible(View view, boolean isToShow) {
		if (view != null) {
			if (isToShow) {
				view.setVisibility(View.VISIBLE);
			} else {
				view.setVisibility(View.GONE);
			}
		}
	}

	protected void addHeaderView(View headView) {
		if (headView != null && listView != null) {
			listView.addHeaderView(headView);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Missing arguments keep the defaults: isFirstLoad true and position 0. Creating list here
		// is what makes onSuccessed and onFailured usable.
		bundle = getArguments();
		list = new ArrayList<K>();
		Bundle bundle = getArguments();
		if (bundle != null) {
			isFirstLoad = bundle.getBoolean(TRANSFER_FIRST_LOAD);
			position = bundle.getInt(TRANSFER_POSITION);
		}
	}

	@Override
	public void onCall(Object arg1) {
		super.onCall(arg1);
		// "smooth_list_top" is the only message handled here; it scrolls the list to the top.
		if ("smooth_list_top".equals(arg1)) {
			smoothScrollToPositionTop();
		} 
	}

	/**
	 * The error view replaces content only when nothing is loaded yet, so a failed next-page load
	 * keeps the existing items.
	 */
	protected void onFailured() {
		listView.onFaliured();
		if (list.isEmpty()) {
			showErrorView();
		}
		afterOnFailured();
	}

	/**
	 * onScroll records the first visible item; when scrolling goes idle at item 0 with a top
	 * refresh pending, the flag is cleared and the pull-down is posted 100 ms later. Both events
	 * are then forwarded to the subclass hooks.
	 */
	protected AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (isNeedSmootTopAutoRefresh) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					if (item == 0) {
						isNeedSmootTopAutoRefresh = false;
						handler.postDelayed(runnable, 100);
					}
				}
			}
			BasePullListFragment.this.onScrollStateChanged(view, scrollState);
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			item = firstVisibleItem;
			BasePullListFragment.this.onScroll(view, firstVisibleItem,
					visibleItemCount, totalItemCount);
		}
	};

	protected void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	protected void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	/**
	 * Stays -1 until the first onScroll callback, so a pending top refresh cannot fire before the
	 * list has reported a position.
	 */
	protected int item = -1;

	protected Runnable runnable = new Runnable() {
		@Override
		public void run() {
			onAutoPullDownRefresh();
		}
	};
}
