/*
 * Shows the user's saved collection for one category and lets them open or remove entries. The
 * intent's type (1, 2 or 3) picks the title, the JSON model and adapter used by setCollect, and
 * the detail screen opened on tap. getCollect posts a "list" command to the Collect endpoint.
 * setCollect parses the reply, records each entry's id in idsMap under that type in list order,
 * and installs an adapter. A long press asks for confirmation and calls delCollect, which posts
 * "del" and, on ret 0, fetches the list again.
 */
package com.lanvebex.client694afa42b97757fd.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.lanvebex.client694afa42b97757fd.R;
import com.lanvebex.client694afa42b97757fd.adapter.ShopAdapter;
import com.lanvebex.client694afa42b97757fd.entity.ProCollect;
import com.lanvebex.client694afa42b97757fd.entity.ProductCollect;
import com.lanvebex.client694afa42b97757fd.entity.RecoCollect;
import com.lanvebex.client694afa42b97757fd.entity.RecommendCollect;
import com.lanvebex.client694afa42b97757fd.entity.Results;
import com.lanvebex.client694afa42b97757fd.entity.ShopCollect;
import com.lanvebex.client694afa42b97757fd.util.DisplayOptions;
import com.lanvebex.client694afa42b97757fd.util.NormalPostRequest;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 收藏
 */
public class MyCollect extends BaseActivity implements View.OnClickListener{

