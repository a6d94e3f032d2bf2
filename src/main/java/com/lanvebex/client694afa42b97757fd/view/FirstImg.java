/*
 * Shows one advertisement image from a pager, chosen by the "page" argument, above a row of dots
 * with one dot per image. The "urlstring" entries carry the image URL in their second
 * comma-separated field, and "advid" holds the ids at the same indexes. Tapping the image opens
 * AdvertiseActivity with that id. Only the current dot and its two neighbours, wrapping at the
 * ends, receive drawables.
 */
package com.lanvebex.client694afa42b97757fd.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanvebex.client694afa42b97757fd.R;
import com.lanvebex.client694afa42b97757fd.ui.AdvertiseActivity;
import com.lanvebex.client694afa42b97757fd.util.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class FirstImg extends Fragment {

	private LinearLayout ll_point;

	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		View rootView = inflater.inflate(R.layout.fragitem, container, false);
		ImageView adImage = (ImageView) rootView.findViewById(R.id.adimg);
		ll_point = (LinearLayout) rootView.findViewById(R.id.ll_point_first);
		Bundle bundle = getArguments();
		// Assumes arguments were set, since a null bundle throws here.
		final ArrayList<String> arraylist = bundle.getStringArrayList("urlstring");
		final int[] advids = bundle.getIntArray("advid");
		final int page = bundle.getInt("page");
		if (arraylist != null) {
			if (arraylist.size() > 0) {
					for (int i = 0; i < arraylist.size(); i++) {
						// Each dot is tagged with its boxed index, so findViewWithTag(page) below
						// finds it by equality.
						View view = LayoutInflater.from(container.getContext()).inflate(R.layout.point, null);
						View point = view.findViewById(R.id.iv_point);
						point.setTag(i);
						ll_point.addView(view);
					}
			} 
			imageLoader.displayImage(arraylist.get(page).split(",")[1], adImage,
					DisplayOptions.getOptions());
			adImage.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(FirstImg.this.getActivity(), AdvertiseActivity.class);
					// advids is indexed by the same page, so it must run parallel to arraylist.
					intent.putExtra("advid", advids[page]);
					FirstImg.this.startActivity(intent);
				}
			});
			// The current dot gets dian and its neighbours get dian1, wrapping around. With 5
			// images, page 0 sets dots 0, 1 and 4; page 4 sets 4, 0 and 3; page 2 sets 2, 3 and 1.
			// Dots that are not set keep their layout drawable.
			if (page == 0){
				((ImageView) ll_point.findViewWithTag(page)).setImageDrawable(
						getResources().getDrawable(R.drawable.dian));
				// With a single image there are no neighbours to mark.
				if (arraylist.size()>1){
					((ImageView) ll_point.findViewWithTag(page+1)).setImageDrawable(
							getResources().getDrawable(R.drawable.dian1));
					((ImageView) ll_point.findViewWithTag(arraylist.size()-1)).setImageDrawable(
							getResources().getDrawable(R.drawable.dian1));
				}
				
			}else if(page==arraylist.size()-1){
				((ImageView) ll_point.findViewWithTag(page)).setImageDrawable(
						getResources().getDrawable(R.drawable.dian));
				if (arraylist.size()>1){
					((ImageView) ll_point.findViewWithTag(0)).setImageDrawable(
							getResources().getDrawable(R.drawable.dian1));
					((ImageView) ll_point.findViewWithTag(page-1)).setImageDrawable(
							getResources().getDrawable(R.drawable.dian1));
				}
			}else {
				((ImageView) ll_point.findViewWithTag(page)).setImageDrawable(
						getResources().getDrawable(R.drawable.dian));
				((ImageView) ll_point.findViewWithTag(page+1)).setImageDrawable(
						getResources().getDrawable(R.drawable.dian1));
				((ImageView) ll_point.findViewWithTag(page-1)).setImageDrawable(
						getResources().getDrawable(R.drawable.dian1));
			}
			
		}
		return rootView;
		
	}
}
