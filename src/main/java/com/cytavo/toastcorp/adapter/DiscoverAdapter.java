/*
 * Backs a grid of recommended places in which each cell shows a title and an image loaded by the
 * supplied FinalBitmap. A tap is handled by DiscoverItemClickListener, which reads the adapter's
 * context. The list passed in is kept, not copied, so addItems and clearItems change the caller's
 * list as well, and each change calls notifyDataSetChanged so the grid redraws.
 */
package com.cytavo.toastcorp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.bean.RecommendPlaceDiscover;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class DiscoverAdapter extends BaseAdapter {
    public class ViewHolder {
        public ImageView image;
        public TextView name;
    }

    /**
     * The constructor always replaces this list, on both the null and the non-null path.
     */
    List<RecommendPlaceDiscover> items = new ArrayList<RecommendPlaceDiscover>();
    Context context;
    FinalBitmap bitmapLoader;

    private Bitmap placeholder;

    public DiscoverAdapter(Context context, List<RecommendPlaceDiscover> items, FinalBitmap bitmapLoader) {
        this.context = context;
        this.bitmapLoader = bitmapLoader;
        if (items == null) {
            this.items = new ArrayList<RecommendPlaceDiscover>();
        } else {
            this.items = items;
        }

        placeholder = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.bg_no_logo);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void addItems(List<RecommendPlaceDiscover> moreItems) {
        // Null or empty batches are ignored and trigger no redraw.
        if (moreItems != null && moreItems.size() > 0) {
            this.items.addAll(moreItems);
            notifyDataSetChanged();
        }
    }

    public void clearItems() {
        this.items.clear();

        notifyDataSetChanged();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.dis_h5_grid_item, null);

            holder.image = (ImageView) convertView
                    .findViewById(R.id.iv_image);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Binding runs for both fresh and recycled cells, so each cell gets its current item's
        // title, image and listener.
        bindView(position, holder, convertView);
        return convertView;
    }

    private void bindView(int position, ViewHolder holder, View view) {
        RecommendPlaceDiscover item = items.get(position);

        // For a null item nothing is rebound, so a recycled cell keeps the title, image and click
        // target of the item it showed before.
        if (item != null) {
            holder.name.setText(item.getTitle());

            bitmapLoader.display(holder.image, item.getPicUrl());
            // A new listener per bind replaces the one left from the cell's previous item.
            view.setOnClickListener(new DiscoverItemClickListener(this,item));
        }
    }
}
