package com.galnorix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Wraps one scrolling child (e.g. a ScrollView). Pulling down at the child's top shows the header
 * and, released far enough, starts a refresh; pulling up at its bottom starts a load-more when
 * loadmoreable. Either lasts until refreshSuccess/refreshFailed.
 */
public class XtomRefreshLoadmoreLayout extends FrameLayout {

	public interface OnStartListener {
		void onStartRefresh(XtomRefreshLoadmoreLayout v);

		void onStartLoadmore(XtomRefreshLoadmoreLayout v);
	}

	private static final int STATE_IDLE = 0;
	private static final int STATE_PULL_DOWN = 1;
	private static final int STATE_PULL_UP = 2;
	private static final int STATE_REFRESHING = 3;
	private static final int STATE_LOADING = 4;

	private OnStartListener mListener;
	private View mContent;
	protected LinearLayout m_header;
	private TextView m_header_text;
	private TextView m_footer_text;
	private int mHeight;	// 头部/底部高度，也是触发距离
	private int mTouchSlop;
	private float mDownY;
	private int mDistance;
	private int mState = STATE_IDLE;
	private boolean isLoadmoreable = true;

	public XtomRefreshLoadmoreLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeight = (int) (60 * getResources().getDisplayMetrics().density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		m_header = new LinearLayout(context);
		m_header.setOrientation(LinearLayout.VERTICAL);
		m_header.setGravity(Gravity.CENTER);
		m_header_text = new TextView(context);
		m_header_text.setTextSize(14);
		m_header_text.setTextColor(0xff666666);
		m_header_text.setText("下拉刷新");
		m_header.addView(m_header_text);

		m_footer_text = new TextView(context);
		m_footer_text.setGravity(Gravity.CENTER);
		m_footer_text.setTextSize(14);
		m_footer_text.setTextColor(0xff666666);
		m_footer_text.setText("上拉加载更多");
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mContent = getChildAt(0);
		addView(m_header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, mHeight, Gravity.TOP));
		addView(m_footer_text, new LayoutParams(LayoutParams.MATCH_PARENT, mHeight, Gravity.BOTTOM));
		move(0);
	}

	public void setOnStartListener(OnStartListener listener) {
		mListener = listener;
	}

	public void setLoadmoreable(boolean loadmoreable) {
		isLoadmoreable = loadmoreable;
	}

	public void refreshSuccess() {
		stop();
	}

	public void refreshFailed() {
		stop();
	}

	// 结束刷新或加载，收起头部/底部
	private void stop() {
		if (mState == STATE_REFRESHING || mState == STATE_LOADING) {
			mState = STATE_IDLE;
			move(0);
			m_header_text.setText("下拉刷新");
			m_footer_text.setText("上拉加载更多");
		}
	}

	// 正数下拉，负数上拉
	private void move(int distance) {
		mDistance = distance;
		mContent.setTranslationY(distance);
		m_header.setTranslationY(distance - mHeight);
		m_footer_text.setTranslationY(distance + mHeight);
	}

	private boolean startPull(float y) {
		float dy = y - mDownY;
		if (dy > mTouchSlop && !mContent.canScrollVertically(-1)) {
			mState = STATE_PULL_DOWN;
		} else if (isLoadmoreable && dy < -mTouchSlop && !mContent.canScrollVertically(1)) {
			mState = STATE_PULL_UP;
		} else {
			return false;
		}
		mDownY = y;
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mState == STATE_IDLE && startPull(ev.getY())) {
				return true;
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mState == STATE_IDLE) {
				startPull(ev.getY());
			}
			int distance = (int) ((ev.getY() - mDownY) / 2);
			if (mState == STATE_PULL_DOWN) {
				move(Math.max(0, distance));
				m_header_text.setText(mDistance >= mHeight ? "松开刷新" : "下拉刷新");
			} else if (mState == STATE_PULL_UP) {
				move(Math.min(0, distance));
				m_footer_text.setText(-mDistance >= mHeight ? "松开加载" : "上拉加载更多");
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean release = ev.getActionMasked() == MotionEvent.ACTION_UP;
			if (mState == STATE_PULL_DOWN) {
				if (release && mDistance >= mHeight) {
					mState = STATE_REFRESHING;
					move(mHeight);
					m_header_text.setText("正在刷新...");
					if (mListener != null) {
						mListener.onStartRefresh(this);
					}
				} else {
					mState = STATE_IDLE;
					move(0);
				}
			} else if (mState == STATE_PULL_UP) {
				if (release && -mDistance >= mHeight) {
					mState = STATE_LOADING;
					move(-mHeight);
					m_footer_text.setText("正在加载...");
					if (mListener != null) {
						mListener.onStartLoadmore(this);
					}
				} else {
					mState = STATE_IDLE;
					move(0);
				}
			}
			return true;
		default:
			return true;
		}
	}
}
