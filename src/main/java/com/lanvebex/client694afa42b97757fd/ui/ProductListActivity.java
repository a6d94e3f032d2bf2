/*
 * A fragment that lists one category's products in a grid and opens ProductDetailActivity for a
 * tapped item. onCreateView builds the grid, starts the host's progress dialog and calls getData.
 * getData posts a "list" request to the Product endpoint through the host BaseActivity and fills
 * the adapter from the reply.
 */
package com.lanvebex.client694afa42b97757fd.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.volley.Response;
import com.lanvebex.client694afa42b97757fd.R;
import com.lanvebex.client694afa42b97757fd.adapter.ProductListAdapter;
import com.lanvebex.client694afa42b97757fd.bean.ProList;
import com.lanvebex.client694afa42b97757fd.parser.ProductParser;
import com.lanvebex.client694afa42b97757fd.util.LogUtil;
import com.lanvebex.client694afa42b97757fd.util.NormalPostRequest;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class ProductListActivity extends Fragment implements View.OnClickListener{
	private ProductListAdapter adapter;
	private GridView gridview;
	private View view;
	private int categoryID;
	/**
	 * Page and size stay at 1 and 100 in this code, so only the first 100 products of a category
	 * are requested.
	 */
	private int page=1;
	private int pagesize=100;
	/**
	 * Records the mode of the latest getData call; the response listener reads its own final
	 * append parameter, not this field.
	 */
	boolean isAppend = false;// 是否追加数据
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	
		view =inflater.inflate(R.layout.gridview, null);
		((BaseActivity)getActivity()).startProgressDialog();
		gridview = (GridView) view.findViewById(R.id.gridView);
		// -1 when the argument is absent, and it is still sent as CategoryID.
		categoryID = getArguments().getInt("categoryId", -1);
		adapter = new ProductListAdapter();
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				LogUtil.d("ProductListActivity", "position:" + position);
				Intent intent = new Intent(getActivity(),
						ProductDetailActivity.class);
				// "id" is the extra that ProductDetailActivity reads to pick the product to load.
				intent.putExtra("id", ((ProList) adapter.getItem(position)).getId()); // 设置商品id
				startActivity(intent);
			}
		});
	
		
		// false replaces the adapter's contents instead of appending to them.
		getData(false);
		
		return view;
		
	}
	
	private void getData(final boolean append){
		// The host is captured once, so the listener does not call getActivity when the reply
		// arrives.
		final BaseActivity activity= (BaseActivity) getActivity();
		
		
		isAppend=append;
		HashMap<String,String>  map=new HashMap<String, String>();
		map.put("cmd", "list");
		map.put("UserName",getString(R.string.app_user_name));
		map.put("CategoryID", categoryID+"");
		map.put("PageNow", page+"");
		map.put("PageSize", pagesize+"");
		
		NormalPostRequest normalPostRequest=new NormalPostRequest(getString(R.string.app_host)+"Product", new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					List<ProList> infos = new ProductParser().parseJSON(response.toString());
					// The final parameter decides this, not isAppend, so a later call cannot
					// change how an earlier reply is applied.
					if (append) {
						adapter.appendToList(infos);
					} else {
						adapter.updateData(infos);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after a parsed reply and after a JSONException, so the dialog closes either
				// way; failed requests go to the host's errorListener instead.
				activity.stopProgressDialog();
			}
		}, activity.errorListener(), map);
		activity.executeRequest(normalPostRequest);
		
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return_back:
			getActivity().finish();
			break;
		case R.id.iv_search:
			Intent intent = new Intent();
			intent.setClass(getActivity(), SearchActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
		
	}

}
