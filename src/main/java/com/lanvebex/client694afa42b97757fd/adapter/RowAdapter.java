package com.lanvebex.client694afa42b97757fd.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvebex.client694afa42b97757fd.R;
import com.lanvebex.client694afa42b97757fd.util.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared base of the list adapters: keeps its own copy of the rows and shows each one in a
 * message_list_item row (title, text, time, picture, top badge). A null page counts as empty.
 */
abstract class RowAdapter<T> extends BaseAdapter {
	/**
	 * The rows are copied in by addAll, so later changes to a caller's list do not reach the rows
	 * until it is added again.
	 */
	protected final List<T> items = new ArrayList<T>();

	/** Appends a page after the rows already shown. */
	public void addData(List<T> data) {
		if (data != null) {
			items.addAll(data);
		}
		// Runs even for a null page, so an empty result still redraws the list.
		notifyDataSetChanged();
	}

	/** Replaces the rows shown. */
	public void updateData(List<T> data) {
		// Clearing first means a null list leaves no rows at all.
		items.clear();
		addData(data);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids are not stable across updates.
		return position;
	}

	abstract String title(T item);

	abstract String text(T item);

	/** The row's last line: a time, or a product's price. */
	abstract String note(T item);

	/** The picture's address, or null for a row without one. */
	String picture(T item) {
		return null;
	}

	boolean isTop(T item) {
		return false;
	}

	/**
	 * Every field and visibility is set on each bind, because convertView may still hold another
	 * row's values.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_list_item, null);
		}
		T item = items.get(position);
		((TextView) convertView.findViewById(R.id.conTitle)).setText(title(item));
		((TextView) convertView.findViewById(R.id.content)).setText(text(item));
		((TextView) convertView.findViewById(R.id.time)).setText(note(item));
		ImageView tag = (ImageView) convertView.findViewById(R.id.tag);
		String picture = picture(item);
		// GONE for a null address, so a recycled row never keeps an earlier row's picture.
		tag.setVisibility(picture == null ? View.GONE : View.VISIBLE);
		if (picture != null) {
			ImageLoader.getInstance().displayImage(picture, tag, DisplayOptions.getOptions());
		}
		convertView.findViewById(R.id.headline).setVisibility(isTop(item) ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
