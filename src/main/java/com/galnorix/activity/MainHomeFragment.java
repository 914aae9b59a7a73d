/*
 * Home tab screen: on init it restores the saved city label, starts five requests (slides,
 * notices, featured lines, news, city list), each tagged with a FUNID code, and starts a location
 * client. Results come back through the BaseAsyncTaskInterface methods: dataParse turns the JSON
 * for a code into a typed ResultList, then dataSuccess or dataError fills the slideshow, the two
 * lists, the rotating notice and the city label. The chosen city is kept in shared preferences
 * under "user.default.cityF" and "user.default.cityFId". The static isChangeCity flag marks a
 * saved change so that onResume and onHiddenChanged reload the label. A Handler message with what
 * 1 rotates notice titles every 2 seconds until onDestroy removes it.
 */
package com.galnorix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.galnorix.activity.line.LineActivity;
import com.galnorix.activity.line.LineDetailActivity;
import com.galnorix.activity.line.LineKeyActivity;
import com.galnorix.activity.other.WebviewActivity;
import com.galnorix.adapter.HomeIdxlineAdapter;
import com.galnorix.adapter.HomeIdxnewsAdapter;
import com.galnorix.common.BaseAsyncTaskInterface;
import com.galnorix.common.BaseFragment;
import com.galnorix.common.HttpRequest;
import com.galnorix.entity.Home_IdxadvEntity;
import com.galnorix.entity.Home_Idxline;
import com.galnorix.entity.Home_Idxnews;
import com.galnorix.entity.Home_Idxnotice;
import com.galnorix.entity.SearchCity;
import com.galnorix.http.ResultList;
import com.galnorix.http.ResultParse;
import com.galnorix.popupwindow.PopupWindowCity;
import com.galnorix.util.MyShared;
import com.galnorix.util.MySharedCache;
import com.galnorix.util.MyToast;
import com.galnorix.util.StringUtils;
import com.galnorix.util.Utils;
import com.galnorix.widget.MyListView;
import com.galnorix.widget.RefreshLoadmoreLayout;
import com.galnorix.widget.SlideShowView;
import com.galnorix.widget.XtomRefreshLoadmoreLayout;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that acts as its own click listener and as the callback target for every request it
 * starts, so one set of switch statements on the FUNID codes routes every response.
 */
public class MainHomeFragment extends BaseFragment implements View.OnClickListener, BaseAsyncTaskInterface {
    /**
     * Request codes passed to HttpRequest and echoed back to dataParse, dataSuccess and dataError;
     * each code must stay distinct or responses would be parsed and applied as the wrong type.
     */
    private final int FUNID1 = 100;
    private final int FUNID2 = 200;
    private final int FUNID3 = 300;
    private final int FUNID4 = 400;
    private final int FUNID5 = 500;
    private final int FUNID6 = 600;
    /**
     * Host activity captured in init; used for intents, preferences, toasts and adapters, so it
     * must be set before any loader or listener runs.
     */
    private Activity mContext;

    private EditText m_search;
    private ImageView m_search_btn;
    private TextView m_city;

    private RefreshLoadmoreLayout m_layout;
    private SlideShowView slideShowView;
    private LinearLayout m_index0;
    private LinearLayout m_index1;
    private LinearLayout m_index2;
    private LinearLayout m_index3;
    private TextView m_notice;  // 公告轮播
    private MyListView m_listview;  // 线路
    private MyListView m_listview1; // 资讯

    /**
     * Backing lists replaced on each successful non-empty response; item click handlers index them
     * by list position, so they must match what the adapters show.
     */
    private ArrayList<Home_Idxnotice> list_Home_Idxnotice;
    private ArrayList<Home_Idxline> list_Home_Idxline;
    private ArrayList<Home_Idxnews> list_Home_Idxnews;

    private HomeIdxlineAdapter adapter;
    private HomeIdxnewsAdapter adapter1;

