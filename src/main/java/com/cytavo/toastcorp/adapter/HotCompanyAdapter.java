/*
 * Shows hot companies, each cell holding a logo loaded through FinalBitmap and a short name. A
 * null list is replaced by an empty one, so getCount returns 0 instead of failing. One default
 * logo bitmap is decoded in the constructor and shared by all rows. getView recycles rows through
 * ViewHolder and leaves binding to bindHolder. bindHolder also attaches a HotCompanyClickListener
 * to the logo, and that listener reads this adapter's context and sourceType.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.bean.HotCompany;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class HotCompanyAdapter extends BaseAdapter {
    Context context;
    FinalBitmap bitmap;
    private List<HotCompany> companies;
    /**
     * Read by HotCompanyClickListener: 1 logs a bare analytics event, and any other value logs the
     * company-page event with a parameter map.
     */
    public int sourceType;
    ViewGroup.LayoutParams layoutParams = null;
    Bitmap defaultLogo = null;

    public HotCompanyAdapter(Context context, List<HotCompany> companies,
            FinalBitmap bitmap, int sourceType) {
        this.context = context;
        this.bitmap = bitmap;
        if (companies == null) {
            this.companies = new ArrayList<HotCompany>();
        } else {
            this.companies = companies;
        }
        this.sourceType = sourceType;
        // Decoded once here rather than on every bind; every row shows this same bitmap.
        defaultLogo = BitmapFactory.decodeResource(this.context.getResources(),
                R.drawable.bg_no_logo);
    }

    @Override
    public int getCount() {
        return this.companies.size();
    }

    @Override
    public Object getItem(int position) {
        return this.companies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View v = convertView;
        if (v == null) {
            holder = new ViewHolder();
            v = LayoutInflater.from(this.context).inflate(R.layout.indexitemview, null);
            holder.logoView = (ImageView) v.findViewById(R.id.company_logo);
            holder.shortNameView = (TextView) v.findViewById(R.id.shortName);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        bindHolder(position, holder);
        return v;
    }

    // 设置数据
    private void bindHolder(int position, ViewHolder holder) {
        if (holder != null) {
            try {

                // Any exception thrown while binding, such as an index out of range, is caught
                // below and ignored, and the row is returned partly bound.
                HotCompany bean = this.companies.get(position);
                if (bean != null) {
                    String logo = bean.getLogo();
                    // defaultLogo is passed as both the image shown while loading and the image
                    // shown on failure.
                    bitmap.display(holder.logoView, logo, defaultLogo, defaultLogo);
                    holder.logoView.setOnClickListener(new HotCompanyClickListener(this, bean));
                    // When the short name is empty the TextView is left untouched, so it keeps
                    // whatever text the recycled row already had.
                    if (!TextUtils.isEmpty(bean.getShortName())) {
                        holder.shortNameView.setText(bean.getShortName());
                    }

                }
            } catch (Exception e) {
            }
        }
    }

    public class ViewHolder {
        public ImageView logoView;
        TextView shortNameView;
    }
}
