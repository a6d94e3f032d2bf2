/*
 * Searches the server for products or shops by keyword and shows the results page by page in one
 * pull-to-refresh list. The search button and the category dialog store the keyword and category,
 * reset paging to page one and call getData. getData posts a form to the Search endpoint with type
 * id 2 for products or 3 for shops. Its handlers parse the JSON, swap or extend the matching
 * adapter, show or drop the load-more footer, and set an item click that opens the matching detail
 * screen. Refresh and load-more reuse the stored keyword and category, and pageNow is the page
 * counter they share.
 */
package com.lanvebex.client694afa42b97757fd.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvebex.client694afa42b97757fd.R;
import com.lanvebex.client694afa42b97757fd.adapter.ProductListAdapter;
import com.lanvebex.client694afa42b97757fd.adapter.ShopAdapter;
import com.lanvebex.client694afa42b97757fd.bean.ProList;
import com.lanvebex.client694afa42b97757fd.entity.ShopInfo;
import com.lanvebex.client694afa42b97757fd.parser.ProductParser;
import com.lanvebex.client694afa42b97757fd.parser.ShopParser;
import com.lanvebex.client694afa42b97757fd.util.NormalPostRequest;
import com.lanvebex.client694afa42b97757fd.view.XListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 名称: SearchActivity.java<br> 
 * 描述: 搜索产品／商家页面 <br>
 */

@SuppressLint("SimpleDateFormat")
public class SearchActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener{

	private TextView tv_cate;
	EditText et_search;
	/** 搜索结果列表 */
	private XListView mXListView;
	/** 商家列表适配器 */
	ShopAdapter shopAdapter;
	/** 产品列表适配器 */
	ProductListAdapter proAdapter;
	/**
	 * Category label as shown in tv_cate; getData compares it with the product string, so any
	 * other value, including null, is treated as shops.
	 */
	String cate;
	String[] cates = new String[2]; // 查询分类
	/**
	 * Last submitted keyword, kept unencoded; refresh, load-more and category changes resend it
	 * and do nothing while it is null or empty.
	 */
	String content;
	private int cateNum; // 2 ---产品; 3 ---商家;
	
