/*
 * Shows the signed-in user's shopping cart from the SaleCar endpoint and lets the user check rows,
 * change a row's quantity, delete the checked rows and go on to Delivery with the checked items.
 * The cart list infos is shared by the activity and its adapter. Checking a row updates the count,
 * the running total and the position-indexed id, amount and price arrays, which the quantity and
 * delete callbacks later adjust or reset. Quantity changes are sent as the new amount and rolled
 * back if the server refuses or the request fails. findViewById needs the layout that
 * loadViewLayout sets, and the adapter is built only once the cart list has arrived.
 */
package com.lanvebex.client694afa42b97757fd.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvebex.client694afa42b97757fd.R;
import com.lanvebex.client694afa42b97757fd.entity.Results;
import com.lanvebex.client694afa42b97757fd.entity.SaleCar;
import com.lanvebex.client694afa42b97757fd.entity.SaleCarInfo;
import com.lanvebex.client694afa42b97757fd.util.DisplayOptions;
import com.lanvebex.client694afa42b97757fd.util.NormalPostRequest;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 描述:购物车页面
 */
public class SaleCarActivity extends BaseActivity implements View.OnClickListener {
	private ImageView back;
	private ListView listView;
	private TextView sumprice;
	private TextView paycount;
	private MyAdapter adapter;
	private List<SaleCarInfo> infos = new ArrayList<SaleCarInfo>();
	private ImageLoader loader;
	/**
	 * Number of checked rows, shown on the pay button; paying is refused while it is 0.
	 */
	private int count = 0;
	/**
	 * Cart entry ids of the checked rows, in the order they were checked; each one is sent to
	 * delSale.
	 */
	private List<Integer> checkIds;
	/**
	 * List positions of the checked rows, kept in the same order as checkIds so that entry i of
	 * each names the same row.
	 */
	private List<Integer> checkIndexs;
	/**
	 * Sum of amount times unit price over the checked rows, e.g. rows of 2 x 5.00 and 1 x 3.50
	 * give 13.50.
	 */
	private double totalprice = 0;
	/**
	 * These three arrays are indexed by list position, not by product, and get one slot per row
	 * when the cart arrives. Unchecked rows hold 0 and are sent to Delivery as is.
	 */
	private int[] productIds = new int[50];
	private int[] amounts = new int[50];
	private double[] prices = new double[50];
	/**
	 * Allows only one quantity change in flight. It is cleared when + or - is tapped and set again
	 * when the server answers; a refusal or a failed request also puts the amount back.
	 */
	private boolean ischangeNum = true;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.sale_car_activity);
		loader = ImageLoader.getInstance();
		checkIds = new ArrayList<Integer>();
		checkIndexs = new ArrayList<Integer>();
	}

	@Override
	protected void processLogic() {
		if (isLogin()) {
			// Fetching the cart is asynchronous, so the list is filled later in the response
			// listener.
			getSaleCar(USERID);
			if (count != 0) {
				paycount.setOnClickListener(this);
			}
		}
	}

	private void getSaleCar(int userid) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("UserName", getString(R.string.app_user_name));
		map.put("cmd", "list");
		map.put("FromId", userid + "");
		NormalPostRequest request = new NormalPostRequest(getString(R.string.app_host).concat("SaleCar"),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						Gson gson = new Gson();
						if (!TextUtils.isEmpty(jsonObject.toString())) {
							SaleCar info = gson.fromJson(jsonObject.toString(), SaleCar.class);
							if (info.ret == 0) {
								infos = info.data;
								// Sizing the arrays to the cart makes every list position a valid
								// slot and replaces the initial 50-slot arrays.
								productIds = new int[infos.size()];
								amounts = new int[infos.size()];
								prices = new double[infos.size()];
								// An empty cart only shows a message; no adapter is set, so the
								// list stays empty.
								if (infos.size() == 0) {
									Toast.makeText(SaleCarActivity.this, getString(R.string.empty_sale), Toast.LENGTH_SHORT)
											.show();
								} else {
									adapter = new MyAdapter(SaleCarActivity.this);
									listView.setAdapter(adapter);
								}
							} else {
								Toast.makeText(SaleCarActivity.this, info.msg, Toast.LENGTH_SHORT).show();
							}
						}
					}
				}, errorListener(), map);
		executeRequest(request);
	}

	/**
	 * id is the cart entry id sent as SaleCarId; index is the row's position when the delete was
	 * requested.
	 */
	private void delSale(int id, final int index) {
		final SaleCarInfo row = infos.get(index);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("UserName", getString(R.string.app_user_name));
		map.put("cmd", "del");
		map.put("SaleCarId", id + "");
		NormalPostRequest request = new NormalPostRequest(getString(R.string.app_host).concat("SaleCar"),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						if (!TextUtils.isEmpty(jsonObject.toString())) {
							Gson gson = new Gson();
							Results result = gson.fromJson(jsonObject.toString(), Results.class);
							if (result.ret == 0) {
								Toast.makeText(SaleCarActivity.this, getString(R.string.prmpt_delete_success),
										Toast.LENGTH_SHORT).show();
								// Removes the row sent, whatever its position now. Every checked row
								// is being deleted, so the rows left start unchecked, with a total of 0.
								infos.remove(row);
								checkIds.clear();
								checkIndexs.clear();
								count = 0;
								totalprice = 0;
								Arrays.fill(productIds, 0);
								Arrays.fill(amounts, 0);
								Arrays.fill(prices, 0);
								paycount.setText(getString(R.string.account) + "（" + count + "）");
								sumprice.setText(String.format("%.2f", totalprice) + "元");
								// A fresh adapter starts with every row unchecked and an empty
								// view cache, which matches the reset state above.
								adapter = new MyAdapter(SaleCarActivity.this);
								listView.setAdapter(adapter);
							}
						}
					}
				}, errorListener(), map);
		executeRequest(request);
	}

	/**
	 * changeNum is the row's new absolute amount, not a difference, and the tap has already
	 * written it into the row; id is the product id and index is the row position.
	 */
	private void changeNumSale(final int changeNum, int id, final int index, final boolean isadd) {
		isLogin();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("UserName", getString(R.string.app_user_name));
		map.put("cmd", "changeNum");
		map.put("FromId", USERID + "");
		map.put("FromName", USERNAME);
		map.put("ProductId", id + "");
		map.put("Amount", changeNum + "");
		NormalPostRequest request = new NormalPostRequest(getString(R.string.app_host).concat("SaleCar"),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						if (!TextUtils.isEmpty(jsonObject.toString())) {
							Gson gson = new Gson();
							Results result = gson.fromJson(jsonObject.toString(), Results.class);
							if (result.ret == 0) {
								// Stores the confirmed amount in the row and lets the next + or -
								// tap through.
								infos.get(index).amount = changeNum;
								ischangeNum = true;

								// Only a checked row counts toward the total. Each tap moves the
								// amount by one, so the total moves by one unit price, e.g. 37.50
								// for 3 x 12.50 becomes 50.00 after +.
								if (checkIndexs.contains(index)) {
									productIds[index] = infos.get(index).productId;
									String json = infos.get(index).userName;
									SaleCarInfo.Info i = new Gson().fromJson(json, SaleCarInfo.Info.class);
									double singleprice = Double.parseDouble(i.product_price);
									if (isadd) {
										totalprice += singleprice;
									} else {
										totalprice -= singleprice;
									}

									prices[index] = singleprice;
									amounts[index] = infos.get(index).amount;
									paycount.setText(getString(R.string.account) + "（" + count + "）");
									sumprice.setText(String.format("%.2f", totalprice) + "元");
								}
								adapter.notifyDataSetChanged();
							} else {
								// Undoes the tap. After + from 3 the request carried 4, so 4 - 1
								// restores 3; after - one is added back.
								infos.get(index).amount = isadd ? changeNum - 1 : changeNum + 1;
								ischangeNum = true;
								adapter.notifyDataSetChanged();
								Toast.makeText(SaleCarActivity.this, result.msg, Toast.LENGTH_SHORT).show();
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						infos.get(index).amount = isadd ? changeNum - 1 : changeNum + 1;
						ischangeNum = true;
						adapter.notifyDataSetChanged();
						// After the local rollback, the error is passed on to the shared
						// errorListener().
						errorListener().onErrorResponse(error);
					}
				}, map);
		executeRequest(request);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_salecar:
			finish();
			break;
		case R.id.delete:
			// Nothing is deleted unless some row is checked.
			if (checkIds == null || checkIds.size() == 0) {
				return;
			}
			if (checkIndexs == null || checkIndexs.size() == 0) {
				return;
			}
			// Sends one delete request per checked row, pairing each id with the position at the
			// same list index.
			int s = checkIds.size();
			for (int i = 0; i < s; i++) {
				delSale(checkIds.get(i), checkIndexs.get(i));
			}
			break;
		case R.id.salepayoff:
			if (count == 0) {
				Toast.makeText(this, getString(R.string.prmpt_add_shop), Toast.LENGTH_SHORT).show();
				return;
			}
			// Delivery receives the position-indexed arrays, with 0 in unchecked slots, along with
			// the total and "salecar" as the source marker.
			Intent intent = new Intent(this, Delivery.class);
			intent.putExtra("ids",productIds);
			intent.putExtra("amounts",amounts);
			intent.putExtra("price",prices);
			intent.putExtra("totalprice",totalprice);
			intent.putExtra("come","salecar");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void findViewById() {
		// Back, delete and pay all go to onClick, which tells them apart by view id.
		back = (ImageView) findViewById(R.id.back_salecar);
		back.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listView_sale_car);
		sumprice = (TextView) findViewById(R.id.money_sale_car);
		paycount = (TextView) findViewById(R.id.salepayoff);
		paycount.setOnClickListener(this);
		findViewById(R.id.delete).setOnClickListener(this);
	}

	class ViewHolder {
		ImageView img;
		TextView title;
		TextView price;
		TextView num;
		TextView shopTitle;
		CheckBox checkBox;
		View cut;
		View add;
	}

	/**
	 * Builds one list row per cart entry in infos. It caches one view per position instead of
	 * reusing convertView, so each view's tags and listeners belong to that one position.
	 */
	class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context context;
		boolean checkUpdate = false;
		int c = 0;
		HashMap<Integer, View> map;
		/**
		 * One checked flag per row, all false when the adapter is built.
		 */
		List<Boolean> mChecked;

		@SuppressLint("UseSparseArrays")
		public MyAdapter(Context context) {
			this.context = context;
			map = new HashMap<Integer, View>();
			inflater = LayoutInflater.from(context);
			mChecked = new ArrayList<Boolean>();
			if (infos != null) {
				int size = infos.size();
				for (int i = 0; i < size; i++) {
					mChecked.add(false);
				}
			}
		}

		@Override
		public void notifyDataSetChanged() {
			changeInit();
			// Resetting c restarts the getView count that clears checkUpdate.
			c = 0;
			super.notifyDataSetChanged();

		}

		private void changeInit() {
			checkUpdate = true;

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

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = null;
			ViewHolder holder = null;
			// Views are cached by position in map. The first call for a position inflates the view
			// and binds the holder; later calls reuse that same view.
			if (map.get(position) == null) {
				view = inflater.inflate(R.layout.salecar_item, null);
				holder = new ViewHolder();
				holder.img = (ImageView) view.findViewById(R.id.img);
				holder.title = (TextView) view.findViewById(R.id.name);
				holder.price = (TextView) view.findViewById(R.id.price);
				holder.num = (TextView) view.findViewById(R.id.goods_count);
				holder.shopTitle = (TextView) view.findViewById(R.id.title);
				holder.checkBox = (CheckBox) view.findViewById(R.id.checkBox);
				holder.cut = view.findViewById(R.id.salecar_cut);
				holder.add = view.findViewById(R.id.salecar_add);

				map.put(position, view);

				holder.checkBox.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						CheckBox cb = (CheckBox) v;
						// Records the tapped state so the next getView for this position shows it
						// again.
						mChecked.set(position, cb.isChecked());
					}
				});
				view.setTag(holder);

			} else {
				view = map.get(position);
				holder = (ViewHolder) view.getTag();
			}
			holder.checkBox.setChecked(mChecked.get(position));
			SaleCarInfo info = infos.get(position);
			holder.cut.setTag(position);
			holder.add.setTag(position);

			Gson gson = new Gson();
			SaleCarInfo.Info goods = gson.fromJson(info.userName, SaleCarInfo.Info.class);

			// 加载网络资源图片
			String urls = goods.product_pic;
			// product_pic may hold several URLs joined by commas. When it does and contains
			// "http", only the first URL is loaded; otherwise the whole string is passed as one
			// URL.
			if (urls.contains(",")) {
				String[] url = urls.split(",");
				int s = url.length;
				if (s > 0 && urls.contains("http")) {
					loader.displayImage(url[0], holder.img, DisplayOptions.getOptions());
				} else {
					loader.displayImage(urls, holder.img, DisplayOptions.getOptions());
				}
			} else {
				loader.displayImage(urls, holder.img, DisplayOptions.getOptions());
			}

			holder.num.setText(info.amount + "");
			holder.checkBox.setTag(position);
			holder.shopTitle.setText(goods.shop_title);
			holder.title.setText(goods.product_title);
			holder.price.setText(goods.product_price);

			// Updates the shared selection state on each check change. Checking adds the row's id
			// and position, its amount times unit price, and its slots in the three arrays;
			// unchecking removes them again. For amount 3 at 12.50 the total rises or falls by
			// 37.50.
			CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// The position comes from the checkbox tag set above, not from the enclosing
					// getView call.
					int pst = (Integer) buttonView.getTag();
					String json = infos.get(pst).userName;
					SaleCarInfo.Info i = new Gson().fromJson(json, SaleCarInfo.Info.class);
					double singleprice = Double.parseDouble(i.product_price);
					if (isChecked) {
						checkIds.add(infos.get(pst).id);
						checkIndexs.add(pst);
						productIds[pst] = infos.get(pst).productId;
						count++;
						totalprice += infos.get(pst).amount * singleprice;
						prices[pst] = singleprice;
						amounts[pst] = infos.get(pst).amount;
					} else {
						if (checkIds.contains(infos.get(pst).id)) {
							checkIds.remove((Integer) infos.get(pst).id);
						}
						if (checkIndexs.contains(pst)) {
							checkIndexs.remove((Integer) pst);
						}
						count--;
						totalprice -= infos.get(pst).amount * singleprice;
						productIds[pst] = 0;
						amounts[pst] = 0;
						prices[pst] = 0;
					}
					paycount.setText(getString(R.string.account) + "（" + count + "）");
					sumprice.setText(String.format("%.2f", totalprice) + "元");
				}
			};
			holder.checkBox.setOnCheckedChangeListener(listener);
			
			holder.cut.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Ignored while another quantity change is waiting for the server.
					if (!ischangeNum) {
						return;
					}
					int index = (Integer) v.getTag();
					SaleCarInfo info = infos.get(index);
					// The quantity stays at least 1. The amount is lowered locally before the
					// request, and changeNumSale restores it if the change is refused or fails.
					if (info.amount > 1) {
						checkUpdate = true;
						ischangeNum = false;
						changeNumSale(--info.amount, info.productId, index, false);
					}
				}
			});

			holder.add.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!ischangeNum) {
						return;
					}
					int index = (Integer) v.getTag();
					SaleCarInfo info = infos.get(index);
					// The quantity is capped at 99. As with the - button, it is raised locally
					// before the request.
					if (info.amount < 99) {
						checkUpdate = true;
						ischangeNum = false;
						changeNumSale(++info.amount, info.productId, index, true);
					}
				}
			});
			// c counts getView calls since the last notifyDataSetChanged; once it reaches the row
			// count, checkUpdate goes back to false.
			c++;
			if (c == infos.size()) {
				checkUpdate = false;
			}
			return view;
		}
	}
}
