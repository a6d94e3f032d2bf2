/*
 * Shows one product, identified by the "id" extra, and lets the user act on it. processLogic posts
 * a "get" to the Product endpoint. Its listener parses the reply, splits the comma-separated image
 * URLs into pager pages with one tagged dot each, stores the price, starts a second request to the
 * Shop endpoint for the phone number, and fills the text views and WebView. The views set in
 * findViewById, including inflater, ll_point and fav, must exist before that reply is handled.
 * onPageSelected moves the highlighted dot, and onClick dispatches the buttons, several of which
 * send users who are not logged in to VIPactivity first.
 */
package com.lanvebex.client694afa42b97757fd.ui;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.lanvebex.client694afa42b97757fd.R;
import com.lanvebex.client694afa42b97757fd.adapter.MyViewPagerAdapter;
import com.lanvebex.client694afa42b97757fd.application.MyApplication;
import com.lanvebex.client694afa42b97757fd.bean.ProductDetail;
import com.lanvebex.client694afa42b97757fd.entity.Results;
import com.lanvebex.client694afa42b97757fd.entity.ShopDetail;
import com.lanvebex.client694afa42b97757fd.entity.ShopDetailInfo;
import com.lanvebex.client694afa42b97757fd.parser.ProductDetailParser;
import com.lanvebex.client694afa42b97757fd.util.DisplayOptions;
import com.lanvebex.client694afa42b97757fd.util.LogUtil;
import com.lanvebex.client694afa42b97757fd.util.NormalPostRequest;
import com.lanvebex.client694afa42b97757fd.util.ScreenUtils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Product detail screen: an image pager with page dots, the description shown in a WebView, and
 * actions for favourite, cart, buy, call, shop and share. detailInfo, imgs and priceString stay
 * null until the product request answers, and share, shop and buy do nothing before then.
 */
