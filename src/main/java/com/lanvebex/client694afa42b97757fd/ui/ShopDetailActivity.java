/*
 * Shows one shop's details for the "shopid" extra, with a fallback when none is passed. If the id
 * is 0, getShopId fetches the first page of the shop list and takes the first shop's id. getData
 * then posts a "get" command and fills the title, address, phone, website, thumbnail and collect
 * state, and adds a brief fragment and a detail fragment. Clicks open the website, map, dialer,
 * share chooser or the collect call, and two headers toggle their sections. The progress dialog
 * opened in loadViewLayout is closed by the response handlers.
 */
package com.lanvebex.client694afa42b97757fd.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.lanvebex.client694afa42b97757fd.R;
import com.lanvebex.client694afa42b97757fd.entity.Shop;
import com.lanvebex.client694afa42b97757fd.entity.ShopDetail;
import com.lanvebex.client694afa42b97757fd.entity.ShopDetailInfo;
import com.lanvebex.client694afa42b97757fd.util.DisplayOptions;
import com.lanvebex.client694afa42b97757fd.util.LogUtil;
import com.lanvebex.client694afa42b97757fd.util.NormalPostRequest;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

import org.json.JSONObject;

/** 
 * 名称: ShopDetailActivity.java<br> 
 * 描述: 商家详情页面 <br>
 */

@SuppressLint("Recycle")
public class ShopDetailActivity extends BaseActivity implements View.OnClickListener {

	// 可折叠的两个内容区
	private LinearLayout one, two;

	private FragmentManager manager;
	private ImageView back;
	private ImageView tag;
	private ImageView headline;

	// 内容
	private TextView title, website;

	private TextView address, phone;

	private View share, fav;
	// 判断数据是否收藏
	private int isCollect;
	// 判断商家id号
	private int shopid = 0;

	/* one 是否已收起 */
	private boolean oneHidden;

	// 总的数据模型
	private ShopDetailInfo detailInfo;

	// 经纬度数据
	private String lngString = null;
	private String latString = null;
	
	private String imgurl = null;
	
	private String content = null;
	
