/*
 * Shows a detail page with a title, a creation time, an optional banner image and HTML content in
 * a WebView. onCreate reads name, time, id and action from the intent and fills the header from
 * name and time. It then requests the detail using id and action. dataSuccess overwrites the
 * header from the first returned Home_WebviewDetail and loads its HTML; if the request fails, the
 * intent values stay on screen.
 */
package com.galnorix.activity.other;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnorix.activity.R;
import com.galnorix.common.BaseAsyncTaskInterface;
import com.galnorix.common.BaseTitleActivity;
import com.galnorix.common.HttpRequest;
import com.galnorix.entity.Home_WebviewDetail;
import com.galnorix.http.ResultList;
import com.galnorix.util.MyToast;
import com.galnorix.util.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/** 
 * 网页详细/webview
 */
public class WebviewActivity extends BaseTitleActivity implements View.OnClickListener, BaseAsyncTaskInterface {
    
    /**
     * CODE_APP_WEBVIEWDETAIL = 100;//网页详细
     */
    private final int FUNID1 = 100;
    private TextView m_name, m_time;
    private ImageView m_banner;
    private WebView m_webview;
    /**
     * onCreate overwrites these empty-string defaults; getStringExtra returns null for a missing
     * extra, which is why initData tests with TextUtils.isEmpty.
     */
    private String name = "", time = "", id = "", action = "";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        name = getIntent().getStringExtra("name");
        time = getIntent().getStringExtra("time");
        id = getIntent().getStringExtra("id");
        action = getIntent().getStringExtra("action");
        setTitle("详细");
        updateSuccessView();
        initView();
        initData();
        loadDataWebviewDetail();
    }
    
    private void initView() {
        m_name = getViewById(R.id.m_name);
        m_time = getViewById(R.id.m_time);
        m_banner = getViewById(R.id.m_banner);
        m_webview = getViewById(R.id.m_webview);
    }
    
    private void initData() {
        
        // A missing name leaves the layout's own text in place.
        if (!TextUtils.isEmpty(name)) {
            m_name.setText(name);
        }
        // The time view is hidden when no time was passed. dataSuccess later sets its text and
        // shows it.
        if (!TextUtils.isEmpty(time)) {
            m_time.setText("创建时间：" + time);
        } else {
            m_time.setVisibility(View.GONE);
        }
        
        // Turns off the web view's scroll bars, zoom gestures and zoom controls; UTF-8 is the
        // fallback encoding for markup that declares none.
        m_webview.setHorizontalScrollBarEnabled(false);
        m_webview.setVerticalScrollBarEnabled(false);
        m_webview.getSettings().setSupportZoom(false);
        m_webview.getSettings().setBuiltInZoomControls(false);
        m_webview.getSettings().setDefaultTextEncodingName("UTF-8");
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
    
    @Override
    public int getMainLayout() {
        return R.layout.activity_webviewdetail;
    }
    
    @Override
    public void dataSubmit(int funId) {
        
    }
    
    @Override
    public Object dataParse(int funId, String json) throws Exception {
        Object result = null;
        switch (funId) {
        
            case FUNID1:// 网页
                result = ResultList.parse(json, new TypeToken<List<Home_WebviewDetail>>() {}.getType());
                break;
        
            default:
                break;
        }
        return result;
    }
    
    @Override
    public void dataSuccess(int funId, Object result) {
        switch (funId) {
        
            case FUNID1:
                ResultList mResult = (ResultList) result;
                // Only the error code "0" counts as success; any other value is shown as a toast
                // and the header keeps the intent values.
                if ("0".equals(mResult.getError())) {
                    ArrayList<Home_WebviewDetail> entityList = (ArrayList<Home_WebviewDetail>) mResult.getResult();
                    if (!StringUtils.isEmpty(entityList)) {
                        // Only the first element is used; any further entries are ignored.
                        Home_WebviewDetail entity = entityList.get(0);
                        if (entity != null) {
                            // Server values replace the title and time taken from the intent, and
                            // the time view is shown even if initData hid it.
                            m_name.setText(entity.getTitle());
                            m_time.setText("创建时间：" + entity.getCreateTime());
                            m_time.setVisibility(View.VISIBLE);
                            // The banner is hidden when the image URL is empty; otherwise it is
                            // shown and the image loader sets the picture asynchronously.
                            if (StringUtils.isEmpty(entity.getImgUrl())) {
                                m_banner.setVisibility(View.GONE);
                            } else {
                                m_banner.setVisibility(View.VISIBLE);
                                ImageLoader.getInstance().displayImage(entity.getImgUrl(), m_banner);
                            }
                            // The style rule scales every img to the view width and keeps its
                            // aspect ratio, and the div sets gray 14px text. The details string is
                            // inserted as raw HTML, so any markup in it is rendered.
                            String contentStr = "<style>img{width:100%;height:auto;}</style><div style=\"color:#666666; font-size:14px\">" + entity.getDetails() + "</div>";
                            // The markup goes in as data, not as a URL, so a '#' or '%' in it
                            // stays text.
                            m_webview.loadDataWithBaseURL(null, contentStr, "text/html", "UTF-8", null);
                        }
                    }
                } else {
                    MyToast.showLongToast(WebviewActivity.this, mResult.getError());
                }
                break;
            default:
                break;
        }
    }
    
    @Override
    public void dataError(int funId) {
        
    }
    
    private void loadDataWebviewDetail() {
        // id and action are passed exactly as read from the intent, so either may be null.
        HttpRequest.Get_WebviewDetail(WebviewActivity.this, false, FUNID1, WebviewActivity.this, id, action);
    }
    
}
