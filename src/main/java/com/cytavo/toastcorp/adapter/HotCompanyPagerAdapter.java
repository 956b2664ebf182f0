/*
 * Splits a list of hot companies into pages of eight and shows each page as a GridView in a
 * ViewPager. paginate fills the page map and sizes the grid cache, and getCount reads the cache
 * length. instantiateItem inflates a grid once per position and gives it a fresh HotCompanyAdapter
 * over that page's companies. setCompanies repaginates and notifies, and the pager then
 * instantiates every page again from the new map.
 */
package com.cytavo.toastcorp.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.bean.HotCompany;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class HotCompanyPagerAdapter extends PagerAdapter {
    private Context context;
    private GridView[] gridViews;
    private FinalBitmap imageLoader;
    // 每页的内容
    private Map<Integer, List<HotCompany>> pages = new HashMap<Integer, List<HotCompany>>();
    
    
    public HotCompanyPagerAdapter(Context cnt, List<HotCompany> hotcompanies ,FinalBitmap imgLoader){
        this.context = cnt;
        this.imageLoader = imgLoader;
        paginate(hotcompanies);
    }
    
    /**
     * 将所有的数据分页，每页显示八个
     * 
     * @param companies
     */
    private void paginate(List<HotCompany> companies) {
    	pages.clear();
        // 总页数
        int pagesOfSize = (int) Math.ceil(companies.size() / 8f);
       
        for (int i = 0; i < pagesOfSize; i++) {
            int start = i * 8;
            // The last page stops at the list size, so with 19 companies page 2 covers indices 16
            // to 18.
            int end = (start + 8) > companies.size() ? companies.size() : start + 8;
            List<HotCompany> page = companies.subList(start,end);
            pages.put(i, page);
        }
        // A new array drops the grids cached for the previous data, and its length is the page
        // count getCount reports.
        gridViews = new GridView[pages.size()];
    }

	@Override
	public int getCount() {
		return gridViews.length;
	}

	@Override
	public boolean isViewFromObject(View v, Object obj) {
		// instantiateItem returns the grid view itself as the page key, so view equality
		// identifies the page.
		return v.equals(obj);
	}

    @Override
    public Object instantiateItem(ViewGroup group, int position) {
        // 如果某个页面为空，实例化它
        if (gridViews[position] == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.scouthotcgrid,null);
            gridViews[position] = (GridView) view;
        }
        // 给页面赋上数据
        if (pages.get(position) != null) {
            List<HotCompany> list = pages.get(position);
            HotCompanyAdapter hca = new HotCompanyAdapter(context,list,imageLoader ,2);
            gridViews[position].setAdapter(hca);
        }
        group.addView(gridViews[position]);
        return gridViews[position];
    }

    @Override
    public void destroyItem(ViewGroup group, int position, Object object) {
        // The view stays in gridViews, so the same grid is reused when this position is
        // instantiated again.
        group.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt from the current data whenever the data set changes.
        return POSITION_NONE;
    }

    public void setCompanies(List<HotCompany> companies) {
        paginate(companies);
        notifyDataSetChanged();
    }
}
