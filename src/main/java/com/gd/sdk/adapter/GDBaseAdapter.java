package com.gd.sdk.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a list the caller owns; subclasses only write getView.
 */
public abstract class GDBaseAdapter<T> extends BaseAdapter {

	protected Context context;
	protected List<T> list;

	public GDBaseAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id shifts when items before it are added or removed.
		return position;
	}
}
