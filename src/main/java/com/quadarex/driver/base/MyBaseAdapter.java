/*
 * Generic list adapter base that holds a list of items and a Context. It answers count, item and
 * id queries from that list and leaves getView to subclasses. A null list behaves as empty: count
 * is 0 and items are null.
 */
package com.quadarex.driver.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class MyBaseAdapter<T> extends BaseAdapter {
    public List<T> dataList;

    public Context mContext;

    public MyBaseAdapter(Context context, List<T> datas) {
        this.mContext = context;
        this.dataList = datas;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList == null ? null : dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so an item's id changes if refreshList reorders the list.
        return dataList == null ? 0 : position;
    }

    @Override
    public abstract View getView(final int position, View convertView,
                                 final ViewGroup parent);

    public void refreshList(List<T> list) {
        this.dataList = list;
        notifyDataSetChanged();
    }

    public List<T> getList() {
        return dataList;
    }

}
