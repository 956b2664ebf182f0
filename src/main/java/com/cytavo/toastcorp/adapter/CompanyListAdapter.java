/*
 * Binds a list of company info beans to the rows of a job-company list, each showing a logo loaded
 * through FinalBitmap, the company name, an exposure count and an average salary. getView inflates
 * a row only when no recycled view is given, caches its four child views in a holder kept as the
 * view's tag, and refills them on every call. The adapter keeps the caller's list reference rather
 * than a copy, so later changes to that list appear once the adapter is notified.
 */
package com.cytavo.toastcorp.adapter;

import android.app.Service;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.activity.BgzJobCompanyListActivity;
import com.cytavo.toastcorp.bean.BgzBasicInfoBean;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class CompanyListAdapter extends BaseAdapter {

	private FinalBitmap bitmap;
	
	private LayoutInflater inflater;
	
	private BgzJobCompanyListActivity activity;
	
	private List<BgzBasicInfoBean> companies;

	public CompanyListAdapter(BgzJobCompanyListActivity activity,
			List<BgzBasicInfoBean> companies) {
		this.activity = activity;
		this.companies = companies;
		// Inflater taken from the activity's system service; it is created once and reused for
		// every row.
		inflater = (LayoutInflater) activity.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		bitmap = FinalBitmap.create(this.activity);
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
		// Row ids are just positions, so an id changes when items are inserted or removed before
		// it.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		CompanyListViewHolder holder;
		if(view == null){
			// Inflating with a null parent means the root layout parameters from the item layout
			// are not applied to the row.
			view = inflater.inflate(R.layout.bgz_job_company_list_item, null);
			holder = new CompanyListViewHolder();
			holder.headerIv = (ImageView) view.findViewById(R.id.iv_header);
			holder.companyNameTv = (TextView) view.findViewById(R.id.companyName);
			holder.exposureCountTv = (TextView) view.findViewById(R.id.exposureCount);
			holder.salaryAvgTv = (TextView) view.findViewById(R.id.salaryAvg);
			view.setTag(holder);
		}else {
			holder = (CompanyListViewHolder) view.getTag();
		}
		
		// Every field is rewritten on each call because a recycled row still shows the previous
		// company's logo and text.
		bitmap.display(holder.headerIv, companies.get(position).getCompanyLogo());
		holder.companyNameTv.setText(companies.get(position).getCompanyName());
		// Appending to a StringBuilder turns the count into text; an int passed straight to
		// setText would be read as a string resource id.
		holder.exposureCountTv.setText(new StringBuilder().append(companies.get(position).getExposureCount()).toString());
		holder.salaryAvgTv.setText(new StringBuilder().append(companies.get(position).getSalaryAvg()).toString());
		
		return view;
	}
	
	/**
	 * Holder for the four child views, stored as the row's tag so findViewById runs only when a
	 * row is first inflated.
	 */
	private final class CompanyListViewHolder{
		ImageView headerIv;
		TextView companyNameTv;
		TextView exposureCountTv;
		TextView salaryAvgTv;
	}
}
