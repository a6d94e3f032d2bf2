/*
 * Builds pager tabs of article lists, one tab per category. addFragment first stores all tab
 * titles, then fetches each category's first page over HTTP, parses it, and posts the items with
 * the category id to a Handler. The Handler turns each message into a ZixunFragment and appends
 * it, refreshing the pager. Titles are therefore stored before the fragments exist. getCount
 * follows the fragment list, so only tabs whose data has arrived are shown.
 */
package com.lanvebex.client694afa42b97757fd.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.view.ViewGroup;

import com.lanvebex.client694afa42b97757fd.R;
import com.lanvebex.client694afa42b97757fd.bean.ProList;
import com.lanvebex.client694afa42b97757fd.bean.ZiXunCategory;
import com.lanvebex.client694afa42b97757fd.bean.ZixunList;
import com.lanvebex.client694afa42b97757fd.parser.ZiXunListParser;
import com.lanvebex.client694afa42b97757fd.view.ZixunFragment;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

@SuppressLint("HandlerLeak")
public class ZiXunPageAdapter extends FragmentStatePagerAdapter {
	private static final String TAG = "BasePageAdapter";

	public ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
	public List<String> tabs = new ArrayList<String>();
	private Activity mActivity;
    int id;
    
    List<ZixunList> zixunitems=new ArrayList<ZixunList>();
	
	/**
	 * The Handler is created without a Looper argument, so its messages run on the thread that
	 * built the adapter, in the order addFragment posted them.
	 */
	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// each message carries the items and id of its own category
				addTab(new ZixunFragment(mActivity, (List<ZixunList>) msg.obj, msg.arg1));
				break;

			}

		}
	};
	
	public ZiXunPageAdapter(FragmentActivity activity) {
		super(activity.getSupportFragmentManager());
		mActivity = activity;
		

	}

	/**
	 * The page number and page size are sent with every list request. Nothing shown changes them,
	 * so each category gets its first 15 items.
	 */
	private int zixunpage = 1;
	private int pageSize = 15;
	
	/**
	 * itemLists must hold at least as many entries as mList, since entry i supplies the id for
	 * title i. With id 7 the request is the app host plus "Zixun?cmd=list&UserName=" + user +
	 * "&CategoryID=7&PageNow=1&PageSize=15". A null itemLists adds nothing, not even titles.
	 */
	public void addFragment(List<String> mList,
			final List<ZiXunCategory> itemLists) {
		Log.v(TAG, "Zixun列表=" + mList.size());
		if (itemLists != null) {
			tabs.addAll(mList);
			for (int i = 0; i < mList.size(); i++) {
				id = itemLists.get(i).getId();
				Log.v(TAG, id + "");
				String url = mActivity
						.getString(R.string.app_host)
						.concat("Zixun")
						.concat("?cmd=list&UserName="
								+ mActivity
										.getString(R.string.app_user_name)
								+ "&CategoryID=" + id + "&PageNow="
								+ zixunpage + "&PageSize=" + pageSize);
				 // This call blocks until the response is read. A failed request or parse yields
				 // null, which is still posted and passed to the fragment.
				 zixunitems=getdata(url,new ZiXunListParser());
				 Message msg = handler.obtainMessage();
				 msg.what=1;
				 msg.obj=zixunitems;
				 // The shared id field is overwritten on the next pass, so the id travels in arg1
				 // instead.
				 msg.arg1=id;
				 msg.sendToTarget();
			}
		}
	}
   
	
	/**
	 * Returns whatever the parser makes of the response body, or null if the request, the read or
	 * the parse throws.
	 */
	private List<ZixunList> getdata(String url, ZiXunListParser parser){
		List<ZixunList> list = null;
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpGet request = new HttpGet(url);
		
		String result = "";
		try {
			HttpResponse response = httpClient.execute(request);
			
			result = EntityUtils.toString(response.getEntity());
			
			Log.v(TAG, result + "-------item");
			list = parser.parseJSON(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Each fetch has its own client, so its connections are closed here.
		httpClient.getConnectionManager().shutdown();
		return list;
	}
	
	
	

	public void addFragment(List<ProList> listObject) {
		for (int i = 0; i < listObject.size(); i++) {
			ProList list = listObject.get(i);
			
		}


	}

	public void addNullFragment() {
	}

	public void Clear() {
		mFragments.clear();
		tabs.clear();
	}

	public void addTab(Fragment fragment) {
		mFragments.add(fragment);
		notifyDataSetChanged();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return tabs.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}

	/**
	 * POSITION_NONE makes the pager drop and rebuild its fragments on every notifyDataSetChanged,
	 * so each newly added tab shows up.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
