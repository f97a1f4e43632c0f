/*
 * Lists friends in a ListView grouped alphabetically by each friend's sort letters, and lets the
 * user open a profile or start a video call. getView reuses row views through a ViewHolder kept in
 * the view tag, alternates row backgrounds, and shows a letter header only on the first row of
 * each section, which it finds through the SectionIndexer methods. The video button asks
 * VideoChatHelper for a media channel, then opens the video chat screen or shows a toast depending
 * on the callback. updateListView swaps in a new list and redraws.
 */
package com.brisano.en.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.brisano.en.R;
import com.brisano.en.bean.FriendsBean;
import com.brisano.en.bean.MediaChannelBean;
import com.brisano.en.model.impl.VideoChatHelper;
import com.brisano.en.model.listener.MediaChannelResultListener;
import com.brisano.en.utils.JumpUtils;
import com.brisano.en.utils.LoadImgUtils;
import com.brisano.en.utils.LogUtils;
import com.brisano.en.widget.toast.SWToast;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class FriendsAdapter extends BaseAdapter implements SectionIndexer {
	private List<FriendsBean> list = null;
	private Activity mContext;
	/**
	 * Scratch value written on each pass of getPositionForSection.
	 */
	private String sortStr;

	public FriendsAdapter(Activity mContext, List<FriendsBean> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public List<FriendsBean> getList() {
		return list;
	}

	/**
	 * A linear scan that returns the first position whose upper-cased sort letters start with the
	 * section character, or -1 when none matches. Every item needs non-empty sort letters because
	 * charAt(0) is read.
	 */
	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the code of the first sort character as the section, without upper-casing it.
		return list.get(position).getSortLetters().charAt(0);
	}

	@Override
	public Object[] getSections() {
		// No section objects are supplied.
		return null;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final FriendsBean mContent = list.get(position);
		ViewHolder viewHolder;
		// The first inflation finds every child view once and stores them in the tag; reused views
		// read them back from the tag.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_friends2, null);
			viewHolder.mSortTv = (TextView) view.findViewById(R.id.tv_sort_name);
			viewHolder.mContactsNameTv = (TextView) view.findViewById(R.id.tv_name);
			viewHolder.mCircleImageView = (CircleImageView) view.findViewById(R.id.iv_head_pic);
			viewHolder.mItemBottomView = view.findViewById(R.id.item_bottom_view);
			viewHolder.ivCall = (ImageView) view.findViewById(R.id.iv_call);
			viewHolder.ivRec = (ImageView) view.findViewById(R.id.iv_rec);
			viewHolder.ivBg = (ImageView) view.findViewById(R.id.iv_friend_bg);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// Odd positions get the tint and even positions get white, giving alternating stripes.
		// Both branches set a color, so reused views never keep the old one.
		if(position%2!=0){
			viewHolder.ivBg.setBackgroundColor(Color.parseColor("#F9FBFA"));
		}else{
			viewHolder.ivBg.setBackgroundColor(Color.WHITE);
		}

		int section = getSectionForPosition(position);
		// With sort letters A, A, B, position 1 has section 'A', whose first position is 0, so its
		// header is hidden. Position 2 is the first B and shows "B". INVISIBLE keeps the header's
		// space, so rows keep the same height.
		if (position == getPositionForSection(section)) {
			viewHolder.mSortTv.setVisibility(View.VISIBLE);
			viewHolder.mSortTv.setText(mContent.getSortLetters());
		} else {
			viewHolder.mSortTv.setVisibility(View.INVISIBLE);
		}
		viewHolder.mContactsNameTv.setText(mContent.getNickname());
		LoadImgUtils.loadCircleImageWithGilde(mContext, viewHolder.mCircleImageView, mContent.getHeadPic(), R.drawable.icon_user_default);
		viewHolder.mCircleImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JumpUtils.toOtherUserCenterActivity(mContext, mContent.getId() + "");
			}
		});
		viewHolder.ivCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		viewHolder.ivRec.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				LogUtils.e("onClick");
				// The button stays disabled until the callback arrives, so repeated taps do not
				// fire several channel requests.
				v.setClickable(false);
				VideoChatHelper.getInstance().requestAgoraMediaChannelKeyParem(mContext, mContent.getId(), new MediaChannelResultListener() {
					@Override
					public void onMediaChannelResultCallBack(int resultCode, int state, MediaChannelBean data) {
						v.setClickable(true);
						// State 1 sets the target id to the friend's id, then opens video chat
						// with the channel name and channel. State 2 picks a toast from
						// data.getState(), and codes not listed show nothing.
						if(state == 1){
							mContent.setTargetId(mContent.getId());
							JumpUtils.toVideoChatActivity(mContext,mContent,data.getChannelName(),data.getChannel());
						}else if(state == 2){
							if(data.getState()==66666){
								SWToast.show("Call failed");
							}else if(data.getState()==66667){
								SWToast.show("Please change it to. Sorry, the user is currently unavailable. Please try again later. ");
							}else if(data.getState()==66668){
								SWToast.show("Can't call yourself");
							}else if(data.getState()==66665){
								SWToast.show("The other party is not your friend");
							}
						}

					}
				});
			}
		});

		return view;

	}

	/**
	 * Stores the given list reference and calls notifyDataSetChanged so every row is rebound.
	 */
	public void updateListView(List<FriendsBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	final static class ViewHolder {
		TextView mSortTv;
		CircleImageView mCircleImageView;
		TextView mContactsNameTv;
		View mItemBottomView;
		ImageView ivCall;
		ImageView ivRec;
		ImageView ivBg;

	}

}
