package com.lanvebex.client694afa42b97757fd.util;

import com.lanvebex.client694afa42b97757fd.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Image loader options shared by every picture: the app icon stands in while loading, for an empty
 * address and on failure.
 */
public class DisplayOptions {
	private static DisplayImageOptions options;

	public static DisplayImageOptions getOptions() {
		// Built once on first call and shared; memory and disk caching let a repeated address be
		// served from cache.
		if (options == null) {
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.mipmap.ic_launcher)
					.showImageForEmptyUri(R.mipmap.ic_launcher)
					.showImageOnFail(R.mipmap.ic_launcher)
					.cacheInMemory(true).cacheOnDisk(true).build();
		}
		return options;
	}
}
