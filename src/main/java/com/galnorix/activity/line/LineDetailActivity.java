/*
 * Shows one travel line's details: a header with banner, name, number, days, prices, start date
 * and cities, a row of price-type chips, and four tabs whose fragments show the header's longer
 * texts. onCreate reads LID from the intent, sets up the title buttons and views, builds the four
 * fragments, and sends requests 100 and 200. dataParse turns each response into a ResultList, and
 * dataSuccess fills the header fields or the chip row. The header entity is shared state: no tab
 * fragment is added until it is set, and contact, reserve and share read it. Contact and reserve
 * need a login flag from shared preferences. Reserve and the calendar screen get the ID of the
 * selected chip, and the date picked in the calendar replaces the start date.
 */
package com.galnorix.activity.line;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnorix.activity.R;
import com.galnorix.activity.calendar.CaldroidSampleActivity;
import com.galnorix.activity.login.LoginActivity;
import com.galnorix.common.BaseAsyncTaskInterface;
import com.galnorix.common.BaseTitleActivity;
import com.galnorix.common.HttpRequest;
import com.galnorix.entity.Home_Lineheader;
import com.galnorix.entity.Line_PriceType;
import com.galnorix.http.Result;
import com.galnorix.http.ResultList;
import com.galnorix.umeng.UmengShare;
import com.galnorix.util.MyShared;
import com.galnorix.util.MyToast;
import com.galnorix.util.StringUtils;
import com.galnorix.util.Utils;
import com.galnorix.widget.FlowLayout;
import com.galnorix.widget.ScrollViewContainer;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 线路详情
 */
public class LineDetailActivity extends BaseTitleActivity implements OnClickListener, BaseAsyncTaskInterface {

	/**
	 * Request ids: 100 loads the header, 200 the price types and 300 adds a favourite. dataParse
	 * and dataSuccess switch on them.
	 */
	private final int FUNID1 = 100;
	private final int FUNID2 = 200;
	private final int FUNID3 = 300;
	//	状态
	private String LID;
	/**
	 * Set from the first element of response 100. While it is null, setTabSelection returns at
	 * once and contact does nothing.
	 */
	private Home_Lineheader entity;

	private FragmentManager fragmentManager;
	/**
	 * Indexed 0 to 3 in tab order. Each fragment is created once in onCreate and added to the
	 * container the first time its tab is shown.
	 */
	private Fragment[] fragments;
	private LinearLayout m_layout1;
	private LinearLayout m_layout2;
	private LinearLayout m_layout3;
	private LinearLayout m_layout4;
	private TextView m_tv1;
	private TextView m_tv2;
	private TextView m_tv3;
	private TextView m_tv4;
	private TextView m_name;
	private TextView m_no;
	private TextView m_days;
	private TextView m_people;
	private TextView m_child;
	private TextView m_time_start;
	private TextView m_time_more;
	private TextView m_area_from;
	private TextView m_area_to;
	private ImageView m_tv_line1;
	private ImageView m_tv_line2;
	private ImageView m_tv_line3;
	private ImageView m_tv_line4;
	private LinearLayout m_contact;
	private LinearLayout m_reserve;

	private ImageView m_banner;
	private ScrollViewContainer m_container;
	/**
	 * Holds one TextView per price type, each tagged with its Line_PriceType. The selected child
	 * gives the PID sent to the reserve and calendar screens.
	 */
	private FlowLayout m_flowlayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// LID is sent with all three requests and used in the share URL. If the extra is missing,
		// getStringExtra returns null.
		LID = getIntent().getStringExtra("LID");

		setTitle("线路详情");
		setShowRight1(true);
		setShowRight2(true);
		setResourceRight1(R.drawable.line_detail_share);
		setResourceRight2(R.drawable.line_detail_collect);
		updateSuccessView();

		initView();
		initData();

		// The fragment array is built before the requests below are sent, so the success handler
		// finds it ready when it opens the first tab.
		fragmentManager = getSupportFragmentManager();
		fragments = new Fragment[] {new LineDetail1Fragment (),new LineDetail2Fragment (),new LineDetail3Fragment (),new LineDetail4Fragment ()};
		