    /**
     * Stays null until the first non-empty city response; the location listener skips city
     * matching while it is null.
     */
    private List<SearchCity> listSearchCityF;
    /**
     * Empty means no city chosen, and the label then shows the "城市" placeholder; picking "不限" also
     * stores an empty value.
     */
    private String cityF = "";
    private PopupWindowCity pop_City;
    private boolean isPop = false;
    /**
     * Static, so it is shared by every instance; set whenever a city is saved and cleared by the
     * first onResume or onHiddenChanged that reloads the label.
     */
    public static boolean isChangeCity = false;
    private LocationClient mLocationClient;
    @Override
    public void init() {
        mContext = getActivity();
        isChangeCity = false;
        initView();
        initData();
        //缓存取数据
        String cacheResult = MySharedCache.GetStringShared(mContext, "mainTab_Home");
        if (!TextUtils.isEmpty(cacheResult)) {
            setData(cacheResult);
        }

        loadDataIdxadv();
        loadDataIdxnotice();
        loadDataIdxline();  // 获取线路
        loadDataIdxnews();  // 获取资讯
        // isPop is still false here, so this city response picks a default city (when none is
        // saved) instead of opening the picker.
        loadDataLinecity1();

        // The listener matches the located city against listSearchCityF, so a location that
        // arrives before the city list changes nothing.
        mLocationClient = new LocationClient(mContext);
        mLocationClient.registerLocationListener(new MyLocationListenner());
        mLocationClient.start();

    }

