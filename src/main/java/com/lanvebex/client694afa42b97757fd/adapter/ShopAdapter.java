/*
 * Shows shop entries as list rows, each with a thumbnail, title, phone and address. addData
 * appends to the shown list and updata replaces it, and both refresh the view. getView reuses row
 * views through a holder stored in each view's tag.
 */
package com.lanvebex.client694afa42b97757fd.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvebex.client694afa42b97757fd.R;
import com.lanvebex.client694afa42b97757fd.entity.ShopInfo;
import com.lanvebex.client694afa42b97757fd.util.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ShopAdapter extends BaseAdapter {
	private List<ShopInfo> shopInfos = new ArrayList<ShopInfo>();
	private LayoutInflater inflater;

	/**
	 * Appends after the existing rows. The data must not be null, since ArrayList.addAll throws on
	 * a null collection.
	 */
	public void addData(List<ShopInfo> data) {
		shopInfos.addAll(data);
		this.notifyDataSetChanged();
	}

	/**
	 * Replaces the rows shown with a copy of the caller's list; null shows no rows.
	 */
	public void updata(List<ShopInfo> data) {
		shopInfos.clear();
		if (data != null) {
			shopInfos.addAll(data);
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return shopInfos.size();
	}

	@Override
	public Object getItem(int position) {
		// Any position other than the row count indexes the list. A position equal to the count
		// returns the Integer 1 instead of a shop.
		if (position != shopInfos.size()) {
			return shopInfos.get(position);
		}
		return 1;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		// The inflater is taken from the parent's context on every call, so the field only holds
		// the latest one.
		inflater = LayoutInflater.from(parent.getContext());
		if (view == null) {
			view = inflater.inflate(R.layout.message_list_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView) view.findViewById(R.id.conTitle);
			viewHolder.phone = (TextView) view.findViewById(R.id.content);
			viewHolder.address = (TextView) view.findViewById(R.id.time);
			viewHolder.tag = (ImageView) view.findViewById(R.id.tag);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		final ShopInfo shopInfo = shopInfos.get(position);

		// Every field is set on each call, so a recycled view never keeps the previous shop's
		// image or text.
		ImageLoader.getInstance().displayImage(shopInfo.thumburl,
				viewHolder.tag, DisplayOptions.getOptions());
		viewHolder.title.setText(shopInfo.title);
		viewHolder.phone.setText(shopInfo.telphone);
		viewHolder.address.setText(shopInfo.address);

		return view;
	}

	class ViewHolder {
		ImageView tag;
		TextView title;
		TextView phone;
		TextView address;
	}
}
