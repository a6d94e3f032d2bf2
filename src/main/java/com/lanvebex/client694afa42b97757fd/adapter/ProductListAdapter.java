/*
 * Shows products in product_list_item rows with title, summary, price and thumbnail, in place of
 * RowAdapter's shared row layout. appendToList adds a page after the rows already shown; replacing
 * every row goes through the inherited updateData.
 */
package com.lanvebex.client694afa42b97757fd.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvebex.client694afa42b97757fd.R;
import com.lanvebex.client694afa42b97757fd.bean.ProList;
import com.lanvebex.client694afa42b97757fd.util.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 产品列表（网格与搜索结果）：appendToList 追加一页，updateData 替换全部；每项一个 product_list_item。
 */
public class ProductListAdapter extends RowAdapter<ProList> {

	public void appendToList(List<ProList> data) {
		addData(data);
	}

	@Override
	String title(ProList item) {
		return item.getTitle();
	}

	@Override
	String text(ProList item) {
		return item.getSummary();
	}

	@Override
	String note(ProList item) {
		return item.getPrice();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Only a fresh row is inflated; a recycled convertView keeps its layout, and all four
			// fields are rewritten below, so no value from an earlier item stays.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_list_item, null);
		}
		ProList item = items.get(position);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(title(item));
		((TextView) convertView.findViewById(R.id.tv_content)).setText(text(item));
		((TextView) convertView.findViewById(R.id.tv_price)).setText(note(item));
		// The thumbnail loads asynchronously; DisplayOptions shows the app icon while loading, for
		// an empty address and on failure.
		ImageLoader.getInstance().displayImage(item.getThumburl(),
				(ImageView) convertView.findViewById(R.id.iv_img), DisplayOptions.getOptions());
		return convertView;
	}
}
