/*
 * Holds the process-wide ImageLoader in a lazily created singleton and configures it once, with an
 * unlimited disk cache in the app's own cache directory. getOptions builds display settings on its
 * own, without the singleton.
 */
package com.dalbevex.utils.imageload;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

/**
 * 图片加载（Universal Image Loader），磁盘缓存放在图片缓存目录data/dalbevex
 */
public class ImageLoadUtil {

	private static ImageLoadUtil instance;

	/** 已初始化的ImageLoader */
	public ImageLoader mImageLoader;

	private ImageLoadUtil(Context context) {
		mImageLoader = ImageLoader.getInstance();
		// ImageLoader is global: if it was already initialised elsewhere, this configuration is
		// skipped and the earlier one stays in force.
		if (!mImageLoader.isInited()) {
			// The configuration keeps the application context, which outlives any activity passed
			// in. Later getInstance calls return the existing instance and do not use their
			// context.
			Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(app)
					.diskCache(new UnlimitedDiskCache(StorageUtils.getOwnCacheDirectory(app, "data/dalbevex")))
					.build();
			mImageLoader.init(config);
		}
	}

	public static synchronized ImageLoadUtil getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoadUtil(context);
		}
		return instance;
	}

	/**
	 * 显示选项：加载中、加载失败（errRes）、地址为空（emptyRes）时的图片，缓存到内存和磁盘
	 */
	public static DisplayImageOptions getOptions(int loadingRes, int errRes, int emptyRes) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(loadingRes)
				.showImageOnFail(errRes)
				.showImageForEmptyUri(emptyRes)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}
}
