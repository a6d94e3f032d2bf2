/*
 * Home tab screen that posts two requests, one for banners, shops and news items and one for
 * product categories, then fills a banner pager, a shop list and a news grid from the first reply.
 * loadViewLayout records the screen height and width, findViewById sizes the top block from that
 * width and wires the click handlers, and processLogic sends the requests and sizes the pager, so
 * the three rely on that order. The reply handlers copy item ids into per-position arrays that the
 * click listeners read back. While the screen is resumed, a Handler moves the banner pager forward
 * on a timer.
 */
package com.lanvebex.client694afa42b97757fd.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Response;
import com.baidu.android.pushservice.PushManager;
import com.lanvebex.client694afa42b97757fd.R;
import com.lanvebex.client694afa42b97757fd.bean.ProductCategory;
import com.lanvebex.client694afa42b97757fd.entity.Adver;
import com.lanvebex.client694afa42b97757fd.entity.Recommend;
import com.lanvebex.client694afa42b97757fd.entity.ShopAdver;
import com.lanvebex.client694afa42b97757fd.entity.Start;
import com.lanvebex.client694afa42b97757fd.parser.ProductCategoryParser;
import com.lanvebex.client694afa42b97757fd.pushmsg.Utils;
import com.lanvebex.client694afa42b97757fd.update.Updata_old;
import com.lanvebex.client694afa42b97757fd.util.DisplayOptions;
import com.lanvebex.client694afa42b97757fd.util.LogUtil;
import com.lanvebex.client694afa42b97757fd.util.NormalPostRequest;
import com.lanvebex.client694afa42b97757fd.view.FirstImg;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class TabOneActivity extends BaseActivity implements
		View.OnClickListener {
	
	private ViewPager viewPager;
	private MyAdapter adapter;
	private FragmentManager manager;
	/**
	 * Set to the banner count from the reply; the pager itself counts pages through imgurls.
	 */
	private int pageNum = 0;
	private ImageLoader loader;
	private GridView recommlist;
	/**
	 * Each entry is "id,thumburl" for one banner, at the banner's list position; MyAdapter passes
	 * the whole list to every page.
	 */
	private ArrayList<String> imgurls = new ArrayList<String>();
	private ShopAdapter shopAdapter;
	private RecommendAdapter recomAdapter;
	private ScrollView scrollView;
	private Handler mHandler;
	/**
	 * Six slots, the same number asked for as ZixunNumber in getData; slot i holds the id of grid
	 * item i.
	 */
	private int[] recommids = new int[6];
	private ListView shopListView;
	private int[] shopids = new int[10];
	private int[] advid = new int[5];
	private View includeview;
	/**
	 * Static so the static update Runnable can reach it; it is null until loadViewLayout runs, so
	 * update must not run before then.
	 */
	public static Updata_old updata;
	private LinearLayout one;
	public static Runnable update = new Runnable() {
		@Override
		public void run() {
			LogUtil.d("TabOneActivity", "检查更新");
			updata.checkUpdata();
		}
	};
	
	@SuppressWarnings("deprecation")
	private static int HEIGHT;
	
	private void getData(String driveid) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("UserName", getString(R.string.app_user_name));
		map.put("ShopNumber", "6");
		map.put("ZixunNumber", "6");
		NormalPostRequest request = new NormalPostRequest(
				getString(R.string.app_host)+"Start",
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject json) {
						Gson gson = new Gson();
						// Gson fills Start from the reply's adbanners, shops and zixuns fields;
						// any of them may come back null and each is checked on its own.
						Start start = gson.fromJson(json.toString(),
								Start.class);
						// Closes the dialog opened in loadViewLayout once the reply arrives.
						stopProgressDialog();
						if (start != null) {
							List<Adver> list = start.adbanners;
							if (list != null) {
								pageNum = list.size();
								// One banner id slot per banner in the reply.
								advid = new int[list.size()];
								for (int i = 0; i < list.size(); i++) {
									Adver adver = list.get(i);
									imgurls.add(i,adver.id+","+adver.thumburl);
									advid[i] = adver.id;
								}
								// Uses manager, which processLogic assigns right after sending
								// this request.
								adapter = new MyAdapter(manager);
								viewPager.setAdapter(adapter);
							}
							List<ShopAdver> shops = start.shops;
							if (shops != null) {
								shopAdapter = new ShopAdapter(TabOneActivity.this,
										shops);
								shopListView.setAdapter(shopAdapter);
								for (int i = 0; i < shops.size(); i++) {
									// Ids are stored in the adapter's order, so the shop click
									// listener can map a position to its shop id.
									shopids[i] = shops.get(i).id;
								}
								// Called after setAdapter because setListHeight measures items
								// through the list's adapter and returns early when there is none.
								setListHeight(shopListView);
							}
							if(start.zixuns!=null)
					        {
			                   List<Recommend> news=start.zixuns;
			                   for (int i = 0; i < news.size(); i++) {
			 					recommids[i] = news.get(i).id;
			 				}
			                   recomAdapter = new RecommendAdapter(TabOneActivity.this,news);
								recommlist.setAdapter(recomAdapter);
								setGridHeight(recommlist);
					        }
						}
					}
				}, errorListener(), map);
		executeRequest(request);
	}

	/**
	 * 按屏幕高度设置轮播图的高度
	 */
	private void setViewPagerHeight(ViewPager viPager) {
		ViewGroup.LayoutParams  layoutParams=viPager.getLayoutParams();
		// Integer arithmetic: with a 1920 px screen, (1920-46-50)*4/15 = 7296/15 = 486 px.
		layoutParams.height=(HEIGHT-46-50)*4/15;
		viPager.setLayoutParams(layoutParams);
	}

	/**
	 * Gives the ListView the summed height of all its rows so it does not scroll on its own inside
	 * the ScrollView; each row is inflated and measured unconstrained with measure(0, 0).
	 */
	private void setListHeight(ListView listView) {
		// 获取listview的adapter
		Adapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			// listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// 计算子项View 的宽高
			listItem.measure(0, 0);
			// 统计所有子项的总高度
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// params.height最后得到整个ListView完整显示需要的高度
		params.height =  totalHeight+1;
		listView.setLayoutParams(params);
	}
	@SuppressLint("NewApi")
	private void setGridHeight(GridView listView) {
		// 获取gridview的adapter
		Adapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			// 每行三项，只取每行第一项
			if(i%3==0){
			View listItem = listAdapter.getView(i, null, listView);
			// 计算子项View 的宽高
			listItem.measure(0, 0);
			// 统计所有行的总高度
			totalHeight += listItem.getMeasuredHeight();
			}
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height =  totalHeight+20;
		listView.setLayoutParams(params);
	}
	@Override
	@SuppressWarnings("deprecation")
	protected void loadViewLayout() {
		setContentView(R.layout.activity_main);
		updata = new Updata_old(this);
		// 百度推送
		PushManager.startWork(getApplicationContext(),
				0,
				Utils.getMetaValue(this, "api_key"));
		loader = ImageLoader.getInstance();
		startProgressDialog();
		// Both values are read later: HEIGHT by setViewPagerHeight, width by findViewById.
		HEIGHT = getWindowManager().getDefaultDisplay().getHeight();
		width = getWindowManager().getDefaultDisplay().getWidth();
	}

	@Override
	protected void processLogic() {
		TelephonyManager telephonyManager = (TelephonyManager) this
				.getSystemService(TELEPHONY_SERVICE);
		// Starts as an empty list so the category buttons in onClick do nothing until categories
		// have been parsed.
		shopCates=new ArrayList<ProductCategory>();
		getCateData();
		getData(telephonyManager.getDeviceId());
		manager = getSupportFragmentManager();
		// Passing false lets the ScrollView keep intercepting touch events from its children.
		scrollView.requestDisallowInterceptTouchEvent(false);
		setViewPagerHeight(viewPager);
	}

	protected void onResume() {
		super.onResume();
		// A new Handler is made on each resume; onPause removes its pending message so only one
		// timer loop runs at a time.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					int totalcount=imgurls.size();
					int currentItem = viewPager.getCurrentItem();
					// With no banners, totalcount is 0, so toItem becomes 1 and setCurrentItem
					// has no page to show.
					int toItem = currentItem + 1 == totalcount ? 0
							: currentItem + 1;
					LogUtil.i("view pager", "totalcount: " + totalcount + "   currentItem: "
							+ currentItem + "   toItem: " + toItem);

					viewPager.setCurrentItem(toItem,true);
					// Re-posts itself, so after the first 2000 ms delay the pager moves every 3000
					// ms until onPause.
					sendEmptyMessageDelayed(1, 3000);
					break;
				default:
					break;
				}
			};
		};
		mHandler.sendEmptyMessageDelayed(1, 2000);
		// Each resume returns the screen to the top and gives the pager focus.
		scrollView.scrollTo(0, 0);
		viewPager.setFocusable(true);
		viewPager.setFocusableInTouchMode(true);
		viewPager.requestFocus();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mHandler.removeMessages(1);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void findViewById() {
		one = (LinearLayout) findViewById(R.id.home_ll_one);
		ViewGroup.LayoutParams layoutParams=one.getLayoutParams();
		// Keeps a fixed aspect ratio: with a width of 1080 px, (1080-10)/2/1.6785715 is about
		// 318.7, cast down to 318 px.
		layoutParams.height=(int)((width-10)/2f/(1.6785715f));
		one.setLayoutParams(layoutParams);
		shopListView = (ListView) findViewById(R.id.gridView_tab_one);
		shopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				startActivity(new Intent(TabOneActivity.this,
						ShopDetailActivity.class).putExtra("shopid",
						shopids[position]));
			}
		});
		recommlist = (GridView) findViewById(R.id.recommendlist);
		recommlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				startActivity(new Intent(TabOneActivity.this,
						ZiXunDetailActivity.class).putExtra("id",
						recommids[position]));
			}
		});
		recommlist.setFocusableInTouchMode(true);
		viewPager = (ViewPager) findViewById(R.id.viewPager);

		findViewById(R.id.home_yh).setOnClickListener(this);
		findViewById(R.id.home_zhaobiao).setOnClickListener(this);
		findViewById(R.id.home_one).setOnClickListener(this);
		findViewById(R.id.home_two).setOnClickListener(this);
		findViewById(R.id.home_three).setOnClickListener(this);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		findViewById(R.id.serch).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.serch:
			Intent intent = new Intent();
			intent.setClass(this, SearchActivity.class);
			startActivity(intent);
			break;
		case R.id.home_yh:
			startActivity(new Intent(TabOneActivity.this,
					ZixunListActivity.class).putExtra("isReturn", true).putExtra("id", 826).putExtra(
					"title", "优惠活动"));
			break;
		case R.id.home_zhaobiao:
			startActivity(new Intent(TabOneActivity.this,
					ZixunListActivity.class).putExtra("isReturn", true).putExtra("id", 827).putExtra(
					"title", "体育资讯"));
			break;
		case R.id.home_one:
			// Each button needs its category to exist: home_one needs at least one and sends no
			// index, home_two sends index 1 and needs two, home_three sends index 2 and needs
			// three; all pass the raw category JSON as "str".
			if(shopCates!=null&&shopCates.size()>=1){
				startActivity(new Intent(TabOneActivity.this,
						TabTwoActivity.class).putExtra("isReturn", true).putExtra("str", shopcateStr));
			}
			break;
		case R.id.home_two:
			if(shopCates!=null&&shopCates.size()>=2){
				startActivity(new Intent(TabOneActivity.this,
						TabTwoActivity.class).putExtra("isReturn", true).putExtra("index", 1).putExtra("str", shopcateStr));
			}
			break;
		case R.id.home_three:
			if(shopCates!=null&&shopCates.size()>=3){
				startActivity(new Intent(TabOneActivity.this,
						TabTwoActivity.class).putExtra("isReturn", true).putExtra("index", 2).putExtra("str", shopcateStr));
			}
			break;
		}
	}

	/**
	 * Builds a new FirstImg fragment per page, giving it its page index plus the full URL list and
	 * id array rather than one item.
	 */
	class MyAdapter extends FragmentPagerAdapter {

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return imgurls.size();
		}

		@Override
		public Fragment getItem(int pageNum) {
			Fragment fm = new FirstImg();
			Bundle b = new Bundle();
			b.putInt("page", pageNum);
			b.putStringArrayList("urlstring", imgurls);
			b.putIntArray("advid", advid);
			fm.setArguments(b);
			return fm;
		}
	}

	class ShopAdapter extends BaseAdapter {
		private List<ShopAdver> shops = new ArrayList<ShopAdver>();
		private Context context;
		private LayoutInflater inflater;

		public ShopAdapter(Context context, List<ShopAdver> shops) {
			this.context = context;
			this.shops = shops;
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return shops != null ? shops.size() : 0;
		}

		public Object getItem(int position) {
			return shops.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		public View getView(int position, View convertView, ViewGroup parent) {
			// Views are looked up once per inflated row and cached in a ViewHolder set as the
			// row's tag, then reused when the list recycles the row.
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.message_list_item, null);
				holder = new ViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.conTitle);
				holder.phone = (TextView) convertView.findViewById(R.id.content);
				holder.address = (TextView) convertView.findViewById(R.id.time);
				holder.tag = (ImageView) convertView.findViewById(R.id.tag);
			holder.headline=(ImageView) convertView.findViewById(R.id.headline);
				convertView.setTag(holder);
			}
			holder = (ViewHolder) convertView.getTag();
			if (holder != null) {
				// 绑定数据到对应的视图
				ShopAdver shop = shops.get(position);
				loader.displayImage(shop.thumburl, holder.tag,
						 DisplayOptions.getOptions());
				holder.title.setText(shop.title);
				holder.phone.setText(shop.telphone);
				holder.address.setText(shop.address);
			}
			return convertView;
		}

		class ViewHolder {
			ImageView headline;
			TextView title;
			TextView phone;
			TextView website;
			TextView address;
			ImageView tag;
		}
	}

	class RecommendAdapter extends BaseAdapter {
		private List<Recommend> reList = new ArrayList<Recommend>();
		private Context context;

		private LayoutInflater inflater;

		public RecommendAdapter(Context context, List<Recommend> shops) {
			this.context = context;
			this.reList = shops;
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return reList != null ? reList.size() : 0;
		}

		public Object getItem(int position) {
			return reList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		public View getView(int position, View convertView, ViewGroup parent) {
			// Content is bound on every call, so a recycled convertView shows this item's image.
			// Each title is hidden; only the image is shown.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.shops_item, null);
			}
			TextView title = (TextView) convertView
					.findViewById(R.id.shopTitle);
			ImageView imageView = (ImageView) convertView
					.findViewById(R.id.shopimg);
			title.setText(reList.get(position).title);
			title.setVisibility(View.GONE);
			loader.displayImage(reList.get(position).thumburl, imageView,
					 DisplayOptions.getOptions());
			return convertView;
		}
	}
	List<ProductCategory> shopCates;
	String shopcateStr;
	/**
	 * Keeps the raw reply string for handing on to TabTwoActivity and parses it into shopCates; on
	 * a JSONException shopCates keeps its earlier value.
	 */
	private void getCateData(){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("cmd", "cate");
		params.put("UserName", getString(R.string.app_user_name));
		NormalPostRequest mNormalPostRequest = new NormalPostRequest(
				getString(R.string.app_host) + "Product",
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(final JSONObject jsonObject) {
						shopcateStr=jsonObject.toString();
						try {
							shopCates=new ProductCategoryParser().parseJSON(shopcateStr);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				}, errorListener(), params);
		executeRequest(mNormalPostRequest);
	}
}
