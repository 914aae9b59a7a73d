/*
 * Lists the price types of a reservation. Each row shows a sell price, a struck-through market
 * price and a quantity stepper. The minus and plus buttons do not change quantities themselves.
 * They report the row's Line_Reserve_PriceType to the CustomListener given in the constructor. The
 * count shown changes only after the owner updates the entry and the list is redrawn.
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
import com.galnorix.entity.Line_Reserve_PriceType;
import com.galnorix.util.CustomListener;
import com.galnorix.util.MyToast;
import com.galnorix.util.ViewHolder;

import java.util.List;

public class LinePriceTypeAdapter extends BaseAdapter {
    
    private Context context;
    private LayoutInflater listContainer;
    private List<Line_Reserve_PriceType> listItems;
    private int itemViewResource;
    private CustomListener listener;
    
    public LinePriceTypeAdapter(Context context, List<Line_Reserve_PriceType> data, int resource, CustomListener listener) {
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
        ImageView m_jian = ViewHolder.get(convertView, R.id.m_jian);
        TextView m_count = ViewHolder.get(convertView, R.id.m_count);
        ImageView m_jia = ViewHolder.get(convertView, R.id.m_jia);
        
        final Line_Reserve_PriceType result = listItems.get(position);
        
        m_name.setText(result.getUName());
        // Example: a sell price of 299 shows as "￥299元/人".
        m_price1.setText("￥" + result.getSellPrice() + "元/人");
        m_price2.setText("￥" + result.getMarketPrice() + "元/人");
        // Crosses out the market price text.
        m_price2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        m_jian.setTag(result);
        // New listeners are created on every bind and capture the current entry, so a recycled row
        // acts on the item it now shows.
        m_jian.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // A decrease is reported with code 1 only while the quantity is above zero; at
                // zero a toast appears and the listener is not called.
                if (result.getQuantity() > 0) {
                    listener.onCustomListener(1, result, 0);
                } else {
                    MyToast.showShortToast(context, "数量不能再少了");
                }
            }
        });
        // The count shows the entry's quantity at bind time.
        m_count.setText(result.getQuantity() + "");
        m_jia.setTag(result);
        m_jia.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // An increase is reported with code 2 and no upper limit is checked here; the
                // third argument is 0 in both calls.
                listener.onCustomListener(2, result, 0);
            }
        });
        return convertView;
    }
    
}
