/*
 * Shows the logged-in user's orders split over two radio tabs. The whole order list is downloaded
 * once into two shared lists by status, and each tab binds an adapter that wraps one of those
 * lists. processLogic starts the first load and installs the tab listener, and each tab change
 * sets tab and calls getData. onResume forces a reload after a payment, and tapping an order opens
 * its detail screen with its id and status.
 */
package com.lanvebex.client694afa42b97757fd.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.lanvebex.client694afa42b97757fd.R;
import com.lanvebex.client694afa42b97757fd.application.MyApplication;
import com.lanvebex.client694afa42b97757fd.entity.MyOrderDetail;
import com.lanvebex.client694afa42b97757fd.entity.MyOrderList;
import com.lanvebex.client694afa42b97757fd.entity.UserInfo;
import com.lanvebex.client694afa42b97757fd.util.DisplayOptions;
import com.lanvebex.client694afa42b97757fd.util.NormalPostRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * Lists the user's orders on two tabs: tab == 0 shows status-0 orders (uninfo), tab == 1 shows
 * status-1 orders (overinfo).
 */
public class MyOrder extends BaseActivity implements View.OnClickListener {

	private ListView listView;
	private ImageView back;
	private MyAdapter adapter;
	/**
	 * Which tab is shown: 0 is set by the unpay button and 1 by the pay button. Both getData and
	 * its response handler read it.
	 */
	private int tab = 0;
	/**
	 * These caches are shared by both tabs. Adapters keep these very list objects, so clearing or
	 * refilling them changes what an existing adapter shows once it is notified.
	 */
	private List<MyOrderDetail> overinfo = new ArrayList<MyOrderDetail>();
	private List<MyOrderDetail> uninfo = new ArrayList<MyOrderDetail>();
	private RadioGroup group;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.myorder_activity);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// After a payment, drops the cached orders and checks the second tab afresh, whose listener
		// reloads and shows that tab, and clears the flag so it happens only once.
		if (MyApplication.isPaySuccess) {
			overinfo.clear();
			uninfo.clear();
			// RadioGroup.check does nothing when the id is already checked, so clearCheck comes
			// first and makes the next call a real change that fires the listener. The listener
			// call with -1 from clearCheck matches no case.
			group.clearCheck();
			group.check(group.getChildAt(1).getId());
			MyApplication.isPaySuccess = false;
		}
	}
	
	private void getData() {
		// Downloads only while both lists are empty, so switching tabs reuses cached orders;
		// orders with other status values are dropped and never fill either list. The spinner
		// shows while the request is out.
		if (overinfo.size() == 0 && uninfo.size() == 0) {
			startProgressDialog();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("UserName", getString(R.string.app_user_name));
			map.put("cmd", "list");
			// The orders are asked for by the user id that BaseActivity provides.
			map.put("FromId", USERID + "");
			NormalPostRequest request = new NormalPostRequest(
					getString(R.string.app_host).concat("OrderList"),
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject jsonObject) {
							Gson gson = new Gson();
							if (!TextUtils.isEmpty(jsonObject.toString())) {
								MyOrderList list = gson.fromJson(
										jsonObject.toString(),
										MyOrderList.class);
								stopProgressDialog();
								// An answer replaces both lists.
								overinfo.clear();
								uninfo.clear();
								for (int i = 0; i < list.data.size(); i++) {
									// Each order's status picks its list; for example, statuses 1,
									// 0 and 2 put one order in overinfo, one in uninfo and drop
									// the third.
									MyOrderDetail detail = list.data.get(i);
									if (detail.status == 1) {
									    overinfo.add(detail);
								    } else if (detail.status == 0) {
									    uninfo.add(detail);
								    }
								}
								// The response arrives after getData has already set an empty
								// adapter, so tab 0 is rebound here once the lists are filled and
								// tab 1's adapter, which holds overinfo, is told of the change.
								if (tab == 0) {
									adapter = new MyAdapter(MyOrder.this,
										uninfo);
									listView.setAdapter(adapter);
								} else {
									adapter.notifyDataSetChanged();
								}
							} else {
								stopProgressDialog();
							}

						}
					}, errorListener(), map);
			executeRequest(request);
		}
		// This runs whether or not a request was sent; when the lists are cached it is the only
		// binding, so switching to tab 1 shows overinfo at once.
		if (tab == 0) {
			adapter = new MyAdapter(this, uninfo);
		} else if (tab == 1) {
			adapter = new MyAdapter(this, overinfo);
		}
		
		listView.setAdapter(adapter);
	}

	@Override
	protected void processLogic() {
		// Orders are only loaded for a logged-in user, but the tab listener is installed either
		// way.
		if (isLogin()) {
			getData();
		}
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The buttons are taken by position, so the unpay button must be child 0 and the
				// pay button child 1 of the group.
				RadioButton button0 = (RadioButton) group.getChildAt(0);
				RadioButton button1 = (RadioButton) group.getChildAt(1);
				switch (checkedId) {
				case R.id.unpay:
					// The tab is only acted on when its button is really checked; the checked tab
					// turns gray and the other light gray.
					if (button0.isChecked()) {
						button0.setBackgroundColor(Color.GRAY);
						button1.setBackgroundColor(Color.LTGRAY);
						tab = 0;
						getData();
					}
					break;
				case R.id.pay:
					if (button1.isChecked()) {
						button1.setBackgroundColor(Color.GRAY);
						button0.setBackgroundColor(Color.LTGRAY);
						tab = 1;
						getData();
					}
					break;
				}
			}
		});
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(R.id.back_myorder_activity);
		back.setOnClickListener(this);
		group = (RadioGroup) findViewById(R.id.ordergroup);
		listView = (ListView) findViewById(R.id.listView_my_order);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The row object comes from whichever adapter is bound now. Its id and status go
				// out as the "orderid" and "status" extras that OrderDetail reads.
				MyOrderDetail detailinfo = (MyOrderDetail) arg0
						.getItemAtPosition(position);
				int id = detailinfo.id;
				Intent intent = new Intent(MyOrder.this, OrderDetail.class);
				intent.putExtra("orderid", id);
				intent.putExtra("status", detailinfo.status);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_myorder_activity:
			finish();
			break;
		default:
			break;
		}
	}

	class MyAdapter extends BaseAdapter {

		// 声明容器
		private List<MyOrderDetail> infos = new ArrayList<MyOrderDetail>();
		private Context context;
		private LayoutInflater inflater;
		private ImageLoader loader;

		public MyAdapter(Context context, List<MyOrderDetail> data) {
			// The given list is kept as it is, not copied, which is how the activity's caches and
			// the adapter stay in step.
			this.infos = data;
			this.context = context;
			inflater = LayoutInflater.from(context);
			loader = ImageLoader.getInstance();
		}

		public void addData(List<MyOrderDetail> infos) {
			this.infos.addAll(infos);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return infos != null ? infos.size() : 0;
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
		public View getView(final int positon, View convertView, ViewGroup group) {
			// 声明提供器为锚点属性赋值
			if (convertView == null) {
				// 加载布局
				convertView = inflater.inflate(
						R.layout.myorder_item, null);
				// 声明容器类对象
				ViewHolder viewHolder = new ViewHolder();

				viewHolder.img = (ImageView) convertView.findViewById(R.id.tag);
				viewHolder.title = (TextView) convertView
						.findViewById(R.id.conTitle_myorder);
				viewHolder.date = (TextView) convertView
						.findViewById(R.id.orderdate);
				viewHolder.number = (TextView) convertView
						.findViewById(R.id.ordernumber);
				viewHolder.price = (TextView) convertView
						.findViewById(R.id.ordersum);
				viewHolder.count = (TextView) convertView
						.findViewById(R.id.ordercount);
				convertView.setTag(viewHolder);
			}
			// 取出容器类为控件属性赋值
			ViewHolder holder = (ViewHolder) convertView.getTag();
			// The userName field holds a JSON array of UserInfo entries, which is parsed again
			// each time a row is bound.
			String str = infos.get(positon).userName;
			Gson gson = new Gson();
			List<UserInfo> userInfo = gson.fromJson(str, new TypeToken<LinkedList<UserInfo>>() {}.getType()) ;
			
			// The shown count is the sum of the entries' amounts; entries with amounts 2 and 3
			// show 5.
			int count = 0;
			for (int i = 0; i < userInfo.size(); i++) {
				count = count + userInfo.get(i).amount;
			}
			// The row picture is the first entry's thumbnail.
			loader.displayImage(userInfo.get(0).thumbUrl,
					holder.img, DisplayOptions.getOptions());
			holder.title.setText(infos.get(positon).title);
			holder.date.setText(infos.get(positon).publishtime);
			holder.number.setText(infos.get(positon).orderno + "");
			// The total is shown as given by the server, after the currency sign.
			holder.price.setText("￥" + infos.get(positon).totalPrice);
			holder.count.setText(count+"");
			return convertView;
		}

		// 声明控件容器类
		class ViewHolder {
			ImageView img;
			TextView title;
			TextView date;
			TextView number;
			TextView price;
			TextView count;
		}
	}
}