	/* two 是否已收起 */
	private boolean twoHidden;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.shopdetail_activity);
		manager = getSupportFragmentManager();
		// Opened before any request; getShopId keeps it open through the second request when it
		// finds a shop.
		startProgressDialog();
		// A missing extra gives 0, which processLogic treats as no shop chosen.
		shopid = getIntent().getIntExtra("shopid", 0);
	}

	@Override
	protected void processLogic() {
		if(shopid == 0){
			getShopId(1);
		}
		else{
			getData(shopid);
		}
	}
	
	/**
	 * 名称: getShopId() <br>
	 * 描述:商家id为0时，从服务器商家列表中取第一个商家
	 * 　　</br>
	 * void
	 */
	private void getShopId(int pageNo) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("cmd", "list");
		map.put("UserName", getString(R.string.app_user_name));
		// Only the first entry of this page is used; the page size is sent as given.
		map.put("PageSize", "18");
		map.put("PageNow", pageNo + "");
		NormalPostRequest request = new NormalPostRequest(
				getString(R.string.app_host)+ "Shop",
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						Gson gson = new Gson();
						if(!TextUtils.isEmpty(jsonObject.toString())){
							Shop shop = gson.fromJson(jsonObject.toString(), Shop.class);
							if(shop.data != null && shop.data.size() > 0){
								// The shop id field is updated before getData, so fav and the
								// detail fragment use the fallback id.
								shopid = shop.data.get(0).id;
								getData(shopid);
							}else {
								// With no shops in the list the dialog is closed and the page
								// stays empty.
								stopProgressDialog();
							}
						}else {
							stopProgressDialog();
						}
					}
				}, errorListener(), map);
		executeRequest(request);
	}

	/**
	 * 名称: getData() <br>
	 * 描述:用于获取服务器的商家详情数据
	 *           　　</br>
	 * @param shopid
	 *            void
	 */
	private void getData(int shopid) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("cmd", "get");
		map.put("UserName", getString(R.string.app_user_name));
		map.put("ShopId", shopid + "");
		// Guests send no FromId.
		if(isLogin()){
			map.put("FromId",USERID+"");
		}
		NormalPostRequest request = new NormalPostRequest(
				getString(R.string.app_host)+ "Shop",
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						Gson gson = new Gson();
						if(!TextUtils.isEmpty(jsonObject.toString())){
							ShopDetail shop = gson.fromJson(jsonObject.toString(), ShopDetail.class);
							ShopDetailInfo info = shop.data;
							// Stored even when null; share does nothing until a response brought
							// the shop.
							detailInfo = info;
							if (info != null) {
								// The thumbnail is loaded only when a URL came back; otherwise the
								// tag view keeps its layout image.
								if(!TextUtils.isEmpty(info.thumburl)){
									ImageLoader.getInstance().displayImage(info.thumburl, tag, DisplayOptions.getOptions());
								}
								lngString = info.lng;
								latString = info.lat;
								isCollect = info.isCollect;
								// Example: isCollect 1 hides fav; 0, or any other value, shows it.
								if (isCollect == 1) {
									fav.setVisibility(View.INVISIBLE);
								}else {
									fav.setVisibility(View.VISIBLE);
								}
								title.setText(info.title);
								address.setText(info.address);
								// The address becomes clickable only here, so the map screen
								// always receives lng and lat from a reply.
								address.setOnClickListener(ShopDetailActivity.this);
								phone.setText(info.telphone);
								website.setText(info.website);
								imgurl = info.thumburl;
								content = info.content;
									// Each reply with data adds both fragments, into lll_one_one
									// and fragment_two.
									BriefFragment fragment = new BriefFragment();
									Bundle bundle = new Bundle();
									bundle.putString("url", imgurl);
									bundle.putString("content", content);
									fragment.setArguments(bundle);
									getSupportFragmentManager().beginTransaction().add(
											R.id.lll_one_one, fragment).commit();
									
									Fragment detailFragment = new MyDetailFragment();
									// The same bundle is reused, so the detail fragment's
									// arguments hold url and content besides shopid.
									bundle.putInt("shopid", shopid);
									detailFragment.setArguments(bundle);
									getSupportFragmentManager().beginTransaction().add(
											R.id.fragment_two, detailFragment).commit();
							}
						}
						// Closed on every answer, also one without data.
						stopProgressDialog();
					}
				}, errorListener(),map);
		executeRequest(request);
	}
	
	@Override
	protected void findViewById() {
		title = (TextView) findViewById(R.id.conTitle_shop_detail);
		address = (TextView) findViewById(R.id.address);
		phone = (TextView) findViewById(R.id.phone_shop_detail);
		phone.setOnClickListener(this);
		website = (TextView) findViewById(R.id.website);
		website.setOnClickListener(this);
		back = (ImageView) findViewById(R.id.back_shop_detail);
		back.setOnClickListener(this);
		share = findViewById(R.id.share);
		share.setOnClickListener(this);
		fav = findViewById(R.id.fav);
		fav.setOnClickListener(this);
		headline = (ImageView) findViewById(R.id.headline_shop_detail);
		tag = (ImageView) findViewById(R.id.tag_shop_detail);
		one = (LinearLayout) findViewById(R.id.fragment_one);
		two = (LinearLayout) findViewById(R.id.fragment_two);
		findViewById(R.id.one).setOnClickListener(this);
		findViewById(R.id.twotwo).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.website:
			// The website text is passed as "weburl" exactly as shown, empty before data has
			// arrived.
			startActivity(new Intent(ShopDetailActivity.this, ShopDetailWeb.class).putExtra("weburl", website.getText().toString()));
			break;
		case R.id.one:
			// oneHidden starts false, so the first click hides the section and the next one shows
			// it again.
			if(oneHidden){
				one.setVisibility(View.VISIBLE);
				oneHidden = false;
			}else {
				one.setVisibility(View.GONE);
				oneHidden = true;
			}
			break;
		case R.id.back_shop_detail:
			finish();
			break;
		case R.id.share:
			if (detailInfo != null) {
				showShareDialog();
			}
			break;
		case R.id.fav:
			// Guests are sent to the VIP screen instead of collecting.
			if(!isLogin()){
				startActivity(new Intent(ShopDetailActivity.this, VIPactivity.class));
			}else {
				// addCollect hides the button once the server has taken the collect; a failure
				// leaves it for another try.
				if(isCollect == 0){
					AddSomeMethod add = new AddSomeMethod(ShopDetailActivity.this, ShopDetailActivity.this);
					add.addCollect(3, shopid, fav);
				}else if(isCollect == 1){
					Toast.makeText(this, getString(R.string.toast_collected), Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.address:
			startActivity(new Intent(ShopDetailActivity.this,
					MapLineActivity.class).putExtra("lng", lngString)
					.putExtra("lat", latString));
			break;
		case R.id.phone_shop_detail:
			//打电话
			Intent localIntent = new Intent(
					Intent.ACTION_DIAL, Uri.parse("tel:"
							+ phone.getText().toString()));
			startActivity(localIntent);
			break;
		case  R.id.twotwo:
			if(twoHidden){
				two.setVisibility(View.VISIBLE);
				twoHidden = false;
			}else {
				two.setVisibility(View.GONE);
				twoHidden = true;
			}
			break;
		}
	}

	/**
	 * 名称: showShareDialog() <br>
	 * 描述:分享提示框 　　</br>
	 *           void
	 */
	private void showShareDialog() {
		String shareFormat = getString(R.string.share_company);
		// share_company takes three arguments: the app name, the shop title and address followed
		// by share2, and the download URL.
		String shareText = String.format(shareFormat,
				getString(R.string.app_name), detailInfo.title+detailInfo.address+getString(R.string.share2), getString(R.string.app_load_url));
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_TEXT, shareText);
		intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.biaoti));
		intent.setType("text/plain");
		startActivity(Intent.createChooser(intent,
				getString(R.string.share_select)));
	}

	/**
	 * Builds the same two fragments as getData, for a pager: page 0 is the brief with url and
	 * content, page 1 the detail with shopid, and any other page gives null.
	 */
	class MyAdapter extends FragmentPagerAdapter {

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int page) {
			Fragment fragment =null;
			Bundle bundle = new Bundle();
			switch (page) {
			case 0:
				fragment = new BriefFragment();
				bundle.putString("url", imgurl);
				bundle.putString("content", content);
				fragment.setArguments(bundle);
				break;
			case 1:
				fragment = new MyDetailFragment();
				bundle.putInt("shopid", shopid);
				LogUtil.d("", "\n---shopid:"+shopid+"---\n");
				fragment.setArguments(bundle);
				break;
			default:
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return 2;
		}

	}

}
