/*
 * Binds Line_Lineplan entries to rows that show a day label, meal and hotel text, and two WebViews
 * holding HTML for the entry's title and details. Each getView configures both web views and loads
 * new markup into them. A recycled row shows the new entry once those loads finish. The
 * constructor keeps the list it is given, so the owner changes it and calls notifyDataSetChanged.
 */
package com.galnorix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnorix.activity.R;
import com.galnorix.entity.Line_Lineplan;
import com.galnorix.util.CustomListener;
import com.galnorix.util.ViewHolder;

import java.util.List;

public class HomeLineplanAdapter extends BaseAdapter {
    
    private Context context;
    private LayoutInflater listContainer;
    private List<Line_Lineplan> listItems;
    private int itemViewResource;
    private CustomListener listener;
    
    public HomeLineplanAdapter(Context context, List<Line_Lineplan> data, int resource, CustomListener listener) {
        super();
        this.context = context;
        this.listContainer = LayoutInflater.from(context);
        this.itemViewResource = resource;
        this.listItems = data;
        this.listener = listener;
    }
    
    @Override
    public int getCount() {
        return listItems.size();
    }
    
    @Override
    public Object getItem(int position) {
        return null;
    }
    
    @Override
    public long getItemId(int position) {
        return 0;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = listContainer.inflate(itemViewResource, null);
        }
        TextView m_day = ViewHolder.get(convertView, R.id.m_day);
        WebView m_name = ViewHolder.get(convertView, R.id.m_name);
        WebView m_description = ViewHolder.get(convertView, R.id.m_description);
        TextView m_meal = ViewHolder.get(convertView, R.id.m_meal);
        TextView m_room = ViewHolder.get(convertView, R.id.m_room);
        
        final Line_Lineplan result = listItems.get(position);
        // Settings are applied on every bind because the row may have just been inflated; on a
        // recycled row they set the same values again.
        m_name.setHorizontalScrollBarEnabled(false);
        m_name.setVerticalScrollBarEnabled(false);
        m_name.getSettings().setSupportZoom(false);
        m_name.getSettings().setBuiltInZoomControls(false);
        m_name.getSettings().setDefaultTextEncodingName("UTF-8");
        m_description.setHorizontalScrollBarEnabled(false);
        m_description.setVerticalScrollBarEnabled(false);
        m_description.getSettings().setSupportZoom(false);
        m_description.getSettings().setBuiltInZoomControls(false);
        m_description.getSettings().setDefaultTextEncodingName("UTF-8");
        
        // Example: day 3 gives "D3"; the meal and room texts get their fixed prefixes.
        m_day.setText("D" + result.getDay());
        m_meal.setText("三餐：" + result.getMeal());
        m_room.setText("酒店：" + result.getRoom());
        
        // Title2 is inserted as raw HTML inside a gray 14px div, so any markup in it is rendered.
        String contentStr = "<div style=\"color:#666666; font-size:14px\">" + result.getTitle2() + "</div>";
        
        // The markup goes in as data, not as a URL, so a '#' or '%' in it stays text.
        m_name.loadDataWithBaseURL(null, contentStr, "text/html", "UTF-8", null);
        String contentStr1 = "<div style=\"color:#666666; font-size:14px\">" + result.getDetails() + "</div>";
        
        // Details use the same wrapper, so the two web views share one text style.
        m_description.loadDataWithBaseURL(null, contentStr1, "text/html", "UTF-8", null);
        return convertView;
    }
    
}
