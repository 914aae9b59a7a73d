/*
 * Binds Home_Idxline entries to list rows showing a cover image, line name, route and length,
 * start date, price and two status images. getView reuses convertView when one is offered,
 * inflates the row layout otherwise, and fills the row from the entry at that position. The
 * constructor keeps the list it is given rather than a copy, so the owner edits that list and then
 * calls notifyDataSetChanged.
 */
package com.galnorix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnorix.activity.R;
import com.galnorix.entity.Home_Idxline;
import com.galnorix.util.CustomListener;
import com.galnorix.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeIdxlineAdapter extends BaseAdapter {
    
    private Context context;
    private LayoutInflater listContainer;
    private List<Home_Idxline> listItems;
    private int itemViewResource;
    private CustomListener listener;
    
    public HomeIdxlineAdapter(Context context, List<Home_Idxline> data, int resource, CustomListener listener) {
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
        // A row is inflated only when no recycled view is offered; a recycled row keeps what was
        // set on it until the lines below overwrite it.
        if (convertView == null) {
            convertView = listContainer.inflate(itemViewResource, null);
        }
        ImageView m_img = ViewHolder.get(convertView, R.id.m_img);
        ImageView m_line_type = ViewHolder.get(convertView, R.id.m_line_type);
        TextView m_title = ViewHolder.get(convertView, R.id.m_title);
        TextView m_cityft = ViewHolder.get(convertView, R.id.m_cityft);
        TextView m_time = ViewHolder.get(convertView, R.id.m_time);
        TextView m_price = ViewHolder.get(convertView, R.id.m_price);
        ImageView m_type = ViewHolder.get(convertView, R.id.m_type);
        
        final Home_Idxline result = listItems.get(position);
        
        // The image loader fetches the picture from the entry's URL and sets it asynchronously.
        ImageLoader.getInstance().displayImage(result.getImgUrl(), m_img);
        m_title.setText(result.getLineName());
        m_cityft.setText("去返：" + result.getCityF() + "-" + result.getCityT() + "　" + result.getDays() + "天");
        m_time.setText(result.getStartDate());
        m_price.setText(result.getPrice1());
        // Line types "1" to "4" each pick a corner image; any other value leaves the image view
        // unchanged.
        if ("1".equals(result.getLineType())) {
            m_line_type.setImageResource(R.drawable.home_corner_mark);
        } else if ("2".equals(result.getLineType())) {
            m_line_type.setImageResource(R.drawable.home_corner_mark01);
        } else if ("3".equals(result.getLineType())) {
            m_line_type.setImageResource(R.drawable.home_corner_mark02);
        } else if ("4".equals(result.getLineType())) {
            m_line_type.setImageResource(R.drawable.home_corner_mark03);
        }
        
        // Flags "1", "2" and "3" each pick a status image; any other value leaves the image view
        // unchanged.
        if ("1".equals(result.getFlag())) {
            // 立即预订
            m_type.setImageResource(R.drawable.home_reserve);
        } else if ("2".equals(result.getFlag())) {
            // 已满团
            m_type.setImageResource(R.drawable.home_full_up);
        } else if ("3".equals(result.getFlag())) {
            // 已过期
            m_type.setImageResource(R.drawable.home_cut_off);
        }
        
        return convertView;
    }
    
}
