/*
 * Binds Home_Idxnews entries to rows showing an image, a title and a summary, reusing convertView
 * when one is offered and inflating the row layout otherwise. The constructor keeps the list it is
 * given, so edits to that list appear after notifyDataSetChanged.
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
import com.galnorix.entity.Home_Idxnews;
import com.galnorix.util.CustomListener;
import com.galnorix.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeIdxnewsAdapter extends BaseAdapter {
    
    private Context context;
    private LayoutInflater listContainer;
    private List<Home_Idxnews> listItems;
    private int itemViewResource;
    private CustomListener listener;
    
    public HomeIdxnewsAdapter(Context context, List<Home_Idxnews> data, int resource, CustomListener listener) {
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
        // A row is inflated only when no recycled view is offered; all three views are then
        // overwritten for the current entry, so nothing from an earlier entry remains.
        if (convertView == null) {
            convertView = listContainer.inflate(itemViewResource, null);
        }
        ImageView m_img = ViewHolder.get(convertView, R.id.m_img);
        TextView m_title = ViewHolder.get(convertView, R.id.m_title);
        TextView m_description = ViewHolder.get(convertView, R.id.m_description);
        
        final Home_Idxnews result = listItems.get(position);
        
        // The image loader fetches the picture from the entry's URL and sets it asynchronously.
        ImageLoader.getInstance().displayImage(result.getImgUrl(), m_img);
        m_title.setText(result.getTitle());
        m_description.setText(result.getSummary());
        
        return convertView;
    }
    
}
