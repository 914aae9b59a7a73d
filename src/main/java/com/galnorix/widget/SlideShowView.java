package com.galnorix.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galnorix.entity.Home_IdxadvEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Ad slideshow: one image per ad in a ViewPager, a row of dots, turning every few seconds.
 */
public class SlideShowView extends FrameLayout {

	private static final int TIME_INTERVAL = 4000;	// 轮播间隔

	private ViewPager m_viewpager;
	private LinearLayout m_dots;
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private int currentItem;
	private int mDotSize;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	private Runnable mTurn = new Runnable() {
		@Override
		public void run() {
			m_viewpager.setCurrentItem((currentItem + 1) % imageViews.size());
			mHandler.postDelayed(this, TIME_INTERVAL);
		}
	};

	public SlideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDotSize = (int) (8 * getResources().getDisplayMetrics().density);

		m_viewpager = new ViewPager(context);
		addView(m_viewpager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		m_viewpager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentItem = position;
				updateDots();
			}
		});

		m_dots = new LinearLayout(context);
		m_dots.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		params.bottomMargin = mDotSize;
		addView(m_dots, params);
	}

	/**
	 * 显示广告图片并开始轮播，再次调用时重新开始
	 */
	public void initData(ArrayList<Home_IdxadvEntity> list) {
		mHandler.removeCallbacks(mTurn);
		imageViews = new ArrayList<ImageView>();
		m_dots.removeAllViews();
		for (Home_IdxadvEntity entity : list) {
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.getInstance().displayImage(entity.getImgUrl(), imageView);
			imageViews.add(imageView);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mDotSize, mDotSize);
			params.leftMargin = mDotSize / 2;
			params.rightMargin = mDotSize / 2;
			m_dots.addView(new View(getContext()), params);
		}
		currentItem = 0;
		m_viewpager.setAdapter(new SlideAdapter(imageViews));
		updateDots();
		if (imageViews.size() > 1) {
			mHandler.postDelayed(mTurn, TIME_INTERVAL);
		}
	}

	/**
	 * 停止轮播并释放图片
	 */
	public void destoryBitmaps() {
		mHandler.removeCallbacks(mTurn);
		for (ImageView imageView : imageViews) {
			ImageLoader.getInstance().cancelDisplayTask(imageView);
			imageView.setImageDrawable(null);
		}
	}

	private void updateDots() {
		for (int i = 0; i < m_dots.getChildCount(); i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == currentItem ? 0xffffffff : 0x88ffffff);
			m_dots.getChildAt(i).setBackground(dot);
		}
	}

	private static class SlideAdapter extends PagerAdapter {

		private List<ImageView> views;

		SlideAdapter(List<ImageView> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = views.get(position);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
