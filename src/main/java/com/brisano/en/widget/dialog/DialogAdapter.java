/*
 * Feeds a list of strings to a dialog list, one row per string. Each row uses the platform
 * one-line list item layout with its text centred. BaseListAdapter gets a holder from
 * getViewHolder and binds the row in setItem, which returns without binding when the holder or
 * item is null.
 */
package com.brisano.en.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brisano.en.base.BaseListAdapter;
import com.brisano.en.base.BaseViewHolder;

import java.util.List;

public class DialogAdapter extends BaseListAdapter<String> {
	public DialogAdapter(Context context, List<String> mData) {
		super(context, mData);
	}

	@Override
	protected BaseViewHolder getViewHolder() {
		return new StringViewHolder();
	}

	@Override
	protected void setItem(BaseViewHolder baseHolder, int position) {
		if (baseHolder == null || getItem(position) == null)
			return;
		StringViewHolder holder = (StringViewHolder) baseHolder;
		holder.bindData(getItem(position));
	}

	private class StringViewHolder extends BaseViewHolder {
		TextView textView;

		void bindData(String data) {
			DialogAdapter.this.setTextView(getTextView(), data);
		}

		public TextView getTextView() {
			// Lookup and centring run only when isNeedNew reports the cached view unusable;
			// otherwise the cached TextView is returned.
			if (isNeedNew(textView)) {
				textView = (TextView) findViewById(android.R.id.text1);
				textView.setGravity(Gravity.CENTER);
			}
			return textView;
		}

		@Override
		public View getView() {
			if (view == null && DialogAdapter.this.context != null) {
				view = DialogAdapter.this.mInflater.inflate(
						android.R.layout.simple_list_item_1, null);
			}
			return view;
		}

		@Override
		public View getView(ViewGroup parent) {
			// Inflating with the parent and attachToRoot false takes layout params from the parent
			// without adding the row to it; the view is built once per holder.
			if (view == null && DialogAdapter.this.context != null) {
				view = DialogAdapter.this.mInflater.inflate(
						android.R.layout.simple_list_item_1, parent, false);
			}
			return view;
		}
	}

}
