/*
 * Application subclass that keeps a static reference to itself. At start it sets up the shared
 * ImageLoader once, with memory and disk caching as the default for every display.
 */
package com.galnorix.http;

import android.app.Application;
import android.view.View;

import com.galnorix.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MyApplication extends Application {

	private static MyApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before initImageLoader runs, because hideSoftInput reads it as the Context.
		instance = this;
		initImageLoader();
	}

	// 图片加载：内存 + 磁盘缓存
	private void initImageLoader() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(options).build();
		ImageLoader.getInstance().init(config);
	}

	// 隐藏软键盘
	public static void hideSoftInput(View view) {
		Utils.hideSoftInput(instance, view);
	}
}
