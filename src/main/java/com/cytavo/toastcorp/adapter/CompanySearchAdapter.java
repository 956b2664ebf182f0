/*
 * Shows a list of companies as one-line rows holding each company's short name. A new row stores
 * its only TextView as its tag, so recycled rows skip findViewById, and the list passed in is used
 * directly, not copied.
 */
package com.cytavo.toastcorp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.bean.Company;

import java.util.List;

/**
 * @ClassName: CompanySearchAdapter 
 * @Description: 公司搜索列表
 * 
 */
public class CompanySearchAdapter extends BaseAdapter {
	
	private List<Company> companies;
	private Context context;
	
	
	public CompanySearchAdapter(Context context, List<Company> companies) {
		this.context = context;
		this.companies = companies;
	}
	
	@Override
	public int getCount() {
		return companies.size();
	}
	
	@Override
	public Object getItem(int arg0) {
		return companies.get(arg0);
	}
	
	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	
	@Override
	public View getView(int index, View convertView, ViewGroup arg2) {
		// The tag is the TextView itself rather than a holder object, since the row has only this
		// one field to fill.
		TextView tv= null;
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.companysearch_item1, null);
			tv = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(tv);
		}else{
			tv = (TextView) convertView.getTag();
		}
		// Text is reset on every call because a recycled row still holds an earlier company's
		// name.
		tv.setText(companies.get(index).shortName);
		return convertView;
	}
	
}