public class ProductDetailActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	private WebView webView;
	private String title;
	private String phone;
	/**
	 * Comma-split image URLs; its length is the modulus onPageSelected uses, and element 0 is sent
	 * to GoodsBuy as the image.
	 */
	private String[] imgs;
	private ProductDetail detailInfo;
	private ViewPager viewPager; // android-support-v4中的滑动组件
	private ArrayList<View> views; // 滑动的图片集合
	private MyViewPagerAdapter adapter;
	/**
	 * Dots are looked up here by an Integer tag equal to the page index that initViewPager gives
	 * them.
	 */
	private LinearLayout ll_point; // 圆点图片的容器
	LayoutInflater inflater;
	View view;
	View fav;
	private int productId;

	private TextView tv_collect;
	private TextView tv_price;
	private TextView tv_title;
	/**
	 * 1 when the product is already collected and 0 when it is not; onClick sends a collect
	 * request only for 0, so any other value does nothing.
	 */
	private int isCollect;
	/**
	 * Price text exactly as the server returned it; the buy action parses it with
	 * Double.parseDouble and does nothing while it is null or empty.
	 */
	private String priceString;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_product_detail);
		// The dialog is closed by the product response listener, both on success and on a
		// JSONException.
		startProgressDialog();
		// 得到跳转信息
		productId = getIntent().getIntExtra("id", 0);

		
	}

	@Override
	protected void processLogic() {

		HashMap<String,String>  map=new HashMap<String, String>();
		map.put("cmd", "get");
		map.put("UserName",getString(R.string.app_user_name));
		map.put("ProductId", productId+"");
		// FromId is added only for logged-in users, so anonymous requests leave it out.
		if(this.isLogin()){
		map.put("FromId", USERID+"");
		}
		
		NormalPostRequest request=new NormalPostRequest(getString(R.string.app_host)+"Product", new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					ProductDetail info = new ProductDetailParser().parseJSON(response.toString());
					String imgUrl = info.getImgUrl();
					// split always returns at least one element, so imgs.length is never zero in
					// onPageSelected; a string with no commas gives a single page.
					imgs = imgUrl.split(",");
					//初始化资源
					initViewPager(imgs);
					priceString = info.getPrice();
					// Independent request whose answer may arrive before or after the rest of this
					// listener finishes; it only sets phone.
					getData(info.getShopId());
					initData(info);
					// Assigned only after initData finishes. If any step above throws, detailInfo
					// stays null; only a JSONException is caught here, and it closes the dialog too.
					detailInfo = info;
					stopProgressDialog();
				} catch (JSONException e) {

					e.printStackTrace();
					stopProgressDialog();
				}
			}

		}, this.errorListener(), map);
		this.executeRequest(request);
		
		
	}

	/**
	 * Copies the parsed product into the views and marks the first dot as current, relying on
	 * findViewById having set the views and on initViewPager having added the dots.
	 */
	private void initData(ProductDetail info) {
		isCollect = info.getIsCollect();
		if (isCollect == 1) {
			// INVISIBLE hides the collect button but keeps its layout space.
			fav.setVisibility(View.INVISIBLE);
		} else {
			fav.setVisibility(View.VISIBLE);
		}
		title = info.getTitle();
		tv_title.setText(info.getTitle());
		tv_price.setText(info.getPrice());
		// Concatenating with an empty string turns the count into a String before setText.
		tv_collect.setText(""+info.getCollectCount());

		try {
			String html = new String(info.getContent().getBytes("utf-8"),"utf-8");
			LogUtil.d("ProductDetailActivity", "html:" + html);
			webView.getSettings().setDefaultTextEncodingName("utf-8");
			// The content is rendered as an HTML string with a null base URL, declared as UTF-8 to
			// match the default encoding set just above.
			webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		((ImageView) ll_point.findViewWithTag(0))
				.setImageDrawable(getResources().getDrawable(
						R.drawable.dian));
	}

	// 初始化资源
	private void initViewPager(String[] pic) {
		
		
		// new一个滑动的图片或其他组件集合
		views = new ArrayList<View>();

		// for循环,以id作为标准
		for (int i = 0; i < pic.length; i++) {
			// 得到布局
			view = inflater.inflate(R.layout.imageview_item, null);
			// 布局中有个imageview
			ImageView iv = (ImageView) view.findViewById(R.id.iv_pic);
			// 拿出图片url
			String imgUrl = pic[i];

			// 显示
			ImageLoader.getInstance().displayImage(imgUrl, iv,
					DisplayOptions.getOptions());
			
			// view添加到集合中
			views.add(view);
			// 每次添加view,同时添加一个圆点图片

			// 先把布局搞进来
			View v = inflater.inflate(R.layout.point, null);
			// 把布局中的地点图片拿出来
			View iv_img = v.findViewById(R.id.iv_point);
			// 为他设置tag,标致
			iv_img.setTag(i);
			// 添加到那个容器中
			ll_point.addView(v);
		}

		// 实例化适配器
		adapter = new MyViewPagerAdapter(views);
		// viewpager设置适配器
		viewPager.setAdapter(adapter);

		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Fetches the shop only to learn its phone number; until it answers the dial action gets
	 * "tel:null".
	 */
	private void getData(int shopid) {

		// Same parameter pattern as the product request, but keyed by ShopId.
		HashMap<String,String>  map=new HashMap<String, String>();
		map.put("cmd", "get");
		map.put("UserName",getString(R.string.app_user_name));
		map.put("ShopId", shopid+"");
		if(this.isLogin()){
		map.put("FromId", USERID+"");
		}
		
		NormalPostRequest request=new NormalPostRequest(getString(R.string.app_host)+"Shop", new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				Gson gson=new Gson();
				// Gson maps the whole reply onto ShopDetail; a reply without data leaves phone
				// unchanged.
				ShopDetail shop = gson.fromJson(response.toString(),ShopDetail.class);
				ShopDetailInfo info =shop.data;
				if (info != null) {
					phone = info.telphone;

				}
			}

		}, this.errorListener(), map);
		this.executeRequest(request);
		
	

	}

	@Override
	protected void findViewById() {
		// Kept in a field so initData can set its visibility and the collect handler can pass it
		// to addCollect.
		fav = this.findViewById(R.id.iv_collect);
		fav.setOnClickListener(this);

		((TextView) findViewById(R.id.tv_title_text)).setText("详情");
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_collect = (TextView) findViewById(R.id.tv_collect);
		tv_price = (TextView) findViewById(R.id.tv_price);

		webView = (WebView) findViewById(R.id.webView_content);
		findViewById(R.id.iv_return_back).setOnClickListener(this);
		findViewById(R.id.iv_share).setOnClickListener(this);
		findViewById(R.id.iv_comment).setOnClickListener(this);
		findViewById(R.id.shop).setOnClickListener(this);
		findViewById(R.id.phone).setOnClickListener(this);
		findViewById(R.id.add_car).setOnClickListener(this);
		findViewById(R.id.buy).setOnClickListener(this);

		viewPager = (ViewPager) findViewById(R.id.myViewPager);
		ll_point = (LinearLayout) findViewById(R.id.ll_point); // 圆点图片的容器
		ViewGroup.LayoutParams params = viewPager.getLayoutParams();
		// Pager height is the screen width divided by pro_img_wh, truncated to int; for example, a
		// 1080-pixel-wide screen with a value of 2 gives 540.
		params.height = (int) (ScreenUtils.getScreenWidth(this)/MyApplication.getInstance().pro_img_wh);
		viewPager.setLayoutParams(params);

		viewPager.setOnPageChangeListener(this);
		// initViewPager uses this inflater for pages and dots, so it must be set before the
		// product reply arrives.
		inflater = LayoutInflater.from(this);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * Highlights the dot for the selected page and resets its neighbours. The index is reduced
	 * modulo imgs.length: with three images and position 4, i is 1, so the middle branch sets dot
	 * 1 to dian and dots 0 and 2 to dian1. At index 0 the dots reset are dot 1 and the last dot,
	 * wrapping round. At the last index, only the previous dot is reset.
	 */
	@Override
	public void onPageSelected(int position) {
		// 取余获得当前点的位置
		int i = position % imgs.length;
		if (i == 0) {
			// 取出当前位置的点图片，设置成红点

			((ImageView) ll_point.findViewWithTag(i))
					.setImageDrawable(getResources().getDrawable(
							R.drawable.dian));

			((ImageView) ll_point.findViewWithTag(i + 1))
					.setImageDrawable(getResources().getDrawable(
							R.drawable.dian1));

			((ImageView) ll_point.findViewWithTag(views.size() - 1))
					.setImageDrawable(getResources().getDrawable(
							R.drawable.dian1));

		} else if (i == views.size() - 1) {
			// 当是最后一张时，
			// 取出当前position的位置替换成红点
			((ImageView) ll_point.findViewWithTag(i))
					.setImageDrawable(getResources().getDrawable(
							R.drawable.dian));

			// 取出前一个位置设置为橙色的点
			((ImageView) ll_point.findViewWithTag(i - 1))
					.setImageDrawable(getResources().getDrawable(
							R.drawable.dian1));

		} else {
			// 当position在0到views.size() -1之间时
			// 当前的position换成红点
			((ImageView) ll_point.findViewWithTag(i))
					.setImageDrawable(getResources().getDrawable(
							R.drawable.dian));

			// 当前的positon-1变成橙色→
			((ImageView) ll_point.findViewWithTag(i - 1))
					.setImageDrawable(getResources().getDrawable(
							R.drawable.dian1));

			// positon+1也要变成橙色
			((ImageView) ll_point.findViewWithTag(i + 1))
					.setImageDrawable(getResources().getDrawable(
							R.drawable.dian1));
		}
	}

	
	@Override
	public void onClick(View v) {
		// Created only by the branches that open another screen.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.iv_return_back:
			this.finish();
			break;
		case R.id.iv_share:
			if (detailInfo != null) {
				showShareDialog();
			}
			break;
		case R.id.shop:
			// The shop screen needs the shop id from the loaded product.
			if (detailInfo == null) {
				break;
			}
			// 跳转界面
			intent = new Intent();
			intent.setClass(this, ShopDetailActivity.class);
			intent.putExtra("shopid", detailInfo.getShopId());
			startActivity(intent);
			break;
		// Opens comments for this product with type 2 and its title; title is still null if the
		// product has not loaded yet.
		case R.id.iv_comment:
			// 跳转界面
			intent = new Intent();
			intent.setClass(this, CommentActivity.class);
			intent.putExtra("id", productId);
			intent.putExtra("type", 2);
			intent.putExtra("title", title);
			startActivity(intent);
			break;
		case R.id.iv_collect:
			if(!isLogin()){
				this.startActivity(new Intent(this,VIPactivity.class));
			}else{
				// addCollect hides the button once the server has taken the collect, so a failed
				// attempt can be retried.
				if (isCollect == 0) {
					AddSomeMethod add = new AddSomeMethod(this, this);
					add.addCollect(2, productId, fav);
				} else if (isCollect == 1) {
					Toast.makeText(ProductDetailActivity.this,
							getString(R.string.toast_collected),
							Toast.LENGTH_SHORT).show();
				}
			}
		
			break;
		// Opens the dialer rather than placing the call, so no call permission is used; the number
		// comes from the shop request.
		case R.id.phone:
			// 执行通话
			Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ phone));
			startActivity(call);
			break;
		case R.id.add_car:
			
			if(!this.isLogin()){
				this.startActivity(new Intent(this,VIPactivity.class));
			}else{
				// Adds a single unit of this product to the cart.
				addSaleCar(productId, 1);	
			}
			
			
			break;
		case R.id.buy:
			if(this.isLogin()){
				// The empty check keeps parseDouble from throwing on an empty string.
				if(priceString==null||priceString.equals("")){
					break;
				}
				// Sends the product id, the numeric price, the first image URL and the mode "buy"
				// to GoodsBuy.
				this.startActivity(new Intent(this,GoodsBuy.class).putExtra("id",productId).putExtra("price", Double.parseDouble(priceString)).putExtra("img", imgs[0]).putExtra("come", "buy"));
			}else{
				this.startActivity(new Intent(this,VIPactivity.class));
			}
			
			break;

		default:
			break;
		}

	}
	/**
	 * Posts an "add" to the SaleCar endpoint with USERID and USERNAME, which is why onClick calls
	 * it only after a login check. The server's msg is shown as a toast, and the dialog started
	 * here is closed in the success listener; failures go to errorListener.
	 */
	public void addSaleCar(final int id,final int count) {
		this.startProgressDialog();
		HashMap<String,String>  map=new HashMap<String, String>();
		map.put("UserName",getString(R.string.app_user_name));
		map.put("cmd", "add");
		map.put("FromId", USERID+"");
		map.put("FromName", USERNAME);
		map.put("ProductId", id+"");
		map.put("Amount", count+"");
		

		NormalPostRequest normalPostRequest=new NormalPostRequest(getString(R.string.app_host)+"SaleCar", new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
			
				Gson gson=new Gson();
				Results results = gson.fromJson(response.toString(),Results.class);
				Toast.makeText(ProductDetailActivity.this, results.msg, Toast.LENGTH_SHORT).show();
				
				stopProgressDialog();
	
			}
		}, errorListener(), map);
		
		this.executeRequest(normalPostRequest);

	
	}

	/***************************** 分享 *****************************/
	private void showShareDialog() {
		String format = getString(R.string.share_company);
		// The share text is built from detailInfo, so onClick shares only once the product has loaded.
		String msg = String.format(format, getString(R.string.app_name),detailInfo.getTitle()+"￥"+detailInfo.getPrice()+getString(R.string.prompt_ok),getString(R.string.app_load_url));
		// A plain-text ACTION_SEND wrapped in a chooser lets the user pick any app that accepts
		// shared text.
		Intent localIntent = new Intent(Intent.ACTION_SEND);
		localIntent.putExtra(Intent.EXTRA_TEXT, msg);
		localIntent.putExtra(Intent.EXTRA_SUBJECT,
				getString(R.string.biaoti));
		localIntent.setType("text/plain");
		startActivity(Intent.createChooser(localIntent,
				getString(R.string.share_select)));
	}

}