		// Header and price types load in separate requests with ids 100 and 200, and dataSuccess
		// handles each on its own.
		loadDataLineheader();
		loadDataPricetype();
	}

	private void initView() {
		m_layout1 = getViewById(R.id.m_layout1);
		m_layout2 = getViewById(R.id.m_layout2);
		m_layout3 = getViewById(R.id.m_layout3);
		m_layout4 = getViewById(R.id.m_layout4);
		m_tv1 = getViewById(R.id.m_tv1);
		m_tv2 = getViewById(R.id.m_tv2);
		m_tv3 = getViewById(R.id.m_tv3);
		m_tv4 = getViewById(R.id.m_tv4);
		m_tv_line1 = getViewById(R.id.m_tv_line1);
		m_tv_line2 = getViewById(R.id.m_tv_line2);
		m_tv_line3 = getViewById(R.id.m_tv_line3);
		m_tv_line4 = getViewById(R.id.m_tv_line4);
		m_container = getViewById(R.id.m_container);
		m_banner = getViewById(R.id.m_banner);
		m_name = getViewById(R.id.m_name);
		m_no = getViewById(R.id.m_no);
		m_days = getViewById(R.id.m_days);
		m_people = getViewById(R.id.m_people);
		m_child = getViewById(R.id.m_child);
		m_time_start = getViewById(R.id.m_time_start);
		m_time_more = getViewById(R.id.m_time_more);
		m_area_from = getViewById(R.id.m_area_from);
		m_area_to = getViewById(R.id.m_area_to);
		m_contact = getViewById(R.id.m_contact);
		m_reserve = getViewById(R.id.m_reserve);
		m_flowlayout = getViewById(R.id.m_flowlayout);
	}

	private void initData() {
		m_time_more.setOnClickListener(this);
		m_layout1.setOnClickListener(this);
		m_layout2.setOnClickListener(this);
		m_layout3.setOnClickListener(this);
		m_layout4.setOnClickListener(this);
		m_contact.setOnClickListener(this);
		m_reserve.setOnClickListener(this);

		// Any scroll event switches to the first tab. Before the header loads, setTabSelection
		// returns at once, but the first label and underline are still marked.
		m_container.setIScrollListener(new ScrollViewContainer.IScrollListener() {
			@Override
			public void onScrollListener(int state, Object data) {
				setTabSelection(0);
				m_tv1.setSelected(true);
				m_tv_line1.setVisibility(View.VISIBLE);
			}
		});

	}

	@Override
	public void onClick(View v) {
		// The flag is read on every click but only checked for contact and reserve.
		boolean isLogin = MyShared.GetBooleanShared(this, "user.default.isLogin");
		String PID = "";
		switch (v.getId()) {
		case R.id.m_layout1:
			// setTabSelection clears all labels and underlines first, so the chosen tab must be
			// marked after it returns.
			setTabSelection(0);
			m_tv1.setSelected(true);
			m_tv_line1.setVisibility(View.VISIBLE);
			break;
		case R.id.m_layout2:
			setTabSelection(1);
			m_tv2.setSelected(true);
			m_tv_line2.setVisibility(View.VISIBLE);
			break;
		case R.id.m_layout3:
			setTabSelection(2);
			m_tv3.setSelected(true);
			m_tv_line3.setVisibility(View.VISIBLE);
			break;
		case R.id.m_layout4:
			setTabSelection(3);
			m_tv4.setSelected(true);
			m_tv_line4.setVisibility(View.VISIBLE);
			break;
		case R.id.m_contact:
			if (!isLogin) {
				MyToast.showLongToast(this, "请登录后查看");
			} else {
				// Nothing happens if the header or its CID is missing.
				if (entity != null && entity.getCID() != null) {
					Intent intent = new Intent(this, LineContactActivity.class);
					intent.putExtra("CID", entity.getCID());
					startActivity(intent);
				}
			}
			break;
		case R.id.m_reserve:
			if (!isLogin) {
				MyToast.showLongToast(this, "请登录后预定");
			} else if (entity != null) {
				// The loop scans every chip and the last selected one wins; if none is selected,
				// PID stays the empty string. Example: with chips A (selected) and B, PID becomes
				// A's ID.
				for (int i = 0; i < m_flowlayout.getChildCount(); i++) {
					if (m_flowlayout.getChildAt(i).isSelected()) {
						PID = ((Line_PriceType) m_flowlayout.getChildAt(i).getTag()).getID();
					}
				}
				Intent intent = new Intent(this, LineReserveActivity.class);
				
				intent.putExtra("LID", entity.getLID());
				intent.putExtra("PID", PID);
				// startTime is the header's start date, or a date picked in the calendar later, or
				// "" if neither has arrived.
				intent.putExtra("Ltime", startTime);
				startActivity(intent);
			}
			break;
		case R.id.m_time_more:
			// The same chip scan, but it runs without a login check and before the header has
			// loaded.
			for (int i = 0; i < m_flowlayout.getChildCount(); i++) {
				if (m_flowlayout.getChildAt(i).isSelected()) {
					PID = ((Line_PriceType) m_flowlayout.getChildAt(i).getTag()).getID();
				}
			}
			Intent intent = new Intent(this, CaldroidSampleActivity.class);
			intent.putExtra("PID", PID);
			// onActivityResult matches request code 1000 to read the picked date.
			startActivityForResult(intent, 1000);
			break;
		default:
			break;
		}
	}

	@Override
	public void action_Right1(View v) {
		// 分享
		try {
			if (entity != null) {
				String titleStr = entity.getLineName();
				String contentStr = "";

				// A 25-character name is shared as its first 20 characters plus "...". A null name
				// throws inside the try, and the catch ends the share silently.
				if (entity.getLineName().length() > 20) {
					contentStr = entity.getLineName().substring(0, 20) + "...";
				} else {
					contentStr = entity.getLineName();
				}

				// Both share targets get the same page address, keyed by LID.
				String urlStr = "http://www.share.example/share.html?lid=" + LID;
				String urlStr_WX = "http://www.share.example/share.html?lid=" + LID;

				int picSrc = R.drawable.ic_launcher;
				UmengShare.addQQPlatform(this, urlStr);
				UmengShare.openShare_Setting(this, titleStr, contentStr, urlStr, urlStr_WX, picSrc);
			}

		} catch (Exception e) {
		}
	}

	@Override
	public void action_Right2(View v) {
		// 收藏
		boolean islogin = MyShared.GetBooleanShared(this, "user.default.isLogin");
		// When logged in this sends request 300; otherwise it opens the login screen and sends
		// nothing.
		if (islogin) {
			loadDataLinefav();
		} else {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_line_detail;
	}

	/*---------------------------------http---------------------------------*/

	@Override
	public void dataSubmit(int funId) {
		switch (funId) {
		default:
			break;
		}
	}

	@Override
	public Object dataParse(int funId, String json) throws Exception {
		Object result = null;
		// Ids 100 and 200 parse a list of headers or price types, 300 parses a plain Result, and
		// any other id returns null.
		switch (funId) {
		case FUNID1:
			result = ResultList.parse(json, new TypeToken<List<Home_Lineheader>>() {}.getType());
			break;
		case FUNID2:
			result = ResultList.parse(json, new TypeToken<List<Line_PriceType>>() {}.getType());
			break;
		case FUNID3:
			result = Result.parse(json);
			break;
		default:
			break;
		}
		return result;
	}
	/**
	 * Start date sent with a reservation. dataSuccess sets it from the header, and a date picked
	 * in the calendar overwrites it.
	 */
	private String startTime = "";

	@SuppressWarnings("unchecked")
	@Override
	public void dataSuccess(int funId, Object result) {
		switch (funId) {
		case FUNID1:
			ResultList mResult1 = (ResultList) result;
			// An error value of "0" means success; any other value is shown to the user as it is.
			if ("0".equals(mResult1.getError())) {
				ArrayList<Home_Lineheader> entityList = (ArrayList<Home_Lineheader>) mResult1.getResult();
				if (!StringUtils.isEmpty(entityList)) {
					// Only the first header in the list is used.
					this.entity = entityList.get(0);
					if (entity != null) {
						// This is the first call that gets past the null check in setTabSelection,
						// so fragment 0 is added with this entity as its argument.
						setTabSelection(0);
						m_tv1.setSelected(true);
						m_tv_line1.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(this.entity.getImgUrl(), m_banner);
						Utils.setPicHeightExLinearLayoutM(this, m_banner, 340, 252, 1, 0);
						
						m_name.setText(this.entity.getLineName());
						m_no.setText("编号：" + this.entity.getLID());
						m_days.setText("旅游天数：" + this.entity.getDays() + "天");
						m_people.setText("￥" + this.entity.getPrice1());
						m_child.setText("￥" + this.entity.getPrice2());
						m_time_start.setText("出团：" + this.entity.getStartDate());
						startTime = this.entity.getStartDate() ;
						m_area_from.setText("出发：" + this.entity.getCityF());
						m_area_to.setText("抵达：" + this.entity.getCityT());
					}
				}
			} else {
				MyToast.showLongToast(this, mResult1.getError());
			}
			break;
		case FUNID2:
			ResultList mResult2 = (ResultList) result;
			if ("0".equals(mResult2.getError())) {
				ArrayList<Line_PriceType> entityList = (ArrayList<Line_PriceType>) mResult2.getResult();
				// Each price type becomes a chip, and the first starts selected, so a user who
				// never taps still sends its ID. An empty list adds no chips, and PID then stays
				// empty.
				for (int i = 0; i < entityList.size(); i++) {
					TextView view = new TextView(this);
					final Line_PriceType entity = entityList.get(i);
					view.setTag(entity);
					view.setText(entity.getPriceName());
					view.setBackgroundResource(R.drawable.selector_selected_shoppingcart);
					if (i == 0) {
						view.setSelected(true);
					} else {
						view.setSelected(false);
					}
					// Clears every chip and then selects the tapped one, so at most one chip is
					// selected.
					view.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							for (int i = 0; i < m_flowlayout.getChildCount(); i++) {
								m_flowlayout.getChildAt(i).setSelected(false);
							}
							v.setSelected(true);
						}
					});
					m_flowlayout.addView(view);
				}
			} else {
				MyToast.showLongToast(this, mResult2.getError());
			}
			break;
		case FUNID3:
			Result mResult3 = (Result) result;
			// Request 300 only shows a toast; nothing on screen marks the line as a favourite.
			if ("0".equals(mResult3.getError())) {
				MyToast.showLongToast(this, "收藏成功");
			} else {
				MyToast.showLongToast(this, mResult3.getError());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void dataError(int funId) {
		switch (funId) {
		default:
			break;
		}
	}

	private void loadDataLineheader() {
		HttpRequest.Get_Lineheader(LineDetailActivity.this, false, FUNID1, this,LID);
	}

	private void loadDataPricetype() {
		HttpRequest.Get_Pricetype(LineDetailActivity.this, false, FUNID2, this,LID);
	}

	private void loadDataLinefav() {
		HttpRequest.Get_Linefav(LineDetailActivity.this, true, FUNID3, this,LID);
	}

	/**
	 * Hides all four tabs, then adds the target on first use or simply shows it again. An added
	 * fragment keeps the content it built when first added. Before the header has loaded there
	 * is nothing to show.
	 */
	private void setTabSelection(int index) {
		if (entity == null) {
			return;
		}
		clearSelection();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		// Arguments are set only before the first add, and a fragment that is already added is
		// simply shown again.
		if (!fragments[index].isAdded()) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("item", entity);
			fragments[index].setArguments(bundle);
			transaction.add(R.id.details, fragments[index]);
			transaction.show(fragments[index]);
		} else {
			transaction.show(fragments[index]);
		}
		// commitAllowingStateLoss lets this run after the activity state is saved, for example
		// from a late response, but the change can be lost if the activity is restored.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * INVISIBLE keeps each underline's space, so the tab row does not shift when selection moves.
	 */
	private void clearSelection() {
		m_tv1.setSelected(false);
		m_tv2.setSelected(false);
		m_tv3.setSelected(false);
		m_tv4.setSelected(false);
		m_tv_line1.setVisibility(View.INVISIBLE);
		m_tv_line2.setVisibility(View.INVISIBLE);
		m_tv_line3.setVisibility(View.INVISIBLE);
		m_tv_line4.setVisibility(View.INVISIBLE);
	}

	private void hideFragments(FragmentTransaction transaction) {
		for (int i = 0; i < fragments.length; i++) {
			// All four fragments are hidden in the same transaction, so only the one shown
			// afterwards is visible.
			transaction.hide(fragments[i]);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick leaves startTime and the label unchanged.
		if (resultCode == RESULT_OK) {
			String date = null; // 引用返回数据
			switch (requestCode) {
			case 1000:
				// The picker must return the date under "date". A null value would make the label
				// end with "null" and send null as Ltime.
				date = data.getExtras().getString("date");
				startTime = date ;
				m_time_start.setText("出团：" + date);
				break;
			default:
				break;
			}
		}
	}
}