    private void initView() {
        m_search_btn = getViewById(R.id.m_search_btn);
        m_search = getViewById(R.id.m_search);
        m_city = getViewById(R.id.m_city);

        m_layout = getViewById(R.id.m_layout);
        // Refresh reloads the four content feeds but not the city list; the spinner ends in the
        // FUNID4 or FUNID6 success path or the FUNID2/FUNID4 error path.
        m_layout.setOnStartListener(new XtomRefreshLoadmoreLayout.OnStartListener() {  // 监听刷新
            @Override
            public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
                loadDataIdxadv();
                loadDataIdxnotice();
                loadDataIdxline();
                loadDataIdxnews();
            }

            @Override
            public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
            }
        });

        slideShowView = getViewById(R.id.index_product_images_container); // 幻灯片布局

        m_index0 = getViewById(R.id.m_index0);
        m_index1 = getViewById(R.id.m_index1);
        m_index2 = getViewById(R.id.m_index2);
        m_index3 = getViewById(R.id.m_index3);
        m_notice = getViewById(R.id.m_notice);  // 公告轮播
        m_listview = getViewById(R.id.m_listview);  // 线路list
        m_listview1 = getViewById(R.id.m_listview1);    // 资讯list
    }

    protected void initData() {
        m_search_btn.setOnClickListener(this);

        // Handles the keyboard's search key the same way as the search button: hide the keyboard
        // and open LineKeyActivity with the trimmed text as "key", but only when the text is
        // non-empty. Returning false leaves the event to the default editor handling.
        m_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Utils.hideSoftInput(mContext, v);
                    String searchString = StringUtils.getEditText(m_search);
                    if (!TextUtils.isEmpty(searchString)) {
                        Intent intent = new Intent(mContext, LineKeyActivity.class);
                        intent.putExtra("key", searchString);
                        startActivity(intent);
                    }
                }
                return false;
            }
        });

        // Restores the last chosen city; an empty saved value shows the placeholder label instead.
        cityF = MyShared.GetStringShared(mContext, "user.default.cityF");
        if(StringUtils.isEmpty(cityF)){
            m_city.setText("城市");
        }else{
            m_city.setText(cityF);
        }
        m_city.setOnClickListener(this);

        m_index0.setOnClickListener(this);
        m_index1.setOnClickListener(this);
        m_index2.setOnClickListener(this);
        m_index3.setOnClickListener(this);

        // The position maps straight into list_Home_Idxline, the list given to the adapter, and
        // the line's LID is passed to the detail screen.
        m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {   // list监听
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, LineDetailActivity.class);
                intent.putExtra("LID", list_Home_Idxline.get(position).getLID());
                startActivity(intent);
            }
        });

        // News rows open the web view with title, creation time and ID, and the action "idxnewsd",
        // which the notice taps use as well.
        m_listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, WebviewActivity.class);
                intent.putExtra("name", list_Home_Idxnews.get(position).getTitle());
                intent.putExtra("time", list_Home_Idxnews.get(position).getCreateTime());
                intent.putExtra("id", list_Home_Idxnews.get(position).getID());
                intent.putExtra("action", "idxnewsd");
                startActivity(intent);
            }
        });
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_maintab_home;
    }

    private void setData(String json) {

    }

    private void setDataUI(String response_result) {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Removing message 1 ends the notice loop, which otherwise reschedules itself every 2 seconds
     * and would keep touching m_notice after the view is gone; location updates are stopped and
     * slide bitmaps released too.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mLocationClient.stop();
        mHandler.removeMessages(1);  // 停止公告轮播
        // 释放幻灯片中的图片
        if (slideShowView != null) {
            slideShowView.destoryBitmaps();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m_index1:
                Intent intent = new Intent(mContext, LineActivity.class);
                intent.putExtra("type", "2");
                startActivity(intent);
                break;
            case R.id.m_index0:
                intent = new Intent(mContext, LineActivity.class);
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            case R.id.m_index2:
                intent = new Intent(mContext, LineActivity.class);
                intent.putExtra("type", "3");
                startActivity(intent);
                break;
            case R.id.m_index3:
                intent = new Intent(mContext, LineActivity.class);
                intent.putExtra("type", "4");
                startActivity(intent);
                break;
            case R.id.m_city:
                isPop = true;
                loadDataLinecity1();
                break;
            case R.id.m_search_btn:
                Utils.hideSoftInput(mContext, v);
                String searchString = StringUtils.getEditText(m_search);
                if (!TextUtils.isEmpty(searchString)) {
                    intent = new Intent(mContext, LineKeyActivity.class);
                    intent.putExtra("key", searchString);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void dataSubmit(int funId) {

    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public Object dataParse(int funId, String json) {
        Object mResult = null;
        switch (funId) {
            case FUNID1: // Get_Idxadv
                mResult = ResultList.parse(json, new TypeToken<List<Home_IdxadvEntity>>() {
                }.getType());
                break;
            case FUNID2:  // 首页advnotice
                mResult = ResultList.parse(json, new TypeToken<List<Home_Idxnotice>>() {
                }.getType());
                break;
            case FUNID3:  // 首页advline
                mResult = ResultList.parse(json, new TypeToken<List<Home_Idxline>>() {
                }.getType());
                break;
            case FUNID4:  // 首页advnews
                mResult = ResultList.parse(json, new TypeToken<List<Home_Idxnews>>() {
                }.getType());
                break;
            case FUNID5:  // loadCity
                mResult = ResultList.parse(json, new TypeToken<List<SearchCity>>() {
                }.getType());
                break;
            case FUNID6:
                mResult = new ResultParse<Home_IdxadvEntity>().parse(json, Home_IdxadvEntity.class);
                break;
            default:
                break;
        }

        return mResult;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void dataSuccess(int funId, Object result) {
        switch (funId) {
            case FUNID1:
                ResultList<Home_IdxadvEntity> mResult = (ResultList<Home_IdxadvEntity>) result;
                if ("0".equals(mResult.getError())) {
                    if (!StringUtils.isEmpty(mResult.getResult())) {
                        slideShowView.initData((ArrayList) mResult.getResult());
                    }
                }
                break;
            case FUNID2:
                ResultList<Home_Idxnotice> mResult1 = (ResultList<Home_Idxnotice>) result;
                if ("0".equals(mResult1.getError())) {
                    if (!StringUtils.isEmpty(mResult1.getResult())) {
                        list_Home_Idxnotice = (ArrayList<Home_Idxnotice>) mResult1.getResult();

                        // Resetting index and removing any pending message before scheduling makes
                        // a refresh restart from the first title after 2000 ms, instead of running
                        // two rotation loops at once.
                        index = 0;
                        mHandler.removeMessages(1);
                        mHandler.sendEmptyMessageDelayed(1, 2000);  // 开始信息轮播
                    }
                }
                break;
            case FUNID3:
                ResultList<Home_Idxline> mResult2 = (ResultList<Home_Idxline>) result;
                if ("0".equals(mResult2.getError())) {
                    if (!StringUtils.isEmpty(mResult2.getResult())) {
                        list_Home_Idxline = (ArrayList<Home_Idxline>) mResult2.getResult();
                        // A new adapter is built for each response, so the list view always shows
                        // the newly assigned list_Home_Idxline that the click handler reads.
                        adapter = new HomeIdxlineAdapter(mContext, list_Home_Idxline,
                                R.layout.listitem_home_idxline, null);

                        m_listview.setAdapter(adapter);
                    }
                }
                break;
            case FUNID4:  // 首页adv news
                // The news response ends the pull-to-refresh before its error check, so the
                // spinner stops whether or not the result was usable.
                m_layout.setLoadmoreable(false);
                m_layout.refreshSuccess();
                ResultList<Home_Idxnews> mResult3 = (ResultList<Home_Idxnews>) result;
                if ("0".equals(mResult3.getError())) {
                    if (!StringUtils.isEmpty(mResult3.getResult())) {
                        list_Home_Idxnews = (ArrayList<Home_Idxnews>) mResult3.getResult();
                        adapter1 = new HomeIdxnewsAdapter(mContext, list_Home_Idxnews,
                                R.layout.listitem_home_idxnews, null);
                        m_listview1.setAdapter(adapter1);
                    }
                }
                break;
            case FUNID5:
                ResultList<SearchCity> mResult4 = (ResultList<SearchCity>) result;
                if ("0".equals(mResult4.getError())) {

                    if (!StringUtils.isEmpty(mResult4.getResult())) {// 加载列表
                        // A fresh list replaces the previous one, so the picker and the location
                        // listener see only the latest response.
                        listSearchCityF = new ArrayList<SearchCity>();
                        listSearchCityF.addAll(mResult4.getResult());
                        if (listSearchCityF != null) {
                            // isPop is set only by a tap on the city label. A tap shows the
                            // picker; the load from init picks a default city instead, unless one
                            // is saved. It is cleared before showing so a later load does not
                            // reopen the picker.
                            if (isPop) {
                                isPop = false;
                                pop_City = new PopupWindowCity(mContext, m_city.getWidth(), listSearchCityF, listenerCity);
                                pop_City.setBackgroundDrawable(getResources().getDrawable(R.drawable.translucent_popupwindow));
                                pop_City.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                    @Override
                                    public void onDismiss() {

                                    }
                                });
                                pop_City.showAsDropDown(m_city, 0, 4);
                            } else if (StringUtils.isEmpty(cityF)) {  // 用户已选的城市保留

                                // Takes the first entry whose IsDefault is "1" and saves its name
                                // and ID; for entries [A "0", B "1", C "1"] B is saved. With no
                                // such entry a fixed city name is saved with ID "1".
                                boolean isExist = false;
                                for (SearchCity searchCity : listSearchCityF) {
                                    if ("1".equals(searchCity.getIsDefault())) {
                                        isExist = true;
                                        cityF = searchCity.getCity();
                                        m_city.setText(cityF);
                                        MyShared.SetStringShared(mContext, "user.default.cityF", cityF);
                                        MyShared.SetStringShared(mContext, "user.default.cityFId", searchCity.getID());
                                        isChangeCity = true;
                                        break;
                                    }
                                }
                                if (!isExist) {
                                    cityF = "九江市";
                                    m_city.setText(cityF);
                                    MyShared.SetStringShared(mContext, "user.default.cityF", cityF);
                                    MyShared.SetStringShared(mContext, "user.default.cityFId", "1");
                                    isChangeCity = true;
                                }
                            }

                        }
                    } else {
                        // An empty city list shows a toast; a non-"0" error shows the error text
                        // itself in the toast.
                        MyToast.showLongToast(mContext, "暂无城市数据");
                    }

                } else {
                    MyToast.showLongToast(mContext, mResult4.getError());
                }
                break;
            case FUNID6:
                // Ends the refresh like the news path, then prints the ID of the single parsed
                // object.
                m_layout.setLoadmoreable(false);
                m_layout.refreshSuccess();
                ResultParse<Home_IdxadvEntity> mResult5 = (ResultParse<Home_IdxadvEntity>) result;
                Home_IdxadvEntity entity1 = mResult5.getResult();
                System.out.println(entity1.getID());


                break;
            default:
                break;
        }
    }

    @Override
    public void dataError(int funId) {
        switch (funId) {
            // The notice and news requests (FUNID2, FUNID4) end the pull-to-refresh as failed;
            // errors from the other requests leave the refresh state to their success paths.
            case FUNID4:
            case FUNID2:
                m_layout.setLoadmoreable(false);
                m_layout.refreshFailed();
                break;
            default:
                break;
        }
    }

    /**
     * Reads the time of the previous refresh from the key built from the class name plus "main1"
     * (defaulting to now), shows it as a friendly label, then stores now. The label therefore
     * shows when the last refresh happened, not the current one.
     */
    private void loadDataIdxadv() {
        String time = StringUtils.friendly_time_qq(StringUtils.toDate(MyShared.GetLongShared(mContext,
                getClass().getName() + "main1", System.currentTimeMillis())));
        m_layout.setRefreshTime(time);
        MyShared.SetLongShared(mContext, getClass().getName() + "main1", System.currentTimeMillis());
        HttpRequest.Get_Idxadv(mContext, false, FUNID1, this);
    }

    private void loadDataIdxnotice() {  // 轮播信息
        HttpRequest.Get_Idxnotice(mContext, false, FUNID2, this);
    }

    private void loadDataIdxline() {  // 获取线路
        HttpRequest.Get_Idxline(mContext, false, FUNID3, this);
    }

    private void loadDataIdxnews() {
        HttpRequest.Get_Idxnews(mContext, false, FUNID4, this);
    }

    private void loadDataLinecity1() {
        HttpRequest.Get_Linecity1(mContext, true, FUNID5, this);
    }

    /**
     * Position of the next notice title to show; reset by each successful notice response.
     */
    private int index = 0;
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // An empty list stops the loop, because no new message is scheduled. When
                    // index reaches the size it goes back to 0 without changing the text. So with
                    // three titles, shown at ticks 0, 1 and 2, the last title stays for 4 seconds
                    // before the first returns.
                    if (!StringUtils.isEmpty(list_Home_Idxnotice)) {
                        if (index < list_Home_Idxnotice.size()) {
                            m_notice.setText(list_Home_Idxnotice.get(index).getTitle());
                            // The tag stores the index of the shown title, because index has
                            // already moved on by the time the user taps; a tap opens that notice
                            // in the web view.
                            m_notice.setTag(index);
                            m_notice.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A failed tag parse or a list lookup error is caught and the
                                    // tap then does nothing.
                                    try {
                                        int indexTemp = Integer.parseInt(v.getTag().toString());
                                        Intent intent = new Intent(mContext, WebviewActivity.class);
                                        intent.putExtra("name", list_Home_Idxnotice.get(indexTemp).getTitle());
                                        intent.putExtra("time", list_Home_Idxnotice.get(indexTemp).getCreateTime());
                                        intent.putExtra("id", list_Home_Idxnotice.get(indexTemp).getID());
                                        intent.putExtra("action", "idxnewsd");
                                        startActivity(intent);

                                    } catch (Exception ex){

                                    }

                                }
                            });
                            index++;
                        } else {
                            index = 0;
                        }
                        sendEmptyMessageDelayed(1, 2000);
                    }

                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Picker row handler: it closes the popup and reads the SearchCity from the tag on the row's
     * m_name view. "不限" saves an empty city and shows the placeholder, but its ID is still saved.
     */
    private AdapterView.OnItemClickListener listenerCity = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent,
                                View view, int position, long id) {
            pop_City.dismiss();
            SearchCity result = (SearchCity) view
                    .findViewById(R.id.m_name).getTag();
            cityF = "不限".equals(result.getCity()) ? "" : result.getCity();
            if("不限".equals(result.getCity())) {
                m_city.setText("城市");
            }else{
                m_city.setText(result.getCity());
            }
            MyShared.SetStringShared(mContext, "user.default.cityF", cityF);
            MyShared.SetStringShared(mContext, "user.default.cityFId", result.getID());
            // Set so the next onResume or onHiddenChanged reloads the label from preferences, even
            // though it has already been set here.
            isChangeCity = true;
        }
    };
    /**
     * Last city name reported by the location client.
     */
    String cityStr = "";

    @Override
    public void onResume() {
        super.onResume();
        if (isChangeCity) {
            isChangeCity = false;
            cityF = MyShared.GetStringShared(mContext, "user.default.cityF");

            m_city.setText(StringUtils.isEmpty(cityF) ? "城市" : cityF);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isChangeCity) {
            isChangeCity = false;
            cityF = MyShared.GetStringShared(mContext, "user.default.cityF");

            m_city.setText(StringUtils.isEmpty(cityF) ? "城市" : cityF);
        }
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            cityStr = location.getCity();
            System.out.println("cityStr:"+cityStr);
            if (StringUtils.isEmpty(cityStr))  // 定位到的城市为空退出
                return;

            if (listSearchCityF != null) {  // 城市列表不能为空

                boolean isExist = false;
                for (SearchCity searchCity : listSearchCityF) {
                    // Matches by containment, so a located name "North Bay City" matches a list
                    // entry "North Bay". The first matching entry wins and replaces any city
                    // already saved; with no match the fixed fallback city is saved with ID "1".
                    if (cityStr.contains(searchCity.getCity())) {
                        isExist = true;
                        cityF = searchCity.getCity();
                        m_city.setText(cityF);
                        MyShared.SetStringShared(mContext, "user.default.cityF", cityF);
                        MyShared.SetStringShared(mContext, "user.default.cityFId", searchCity.getID());
                        isChangeCity = true;
                        break;
                    }
                }
                if (!isExist) {
                    cityF = "九江市";
                    m_city.setText(cityF);
                    MyShared.SetStringShared(mContext, "user.default.cityF", cityF);
                    MyShared.SetStringShared(mContext, "user.default.cityFId", "1");
                    isChangeCity = true;
                }
            }
        }
    }
}
