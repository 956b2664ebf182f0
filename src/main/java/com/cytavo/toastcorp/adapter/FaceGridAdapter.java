/*
 * Fills one grid page of chat stickers, where each cell shows a mood's short name and, for GIF
 * links, an animated image loaded through the supplied FinalBitmap. Cells are recycled through a
 * ViewHolder stored as the view tag, and bindView rebinds the current mood on every getView call.
 */
package com.cytavo.toastcorp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.bean.MoodBean;
import com.cytavo.toastcorp.bean.MoodBean.Mood;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import pl.droidsonroids.gif.GifImageView;

public class FaceGridAdapter extends BaseAdapter {

    public class ViewHolder {
        public GifImageView gifImage;
        TextView name;
    }

     FinalBitmap bitmapLoader;
     Bitmap placeholder = null;
     private Context context;
     /**
      * Kept as passed, so when FacePagerAdapter hands in a subList the grid reads through to the
      * pager's source list.
      */
     private List<Mood> moods;

    public int displayType;
    ViewGroup.LayoutParams layoutParams = null;

    public FaceGridAdapter(Context context, List<Mood> moods,FinalBitmap bitmapLoader,int type) {
        this.context = context;
        this.bitmapLoader=bitmapLoader;

        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        if (moods == null) {
            this.moods = new ArrayList<MoodBean.Mood>();
        } else {
            this.moods = moods;
        }
        displayType=type;

        placeholder = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.bg_no_logo);
    }

    @Override
    public int getCount() {
        return moods.size();
    }

    @Override
    public Object getItem(int position) {
        return moods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.face_gird_item, null);

            holder.gifImage = (GifImageView) convertView
                    .findViewById(R.id.iv_item_gif);
            holder.name = (TextView) convertView.findViewById(R.id.shortName);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindView(position, holder);
        return convertView;
    }

    private void bindView(int position, ViewHolder holder) {
        if (holder != null) {
            try {
                Mood item = moods.get(position);
                if (item != null) {

                    String url = item.getPicUrl();
                    if (!TextUtils.isEmpty(url) && url.startsWith("http:")) {
                        // 显示GIF
                        if (url.endsWith("gif")) {
                            // A URL not ending in lowercase gif leaves the image view's visibility
                            // and content as they were.
                            holder.gifImage.setVisibility(View.VISIBLE);

                            bitmapLoader.displayGif(holder.gifImage, url);
                        }

                    }
                    // An empty name leaves the text view as it was rather than clearing it.
                    if (!TextUtils.isEmpty(item.getName())) {
                        holder.name.setText(item.getName());
                    }
                }

            } catch (Exception e) {
            }
        }
    }


}