	private int pageNow = 1; // 查询页数
	private int pageSize = 15; // 每次查询返回结果数量

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_search);
		// Index 0 is the product label and index 1 the shop label, matching the dialog's item
		// order.
		cates[0] = getString(R.string.pro);
		cates[1] = getString(R.string.shop);
	}


	@Override
	protected void processLogic() {}

	@Override
	protected void findViewById() {
		findViewById(R.id.iv_return_back).setOnClickListener(this);
		findViewById(R.id.search_cate).setOnClickListener(this);
		findViewById(R.id.btn_search).setOnClickListener(this);

		((TextView)findViewById(R.id.tv_title_text)).setText(getString(R.string.search));
		et_search = (EditText) findViewById(R.id.et_search);
		// tab 栏
		tv_cate = (TextView) findViewById(R.id.search_cate);
		// Products are the default label, but cate stays null until a search or a dialog choice
		// reads the label back.
		tv_cate.setText(cates[0]);
		// 搜索结果列表
		mXListView = (XListView)findViewById(R.id.xListView_search);
		mXListView.setPullLoadEnable(true);
		mXListView.setPullRefreshEnable(true);
		// Pulls call onRefresh and onLoadMore below.
		mXListView.setXListViewListener(this);
		shopAdapter = new ShopAdapter();
		proAdapter = new ProductListAdapter();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_cate:
			// The dialog always marks the first item as checked, whatever the current category is.
			new AlertDialog.Builder(this)
			.setSingleChoiceItems(cates, 0,
					new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					tv_cate.setText(cates[which]);
					// Reading the label back keeps cate equal to the exact string getData compares
					// against.
					cate = tv_cate.getText().toString();
					// Without a keyword a category change only updates the label; with one,
					// results reload from page one for the new category.
					if (content != null && !"".equals(content)) {
						pageNow = 1; // 每次换分类重新从第一页开始加载数据
						getData(content, cate, false);
					}
					dialog.dismiss();
				}
			}).show();
			break;
		case R.id.btn_search:
			// Only an empty field is refused; a keyword of spaces is sent as typed.
			content = et_search.getText().toString();
			if (content == null || "".equals(content)) {
				Toast.makeText(this,
						getString(R.string.prmpt_search_content),
						Toast.LENGTH_SHORT).show();
			} else {
				cate = tv_cate.getText().toString();
				pageNow = 1; // 新的搜索从第一页开始
				getData(content, cate,false);
			}
			break;
		case R.id.iv_return_back:
			finish();
			break;
		}
	}

	/**
	 * 名称: getData() <br>
	 * 描述:获取服务端的产品或商家搜索结果
	 *           　　</br>
	 * @param content
	 * @param cate
	 *            void
	 */
	private void getData(String content, String cate,final boolean isLoadMore) {
		startProgressDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("UserName", getString(R.string.app_user_name));
		// Example: cate equal to the product label sends TypeId "2"; the shop label, or a null
		// cate, sends "3".
		if (getString(R.string.pro).equals(cate)) {
			cateNum = 2;
		} else {
			cateNum = 3;
		}
		map.put("TypeId", cateNum + "");
		try {
			// Encoded before it goes into the form; if encoding threw, the raw keyword would be
			// sent.
			content = URLEncoder.encode(content, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		map.put("KeyWord", content);
		// Example: pageSize 15 with pageNow 3 asks for results 31 to 45.
		map.put("PageNow", pageNow + "");
		map.put("PageSize", pageSize + "");
		// A failed load-more goes back a page, so the next one asks for the same page again.
		final Response.ErrorListener failed = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (isLoadMore) pageNow--;
				errorListener().onErrorResponse(error);
				onLoad();
			}
		};
		if (cateNum == 2) {
			NormalPostRequest request = new NormalPostRequest(
					getString(R.string.app_host)+ "Search",
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject jsonObject) {
							try {
								List<ProList> products = new ProductParser().parseJSON(jsonObject.toString());
								// A page shorter than 15 means no more results, so the footer
								// goes; a full page of exactly 15 keeps it, and the next pull may
								// come back empty.
								if(products.size() < pageSize){
									mXListView.removeFooterView(mXListView.mFooterView);
								} else{
									mXListView.addFooterView(mXListView.mFooterView);
								}
								
								// The adapter is set again on every new search because the same list
								// switches between product and shop results; a load-more keeps it and
								// its scroll position.
								if (!isLoadMore) mXListView.setAdapter(proAdapter);
								
								if(isLoadMore){
									// appendToList adds the page after the rows already shown;
									// updateData replaces them.
									proAdapter.appendToList(products);
								}else{
									proAdapter.updateData(products);
								}
								// The listener is replaced on every response, so clicks always
								// read from the adapter of the latest category.
								mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(AdapterView<?> parent,
											View view, int position, long id) {
										Intent detail = new Intent();
										// The same one-row header offset applies as in the shop
										// list below.
										ProList info = (ProList)proAdapter.getItem(position - 1);
										detail.setClass(getApplicationContext(), ProductDetailActivity.class);
										
										detail.putExtra("id", info.getId());
										startActivity(detail);
									}
								});
							} catch (JSONException e) {
								e.printStackTrace();
								// Parse failures go through the same failed listener, so a failed
								// load-more also rolls pageNow back.
								failed.onErrorResponse(new VolleyError(e));
							}
							// Only reached after a JSON failure or a normal parse; on network
							// errors closing the dialog is left to the failed listener.
							stopProgressDialog();
							onLoad();
						}
					}, failed, map);
			executeRequest(request);
		} else {

			NormalPostRequest request = new NormalPostRequest(
					getString(R.string.app_host)+ "Search",
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject jsonObject) {
							try {
								List<ShopInfo> shops = new ShopParser().parseJSON(jsonObject.toString());
								//如果查询到的数据小于pageSize,就移除尾部的View
								if(shops.size() < pageSize){
									mXListView.removeFooterView(mXListView.mFooterView);
								} else{
									mXListView.addFooterView(mXListView.mFooterView);
								}
								
								if (!isLoadMore) mXListView.setAdapter(shopAdapter);
								
								// An empty load-more page leaves the shop list as it was; a new
								// search shows its answer, even an empty one.
								if(shops.size() != 0 || !isLoadMore){
									if(isLoadMore){
										shopAdapter.addData(shops);
									}else{
										shopAdapter.updata(shops);
									}
								}else{
									if(isLoadMore){
										Toast.makeText(SearchActivity.this, getString(R.string.toast_is_all), Toast.LENGTH_SHORT).show();
										mXListView.removeFooterView(mXListView.mFooterView);
									}

								}
								
								mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									
									@Override
									public void onItemClick(AdapterView<?> parent,
											View view, int position, long id) {
										Intent detail = new Intent();
										detail.setClass(SearchActivity.this, ShopDetailActivity.class);
										
										// The offset of one skips the pull-to-refresh header row
										// that precedes the shop rows.
										ShopInfo info = (ShopInfo) shopAdapter.getItem(position - 1);
										// Passed under "shopid", the key ShopDetailActivity reads
										// with a default of 0.
										detail.putExtra("shopid", info.id);
										
										startActivity(detail);
									}
								});
							} catch (JSONException e) {
								e.printStackTrace();
								failed.onErrorResponse(new VolleyError(e));
							}
							stopProgressDialog();
							onLoad();
						}
					}, failed, map);
			executeRequest(request);
		}
	}


	@Override
	public void onRefresh() {
		// 还没有搜索内容时不发请求
		if (content == null || "".equals(content)) {
			onLoad();
			return;
		}
		startProgressDialog();
		Log.i("SearchActivity", "刷新最新");
		pageNow = 1;
		getData(content, cate,false);
		onLoad();
	}

	@Override
	public void onLoadMore() {
		if (content == null || "".equals(content)) {
			onLoad();
			return;
		}
		startProgressDialog();
		// Incremented before the request; a failed request rolls it back.
		pageNow++;
		getData(content, cate,true);
	}
	
	/**
	 * Ends both pull indicators and stamps the header with the current local time; called after
	 * each response or failure and on pulls made without a keyword.
	 */
	protected void onLoad() {
		mXListView.stopLoadMore();
		mXListView.stopRefresh();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日"+"    "+"HH:mm:ss"+"  ");
		Date curDate = new Date(System.currentTimeMillis());
		String timeText = formatter.format(curDate);
		mXListView.setRefreshTime(timeText);
	}

}
