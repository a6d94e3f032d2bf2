/*
 * Feeds a list view with product categories, one row per category showing its title, summary and
 * image. Callers replace the whole list through appendToList and mark one row through setItem, and
 * both refresh the view. getView reuses row views through a ViewHolder kept in each row's tag.
 * Once a row is marked, getView paints it with a rounded background and every other row white.
 */
package com.lanvebex.client694afa42b97757fd.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvebex.client694afa42b97757fd.R;
import com.lanvebex.client694afa42b97757fd.bean.ProductCategory;
import com.lanvebex.client694afa42b97757fd.util.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ProductCateAdapter extends BaseAdapter{

	private static final String TAG="ProductCateAdapter";
	/**
	 * Index of the marked row. The value -1 means no row is marked, and getView then leaves row
	 * backgrounds as they are.
	 */
	private int itemIndex=-1;
	List<ProductCategory> mList = new ArrayList<ProductCategory>();
	
	/**
	 * This overload takes no argument and is separate from the adapter's getItem(int): it returns
	 * the marked index, not a category.
	 */
	public int getItem(){
		return itemIndex;
	}
	public void setItem(int item){
		itemIndex=item;
		notifyDataSetChanged();
	}
	
	/**
	 * Replaces the contents rather than appending. A null list leaves the rows unchanged, while an
	 * empty list clears them.
	 */
	public void appendToList(List<ProductCategory> lists) {
		if (lists == null) {
			return;
		}else{
			
				mList.clear();
				mList.addAll(lists);
				notifyDataSetChanged();
		}
	}
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they shift whenever the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProductCategory item=mList.get(position);
		ViewHolder holder;
		// A recycled row already holds its views in its tag, so the view lookups happen only when
		// a row is first inflated.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.product_cate_item, null);
			holder.title=(TextView) convertView.findViewById(R.id.tv_title_cate_item);
			holder.content=(TextView) convertView.findViewById(R.id.tv_content_pro);
			holder.img=(ImageView) convertView.findViewById(R.id.iv_img);
			holder.top = convertView.findViewById(R.id.mark);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(item.getTitle());
		holder.content.setText(item.getSummary());
		String img_url=item.getImgUrl();
		// Empty strings and the literal text "null" count as having no image: the row shows the
		// empty-address picture instead of a recycled row's one.
		if(img_url!=null&&!img_url.equals("null")&&!img_url.equals("")){
			Log.v(TAG, img_url+"--img_url");
			ImageLoader.getInstance().displayImage(img_url, holder.img, DisplayOptions.getOptions());
		}else{
			Log.v(TAG, img_url+"++img_url");
			ImageLoader.getInstance().displayImage(null, holder.img, DisplayOptions.getOptions());
		}
		
		// Both branches set a background because recycled rows keep the last one painted. For
		// example, with row 2 marked, a view reused from row 2 for row 5 is turned white again.
		if(itemIndex!=-1){
			if(position==itemIndex){
				convertView.setBackgroundResource(R.drawable.round1);
			}else{
				convertView.setBackgroundResource(android.R.color.white);
			}
		}
		
		return convertView;
	
	}
	
	class ViewHolder {
		public ImageView img;
		public TextView title;
		public TextView content;
		public View top;
	}

}