	private TextView title;
	private ListView listView;
	/**
	 * Row position i in the list maps to ids[i] for the current type, so this entry must be
	 * replaced each time a new adapter is installed.
	 */
	@SuppressLint("UseSparseArrays") private Map<Integer, int[]> idsMap = new HashMap<Integer, int[]>();
	/**
	 * Shared by the click handlers and setCollect; getCollect and delCollect overwrite it with
	 * their argument before sending, so a reply is parsed as the type last requested.
	 */
	public int  type;
	/**
	 * Set in loadViewLayout and read in findViewById to show or hide the back and right views, so
	 * loadViewLayout has to run first or the views stay hidden.
	 */
	private boolean isReturn;
	private ImageLoader loader;
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.message_activity);
		isReturn = getIntent().getBooleanExtra("isReturn", false);
		loader=ImageLoader.getInstance();
	}

	@Override
	protected void processLogic() {
		// A missing extra gives 0, which sets no title and matches no case in setCollect or the
		// click handlers.
		type=getIntent().getIntExtra("type", 0);
		
		if(type==1) {
			title.setText(getString(R.string.zixun_collect));
		}
		if(type==2) {
			title.setText(getString(R.string.pro_collect));
		}
		if(type==3) {
			title.setText(getString(R.string.shop_collect));
		}
		
		// Nothing is requested when not logged in, so the list stays empty.
		if(isLogin()) {
		  getCollect(type);
		}
	}

	@Override
	protected void findViewById() {
		View right=findViewById(R.id.right);
		title=(TextView)findViewById(R.id.tv_title_text);
		View returnBack = findViewById(R.id.iv_return_back);
		returnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//是否显示返回键
		if(isReturn) {
			returnBack.setVisibility(View.VISIBLE);
			right.setVisibility(View.VISIBLE);
		} else {
			returnBack.setVisibility(View.GONE);
			right.setVisibility(View.GONE);
		}

		listView=(ListView)findViewById(R.id.listView_collext);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
				// The ids come from the same setCollect call that filled the adapter, so the
				// tapped position indexes the array for the list on screen.
				int[] ids = idsMap.get(type);
				
					switch (type) {
					// Type 3 opens the shop screen with the "shopid" extra; types 1 and 2 pass the
					// id as "id" to their own detail screens.
					case 3: startActivity(new Intent(MyCollect.this, ShopDetailActivity.class)
							.putExtra("shopid", ids[position]));
						break;
					case 1: startActivity(new Intent(MyCollect.this, ZiXunDetailActivity.class)
							.putExtra("id", ids[position]));
							break;
					case 2: startActivity(new Intent(MyCollect.this, ProductDetailActivity.class)
							.putExtra("id", ids[position]));
						break;

					default:
						break;
				}	
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
				   int[] deIds = idsMap.get(type);
				   // The id is captured before the dialog opens, so a refresh while the dialog is
				   // showing does not change which entry is deleted.
				   final int  id = deIds[position];
				   new AlertDialog.Builder(MyCollect.this)
					.setIcon(R.mipmap.ec_about)
					.setTitle(getString(R.string.delete_collect))
					.setMessage(getString(R.string.is_delete_collect))
					.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
						  // Login is checked again at confirm time, since it can change while the
						  // dialog is open.
						  if (isLogin()) {
							  delCollect(type, id);
						  }
						}
					})
					.setNegativeButton(getString(R.string.cancle), new DialogInterface.OnClickListener() {  
	                     @Override  
	                     public void onClick(DialogInterface dialog, int which) {  
	                         dialog.dismiss();  
	                     }  
	                 }).show();
				// The long press is handled here, so releasing it does not also open the detail screen.
				return true;
			}
		});
	}

	private void delCollect(int type, int  id){
	// Storing the type here lets the response callback refresh the same category.
	this.type = type;
	HashMap<String, String> map = new HashMap<>();
	map.put("UserName", getString(R.string.app_user_name));
	map.put("cmd", "del");
	map.put("FromId", USERID+"");
	map.put("TypeId", type+"");
	// TypeId and BlogId together name the entry; BlogId carries the stored id for all three
	// categories, shops included.
	map.put("BlogId", id + "");
	NormalPostRequest request = new NormalPostRequest(getString(R.string.app_host).concat("Collect"), new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jsonObject) {
			Gson gson=new Gson();
			Results result = gson.fromJson(jsonObject.toString(), Results.class);
			// A nonzero ret shows nothing and leaves the list as it was; only success triggers the
			// reload.
			if(result.ret==0){
				Toast.makeText(MyCollect.this, getString(R.string.delete_collect_success), Toast.LENGTH_SHORT).show();
				if(isLogin()) {
				    getCollect(MyCollect.this.type);
				}
			}
		}
	}, errorListener(), map);
	executeRequest(request);	
}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return_back:
			finish();
			break;
		
		}

	}
	private void getCollect(int type){
		this.type = type;
		HashMap<String, String> map = new HashMap<>();
		map.put("UserName", getString(R.string.app_user_name));
		map.put("cmd", "list");
		map.put("FromId", USERID+"");
		map.put("TypeId", type+"");
		// Only the first page of at most 50 entries is requested, so later entries are never
		// listed.
		map.put("PageNow", "1");
		map.put("PageSize", "50");
		NormalPostRequest request = new NormalPostRequest(getString(R.string.app_host).concat("Collect"), new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				setCollect(jsonObject.toString());
			}
		}, errorListener(), map);
		executeRequest(request);	
	}

	private void  setCollect(String json){	
	    Gson gson=new Gson();
	    // The array is sized by the character count of the reply text, not by the item count; only
	    // the first data.size() slots are filled and the rest stay 0.
	    int ids[]=new int[json.length()];
	    
		// Switches on this.type, which getCollect set just before sending the request.
		switch (type) {
		case 3:
			ShopCollect shopresult=gson.fromJson(json, ShopCollect.class);
			if(shopresult.ret!=0){
				Toast.makeText(this, shopresult.msg, Toast.LENGTH_SHORT).show();
			} else {
				// An empty list still shows the toast and installs an empty adapter, which clears
				// rows from an earlier load, for example after deleting the last entry.
				if(shopresult.data.size() == 0) {
					Toast.makeText(MyCollect.this, getString(R.string.no_collect_shop), Toast.LENGTH_SHORT).show();
				}
				for (int i = 0; i < shopresult.data.size(); i++) {
					ids[i] = shopresult.data.get(i).id;
				}
				idsMap.put(3,ids);
				
				// ShopAdapter receives its rows through addData after it is attached, while the
				// two inner adapters take the list in their constructors.
				ShopAdapter adapter = new ShopAdapter();
				listView.setAdapter(adapter);
				adapter.addData(shopresult.data);
				
				
			}
			break;
		case 1:
		    RecoCollect  result=gson.fromJson(json, RecoCollect.class);
			if(result.ret!=0){
				Toast.makeText(this, result.msg,Toast.LENGTH_SHORT).show();
			}else{
				if(result.data.size()==0){
				    Toast.makeText(this, getString(R.string.no_collect_zixun), Toast.LENGTH_SHORT).show();
				}
				for (int i = 0; i < result.data.size(); i++) {
					ids[i] = result.data.get(i).id;
				}
				idsMap.put(1,ids);
				MyRecAdapter  adapter=new MyRecAdapter(this, result.data);
				   listView.setAdapter(adapter);
			}
			break;
		case 2:
			ProCollect  proresult=gson.fromJson(json, ProCollect.class);
			if(proresult.ret!=0){
				Toast.makeText(this, proresult.msg,Toast.LENGTH_SHORT).show();
			}else{
				if(proresult.data.size()==0){
				    Toast.makeText(this, getString(R.string.no_collect_pro),Toast.LENGTH_SHORT).show();
				}
				for (int i = 0; i < proresult.data.size(); i++) {
					ids[i] = proresult.data.get(i).id;
				}
				idsMap.put(2,ids);
				MyProAdapter adapter=new MyProAdapter(this, proresult.data);
				   listView.setAdapter(adapter);
			}
			break;
	    
		}
	}

	 /**
	  * Binds type-1 entries to message_list_item rows showing thumbnail, title, description and
	  * publish time. As an inner class it uses the activity's shared ImageLoader.
	  */
	 class MyRecAdapter extends BaseAdapter{
		
		private Context context;
		private LayoutInflater inflater;
		private List<RecommendCollect> pros=new ArrayList<RecommendCollect>();
		
		public MyRecAdapter(Context context,List<RecommendCollect> recoInfos){
			this.context=context;
			inflater=LayoutInflater.from(context);
			this.pros=recoInfos;
		}
		
		@Override
		public int getCount() {
			// A null list is treated as zero rows instead of throwing.
			return pros== null ? 0 : pros.size();
		}

		@Override
		public Object getItem(int position) {
			return pros.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is only the position; real entry ids are looked up through idsMap.
			return position;
		}

		@Override
		@SuppressLint("InflateParams")
		public View getView(int position, View convertView, ViewGroup arg2) {
			// Rows are inflated once and then reused; the ViewHolder stored in the row's tag
			// caches the child views, so later binds skip the lookups.
			if(convertView == null){
				convertView = inflater.inflate(R.layout.message_list_item, null);
				ViewHolder viewHolder = new ViewHolder();
				viewHolder.title = (TextView) convertView.findViewById(R.id.conTitle);
				viewHolder.phone = (TextView) convertView.findViewById(R.id.content);
				viewHolder.address = (TextView) convertView.findViewById(R.id.time);
				viewHolder.tag=(ImageView) convertView.findViewById(R.id.tag);
				viewHolder.headline=(ImageView) convertView.findViewById(R.id.headline);
				convertView.setTag(viewHolder);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			if(holder != null){
				RecommendCollect data = pros.get(position);
				// ImageLoader rebinds the image view to the new URL, so a recycled row shows this
				// entry's thumbnail and not the previous one's.
				loader.displayImage(data.thumburl, holder.tag, DisplayOptions.getOptions());
				holder.title.setText(data.title);
				holder.phone.setText(data.description);
				holder.address.setText(data.publishtime);
				// Shown for top items and hidden for the rest, so a recycled row drops an earlier
				// top item's badge.
				if(data.isTop==1) {
					holder.headline.setVisibility(View.VISIBLE);
				} else {
					holder.headline.setVisibility(View.GONE);
				}
			}
			return convertView;
		}
		class ViewHolder {
			TextView title;
			TextView website;
			TextView phone;
			TextView address;
			ImageView tag;
			ImageView headline;
		}	
	}	
	

	 /**
	  * Binds type-2 entries to product_list_item rows with thumbnail, title, summary and price,
	  * using the same row-recycling scheme as MyRecAdapter.
	  */
	 class MyProAdapter extends BaseAdapter{
		private Context context;
		private LayoutInflater inflater;
		private List<ProductCollect> pros=new ArrayList<ProductCollect>();
		
		public MyProAdapter(Context context,List<ProductCollect> proInfos){
			this.context=context;
			inflater=LayoutInflater.from(context);
			this.pros=proInfos;
			
		}
		
		@Override
		public int getCount() {
			// A null list is treated as zero rows instead of throwing.
			return pros== null ? 0 : pros.size();
		}

		@Override
		public Object getItem(int position) {
			return pros.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			// A row is inflated and its ViewHolder cached only when no recycled view is passed in.
			if(convertView == null){
				convertView = inflater.inflate(R.layout.product_list_item, null);
				ViewHolder viewHolder = new ViewHolder();
				viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
				viewHolder.tag=(ImageView) convertView.findViewById(R.id.iv_img);
				viewHolder.content=(TextView) convertView.findViewById(R.id.tv_content);
				viewHolder.price = (TextView) convertView.findViewById(R.id.tv_price);
				convertView.setTag(viewHolder);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			if(holder != null){
				ProductCollect data = pros.get(position);
				loader.displayImage(data.thumburl, holder.tag,DisplayOptions.getOptions());
				holder.title.setText(data.title);
				holder.content.setText(data.summary);
				holder.price.setText(data.price);
				
			}
			return convertView;
		}
		
		class ViewHolder {
			TextView title;
			TextView content;
			TextView price;
			ImageView tag;
		}	
	}	
	
}
