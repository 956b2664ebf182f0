/*
 * Lists the companies a user follows, showing each logo loaded through FinalBitmap, the company
 * name, and a badge when the company has new items. Rows are recycled through a ViewHolder held in
 * the view tag.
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
import com.cytavo.toastcorp.bean.FollowCompany;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class FollowCompanyAdapter extends BaseAdapter {
    public static class ViewHolder {
        ImageView logo;
        TextView  nameView;
        ImageView newBadge;
    }

    private List<FollowCompany> companies;
    private Context context;
    private FinalBitmap bitmapLoader;

    public FollowCompanyAdapter(Context context, List<FollowCompany> companies, FinalBitmap bitmapLoader) {
        this.context = context;
        // Neither null-checked nor copied, so a null list makes getCount throw, and later changes
        // to the list show after notifyDataSetChanged.
        this.companies = companies;
        this.bitmapLoader = bitmapLoader;
    }

    @Override
    public int getCount() {
        return companies.size();
    }

    @Override
    public Object getItem(int position) {
        return companies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.item_followcompany, null);

            holder=new ViewHolder();
            holder.logo=(ImageView)convertView.findViewById(R.id.company_logo);
            holder.nameView=(TextView)convertView.findViewById(R.id.item_company_name);
            holder.newBadge=(ImageView)convertView.findViewById(R.id.item_new_num);

            convertView.setTag(holder);
        }
        else{
            holder=(ViewHolder)convertView.getTag();
        }
        FollowCompany company =companies.get(position);

        // Decoded again on every getView and given to the loader in both bitmap slots of display.
        Bitmap placeholder=BitmapFactory.decodeResource(context.getResources(),
                R.drawable.bg_no_logo);
        bitmapLoader.display(holder.logo, company.logo, placeholder, placeholder);

        holder.nameView.setText(company.companyName);

        // Any positive count shows the badge, while zero or a negative count hides it; the
        // explicit GONE clears a badge left by a recycled row.
        if(company.newNum>0){
            holder.newBadge.setVisibility(View.VISIBLE);
        }else{
            holder.newBadge.setVisibility(View.GONE);
        }
        return convertView;
    }
}
