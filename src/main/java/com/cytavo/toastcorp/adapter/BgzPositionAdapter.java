/*
 * Feeds a list with one row per BgzPositionBean, showing its position name, exposure count and
 * average salary in three TextViews. The inflater is taken from the given activity at
 * construction. getView reuses recycled rows through a ViewHolder kept as the row's tag, so
 * findViewById runs only when a new row is inflated.
 */
package com.cytavo.toastcorp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.activity.BgzCompanyJobListActivity;
import com.cytavo.toastcorp.bean.BgzPositionBean;

import java.util.List;

public class BgzPositionAdapter extends BaseAdapter {
    private BgzCompanyJobListActivity activity;
    private List<BgzPositionBean> positions;
    private LayoutInflater inflater;

    public BgzPositionAdapter(BgzCompanyJobListActivity activity,
	    List<BgzPositionBean> positions) {
	this.activity = activity;
	this.positions = positions;
	this.inflater = (LayoutInflater) activity.getSystemService(
		Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
	return this.positions.size();
    }

    @Override
    public Object getItem(int index) {
	return this.positions.get(index);
    }

    @Override
    public long getItemId(int position) {
	// The list index doubles as the item id, so ids shift whenever the list contents change.
	return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup viewGroup) {
	ViewHolder holder;
	if (v == null) {
	    // Inflated with a null parent, so the parent does not apply the layout params of the XML
	    // root.
	    v = this.inflater.inflate(R.layout.bgz_company_job_list_item, null);
	    holder = new ViewHolder();
	    holder.positionNameView = (TextView) v.findViewById(
		    R.id.positionName);
	    holder.exposureCountView = (TextView) v.findViewById(
		    R.id.exposureCount);
	    holder.salaryAvgView = (TextView) v.findViewById(R.id.salaryAvg);
	    // The holder is stored as the tag so that the else branch can recover it from a recycled
	    // row without new lookups.
	    v.setTag(holder);
	} else {
	    holder = (ViewHolder) v.getTag();
	}
	holder.positionNameView.setText(
		positions.get(position).getPositionName());
	holder.exposureCountView.setText(
		positions.get(position).getExposureCount());
	holder.salaryAvgView.setText(positions.get(position).getSalaryAvg());
	return v;
    }

    /**
     * 视图持有者
     */
    private final class ViewHolder {
	/**
	 * 职位名字控件
	 */
	TextView positionNameView;
	/**
	 * 浏览次数控件
	 */
	TextView exposureCountView;
	/**
	 * 平均薪酬控件
	 */
	TextView salaryAvgView;
    }
}
