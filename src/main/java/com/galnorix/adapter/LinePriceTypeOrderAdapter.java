/*
 * Shows the price types of an order, one row per Order_List_Detail_Order, with name, sell price
 * and quantity. It uses the stepper row views but attaches no click handlers and hides the market
 * price, so quantities cannot be changed from these rows.
 */
package com.galnorix.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnorix.activity.R;
import com.galnorix.entity.Order_List_Detail_Order;
import com.galnorix.util.CustomListener;
import com.galnorix.util.ViewHolder;

import java.util.List;

public class LinePriceTypeOrderAdapter extends BaseAdapter {
    
    private Context context;
    private LayoutInflater listContainer;
    private List<Order_List_Detail_Order> listItems;
    private int itemViewResource;
    private CustomListener listener;
    
    public LinePriceTypeOrderAdapter(Context context, List<Order_List_Detail_Order> data, int resource, CustomListener listener) {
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
        TextView m_name = ViewHolder.get(convertView, R.id.m_name);
        TextView m_price1 = ViewHolder.get(convertView, R.id.m_price1);
        TextView m_price2 = ViewHolder.get(convertView, R.id.m_price2);
        TextView m_price2_tip = ViewHolder.get(convertView, R.id.m_price2_tip);
        ImageView m_jian = ViewHolder.get(convertView, R.id.m_jian);
        TextView m_count = ViewHolder.get(convertView, R.id.m_count);
        ImageView m_jia = ViewHolder.get(convertView, R.id.m_jia);
        
        final Order_List_Detail_Order result = listItems.get(position);
        
        m_name.setText(result.getUName());
        m_price1.setText("￥" + result.getSellPrice() + "元/人");
        // INVISIBLE keeps the hidden views' space in the layout, so the other views stay where
        // they would be if the price were shown.
        m_price2.setVisibility(View.INVISIBLE);
        // The strike-through flag is still set, so the price would appear crossed out if it were
        // made visible.
        m_price2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        m_price2_tip.setVisibility(View.INVISIBLE);
        // The quantity is shown as plain text; nothing in this row changes it.
        m_count.setText(result.getQty() + "");
        return convertView;
    }
    
}
