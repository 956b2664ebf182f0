/*
 * Shows a list of schools as one-line rows, each with the school's short name. A newly inflated
 * row keeps its single TextView as its tag so reused rows skip the lookup, and the caller's list
 * is read directly on every call.
 */
package com.cytavo.toastcorp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.bean.School;

import java.util.List;

/**
 * @ClassName: SchoolSearchAdapter 
 * @Description: 学校搜索列表
 * 
 */
public class SchoolSearchAdapter extends BaseAdapter {
	
	private List<School> schools;
	private Context context;
	
	
	public SchoolSearchAdapter(Context context, List<School> schools) {
		this.context = context;
		this.schools = schools;
	}
	
	@Override
	public int getCount() {
		return schools.size();
	}
	
	@Override
	public Object getItem(int arg0) {
		return schools.get(arg0);
	}
	
	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	
	@Override
	public View getView(int index, View convertView, ViewGroup arg2) {
		// The tag is the TextView itself rather than a holder object, since the row has only one
		// field to fill.
		TextView tv = null;
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_search_company, null);
			tv = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(tv);
		}else{
			tv = (TextView) convertView.getTag();
		}
		// Text is set on every call because a recycled row still shows the school it held before.
		tv.setText(schools.get(index).shortName);
		return convertView;
	}
	
}
