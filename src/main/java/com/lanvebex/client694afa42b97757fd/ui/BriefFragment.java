/*
 * Shows a brief: it reads the url and content arguments, renders content as UTF-8 HTML in a
 * WebView and loads the image at url into the image view. getArguments is used without a null
 * check, so the caller has to set arguments carrying both keys.
 */
package com.lanvebex.client694afa42b97757fd.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.lanvebex.client694afa42b97757fd.R;
import com.lanvebex.client694afa42b97757fd.util.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BriefFragment extends Fragment
{
	ImageView imgView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.brief_fragment, container, false);
		Bundle bundle = getArguments();
		String urlString = bundle.getString("url");
		String content = bundle.getString("content");

		WebView webView = (WebView) view.findViewById(R.id.detailText);

		webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
		imgView = (ImageView) view.findViewById(R.id.img_brief_frag);
		ImageLoader.getInstance().displayImage(urlString,imgView,
				DisplayOptions.getOptions());
		return view;
	}

}
