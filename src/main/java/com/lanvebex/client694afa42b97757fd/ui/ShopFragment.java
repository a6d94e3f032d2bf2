/*
 * Shows one category's shops in a grid, fetched 50 at a time from the server's "Shop" endpoint
 * with cmd=list. onCreateView reads cateId from the arguments, installs the adapter and requests
 * page 1. The response is parsed with Gson into a Shop, whose data list either replaces or extends
 * the adapter's list, depending on isMore. A tap on a cell then opens ShopDetailActivity with that
 * shop's id. Before the adapter keeps a batch, it moves entries whose isTop is "1" to the front.
 */
package com.lanvebex.client694afa42b97757fd.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.lanvebex.client694afa42b97757fd.R;
import com.lanvebex.client694afa42b97757fd.entity.Shop;
import com.lanvebex.client694afa42b97757fd.entity.ShopInfo;
import com.lanvebex.client694afa42b97757fd.util.DisplayOptions;
import com.lanvebex.client694afa42b97757fd.util.NormalPostRequest;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ShopFragment extends Fragment {

	private GridView gridview;
	private MyAdapter adapter;
	/**
	 * -1 means no category filter, and getData then leaves out CategoryID.
	 */
	private int cateId = -1;
	private int PageNow = 1;
	private boolean isMore = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.gridview, null);
		((BaseActivity) getActivity()).startProgressDialog();
		gridview = (GridView) v.findViewById(R.id.gridView);
		Bundle data = getArguments();
		// Arguments must be set before the view is created; a missing "cateId" key reads as 0, not
		// -1.
		cateId = data.getInt("cateId");
		this.adapter = new MyAdapter();
		gridview.setAdapter(adapter);
		PageNow = 1;
		getData(PageNow);
		return v;
	}

	private void getData(int pageNo) {
		// The host activity must be a BaseActivity, which supplies the request queue, error
		// listener and progress dialog.
		final BaseActivity activity = ((BaseActivity) getActivity());
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("cmd", "list");
		params.put("UserName", getString(R.string.app_user_name));
		params.put("PageSize", "50");
		params.put("PageNow", pageNo + "");
		// Only a real category narrows the list; -1 asks for all shops.
		if (cateId != -1)
			params.put("CategoryID", cateId + "");
		final NormalPostRequest request = new NormalPostRequest(getString(R.string.app_host).concat("Shop"), new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// The screen may be left before the answer comes; a detached fragment has nothing to update.
				if (!isAdded()) {
					return;
				}
				if (!TextUtils.isEmpty(response.toString())) {
					final Gson gson = new Gson();
					final Shop shop = gson.fromJson(response.toString(), Shop.class);
					if (shop != null) {
						// A response without a data list shows the "all loaded" toast and leaves
						// the grid as it was.
						if (shop.data != null) {
							if (isMore) {
								adapter.addData(shop.data);
							} else {
								adapter.updata(shop.data);
							}

							adapter.notifyDataSetChanged();
						} else {
							Toast.makeText(getActivity(), getString(R.string.toast_is_all), Toast.LENGTH_SHORT).show();
						}
						((BaseActivity) getActivity()).stopProgressDialog();
						// The listener captures this response's shop; updata keeps shop.data
						// itself as the adapter list, so after a replace a grid position indexes
						// that same reordered list.
						gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								Intent intent = new Intent();
								intent.setClass(getActivity(), ShopDetailActivity.class);
								intent.putExtra("shopid", shop.data.get(position).id);
								startActivity(intent);

							}
						});
					}
				}
			}
		}, activity.errorListener(), params);
		activity.executeRequest(request);
	}

	class MyAdapter extends BaseAdapter {
		private List<ShopInfo> list;

		public MyAdapter() {
			list = new ArrayList<ShopInfo>();
		}

		/**
		 * Reorders the given list in place before appending it. Each isTop entry is moved to index
		 * 0, so [a, b(top), c(top)] becomes [b, a, c] and then [c, b, a]. Later top entries end up
		 * first. isTop must be non-null for every entry.
		 */
		private void addData(List<ShopInfo> info) {
			for (int i = 0; i < info.size(); i++) {
				ShopInfo shop = info.get(i);
				if (shop.isTop.equals("1")) {
					info.remove(i);
					info.add(0, shop);

				}
			}
			this.list.addAll(info);
			this.notifyDataSetChanged();
		}

		public void updata(List<ShopInfo> info) {
			for (int i = 0; i < info.size(); i++) {
				ShopInfo shop = info.get(i);
				if (shop.isTop.equals("1")) {
					info.remove(i);
					info.add(0, shop);

				}
			}
			// The old list is emptied and then dropped; from here on the adapter holds the
			// caller's list object itself.
			this.list.clear();
			this.list = info;
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// A position equal to the size returns 0 instead of throwing.
			if (position != list.size())
				return list.get(position);
			else
				return 0;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are reused through the holder stored in the view's tag, so the lookups run only
			// when a row is first inflated.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.shop_cate_item, null);
				holder = new ViewHolder();

				holder.title = (TextView) convertView.findViewById(R.id.shop_name);
				holder.tag = (ImageView) convertView.findViewById(R.id.shop_img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ShopInfo data = list.get(position);
			// The image loader fills the image view from thumburl with the shared display options.
			ImageLoader.getInstance().displayImage(data.thumburl, holder.tag, DisplayOptions.getOptions());
			holder.title.setText(data.title);
			return convertView;
		}

		class ViewHolder {
			TextView title;
			ImageView tag;
		}
	}

}
