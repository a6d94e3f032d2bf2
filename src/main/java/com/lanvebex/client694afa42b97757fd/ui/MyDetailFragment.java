/*
 * Loads one shop's products page by page and shows them in a pull-to-refresh list; tapping a row
 * opens that product. onCreateView loads page 1. The list's refresh and load-more callbacks set
 * PageNow and isMore and then call getData. The response handler reads isMore to decide whether
 * rows are appended or replace the list, and onLoad stops both loading indicators afterwards.
 */
package com.lanvebex.client694afa42b97757fd.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvebex.client694afa42b97757fd.R;
import com.lanvebex.client694afa42b97757fd.entity.ShopProduct;
import com.lanvebex.client694afa42b97757fd.entity.ShopProductInfo;
import com.lanvebex.client694afa42b97757fd.util.DisplayOptions;
import com.lanvebex.client694afa42b97757fd.util.NormalPostRequest;
import com.lanvebex.client694afa42b97757fd.view.XListView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MyDetailFragment extends Fragment implements XListView.IXListViewListener{

	private XListView listView;
	private int shopId;
	private MyAdapter adapter;
	/**
	 * Page number sent with every request; it starts at 1, is reset to 1 by a refresh and is
	 * raised by one for each load-more.
	 */
	private int PageNow=1;
	/**
	 * Set by onRefresh and onLoadMore so the shared response handler knows whether to append or
	 * replace; it is false on the first load because nothing has set it yet.
	 */
	private boolean isMore;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_list, null);
		((BaseActivity)getActivity()).startProgressDialog();
		listView=(XListView) view.findViewById(R.id.list_view);
		listView.setPullLoadEnable(true);//设置允许上拉加载
		listView.setPullRefreshEnable(true);//设置允许下拉刷新
		listView.setFocusable(true);//注册焦点事件
		listView.requestFocus();//获取焦点
		listView.setFocusableInTouchMode(true);//设置此View是否在通过touch来获取焦点
		listView.setXListViewListener(this);//设置XListView监听
		adapter=new MyAdapter(getActivity());
		listView.setAdapter(adapter);
		PageNow=1;
		// The shop id must be in the fragment arguments under "shopid"; it is sent as ShopId on
		// every page request.
		shopId=getArguments().getInt("shopid");
		getData();
		listView.setAdapter(adapter);
		return view;
	}

	private void getData() {
		final BaseActivity act=(BaseActivity) getActivity();
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("cmd", "list");
		map.put("UserName", getString(R.string.app_user_name));
		map.put("ShopId", shopId+"");
		map.put("PageNow", PageNow+"");
		// Each request asks for 20 rows per page.
		map.put("PageSize", "20");
		NormalPostRequest request=new NormalPostRequest(
				getString(R.string.app_host).concat("Product"), new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject jsonObject) {
						// The screen may be left before the answer comes; a detached fragment has nothing to update.
						if (!isAdded()) {
							return;
						}
						Gson gson=new Gson();
						ShopProduct dataProduct=gson.fromJson(jsonObject.toString(), ShopProduct.class);
						((BaseActivity)getActivity()).stopProgressDialog();
						if (dataProduct!=null&&dataProduct.data!=null) {
							// The row count decides the load-more footer: 7 rows removes it, while
							// 20 rows adds it back so the next page can be pulled.
							if (dataProduct.data.size()<10) {
								listView.removeFooterView(listView.mFooterView);
							}else {
								listView.addFooterView(listView.mFooterView);
							}
							if (isMore) {
								adapter.addData(dataProduct.data);
							}else {
								adapter.updateData(dataProduct.data);
							}
							onLoad();
							// The click listener is set again after every successful answer.
							listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> arg0, View arg1,
										int position, long arg3) {
									// The tapped position is moved down by one before it indexes
									// the adapter, so position 1 opens adapter item 0; the product
									// id goes out as the "id" extra.
									startActivity(new Intent(getActivity(), ProductDetailActivity.class).
											putExtra("id", ((ShopProductInfo) adapter.getItem(position-1)).id));
								}
							});
						}else {
							// With no data the shown rows stay as they were; only the indicators
							// stop and the footer is removed.
							onLoad();
							listView.removeFooterView(listView.mFooterView);
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A failed load-more goes back a page, so the next one asks for the same page again.
						if (isMore) PageNow--;
						// The activity's shared error listener handles the failure, and then the
						// indicators are stopped so the list does not stay stuck loading.
						act.errorListener().onErrorResponse(error);
						onLoad();
					}
				}, map);
		act.executeRequest(request);
	}
	
	@Override
	public void onRefresh() {
		PageNow=1;
		isMore=false;
		getData();
	}

	@Override
	public void onLoadMore() {
		// Advanced before the request; a failed request moves it back.
		PageNow++;
		isMore=true;
		getData();
	}
	/**
	 * 停止上拉加载和下拉刷新
	 */
	@SuppressLint("SimpleDateFormat")
	private void onLoad() {
		// Both stop calls are made whichever gesture started the load, and the header then shows
		// the current time as the last refresh.
		listView.stopLoadMore();
		listView.stopRefresh();
		SimpleDateFormat formatter=new SimpleDateFormat("yyyy年MM月dd日    HH:mm:ss  ");
		Date curDate=new Date(System.currentTimeMillis());//获取当前时间
		String str=formatter.format(curDate);
		listView.setRefreshTime(str);
	}
	
	class MyAdapter extends BaseAdapter{
		//声明容器
		private List<ShopProductInfo> infos=new ArrayList<ShopProductInfo>();
		private Context context;
		private LayoutInflater inflater;
		private ImageLoader loader;
		/**
		 * 构造方法
		 * @param context
		 */
		public MyAdapter(Context context){
			this.context=context;
			inflater=LayoutInflater.from(context);
			loader=ImageLoader.getInstance();
		}
		
		/**
		 * 更新条目数据
		 * @param datas
		 */
		public void addData(List<ShopProductInfo> datas){
			// Appends a later page to the end of the current list.
			infos.addAll(datas);
			notifyDataSetChanged();//刷新列表数据
		}
		public void updateData(List<ShopProductInfo> datas){
			// The old rows are cleared and then the given list itself becomes the backing list, so
			// later addData calls append to that list.
			infos.clear();
			infos = datas;
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			// Guards against a null list so the count is 0 instead of throwing.
			return infos!=null?infos.size():0;
		}

		@Override
		public Object getItem(int position) {
			return infos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup group) {
			// Row views are inflated only when no recycled view is passed in; the holder is kept
			// in the view's tag so later binds skip the lookups.
			if (convertView==null) {
				convertView=inflater.inflate(R.layout.message_list_item, null);
				ViewHolder viewHolder=new ViewHolder();
				viewHolder.title=(TextView) convertView.findViewById(R.id.conTitle);
				viewHolder.phone=(TextView) convertView.findViewById(R.id.content);
				viewHolder.address=(TextView) convertView.findViewById(R.id.time);
				viewHolder.tag=(ImageView) convertView.findViewById(R.id.tag);
				convertView.setTag(viewHolder);
			}
			ViewHolder holder=(ViewHolder) convertView.getTag();
			if (holder!=null) {
				ShopProductInfo data=infos.get(position);
				String url=data.thumburl;
				// thumburl can hold several addresses separated by commas and only the first is
				// loaded; "a.jpg,b.jpg" shows a.jpg.
				if(url.contains(",")){
					url=url.split(",")[0];
				}
				loader.displayImage(url, holder.tag, DisplayOptions.getOptions());
				holder.title.setText(data.title);
				// The field named phone shows the summary, and address shows the price.
				holder.phone.setText(data.summary);
				holder.address.setText(data.price);
				holder.address.setTextColor(Color.RED);
				Drawable img=convertView.getResources().getDrawable(R.mipmap.price_icon);
				// setCompoundDrawables draws nothing unless the drawable has bounds, so the icon's
				// own minimum size is used.
				img.setBounds(0,0,img.getMinimumWidth() ,img.getMinimumHeight());  
				holder.address.setCompoundDrawables(img, null, null, null);
			}
			return convertView;
		}
		
		/**
		 * 控件容器类
		 */
		class ViewHolder{
			TextView title;
			TextView website;
			TextView address;
			TextView phone;
			ImageView tag;
		}
	}
	
}
