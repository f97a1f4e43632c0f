/*
 * A dialog helper whose content is the dialog_list layout; it exposes that layout's ListView so
 * callers can give it an adapter and handle item clicks.
 */
package com.brisano.en.widget.dialog;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.brisano.en.R;

public class ListDialogHelper extends DialogHelper {
    protected ListView listView;

    public ListDialogHelper(Context context) {
        super(context, R.layout.dialog_list);
        listView = contentView.findViewById(R.id.listview);
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * Returns this so that setAdapter can be chained right after construction.
     */
    public ListDialogHelper setAdapter(BaseAdapter adapter) {
        listView.setAdapter(adapter);
        return this;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        listView.setOnItemClickListener(onItemClickListener);
    }
}
