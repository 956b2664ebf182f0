/*
 * Lets the user pick a company and returns it to the calling activity as a result. On start it
 * asks the server for up to 10 recent search-log entries and shows them in the log list. Typed
 * text leads to company searches. Replies arrive as EventBus events on the main thread. Each
 * handler acts only on replies tagged with this class. Both replies refill the shared result lists
 * and then show one list or an empty state. Picking a company saves it to the search log, sets the
 * company name and id as the result, and finishes. The activity registers with EventBus in
 * onCreate and unregisters in onDestroy.
 */
package com.cytavo.toastcorp.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.adapter.CompanySearchAdapter;
import com.cytavo.toastcorp.app.ApiUrls;
import com.cytavo.toastcorp.bean.Company;
import com.cytavo.toastcorp.bean.request.CleanSearchLogRequestBean;
import com.cytavo.toastcorp.bean.request.CompanySearchRequestBean;
import com.cytavo.toastcorp.bean.request.GetSearchLogRequestBean;
import com.cytavo.toastcorp.bean.request.SaveSearchLogRequestBean;
import com.cytavo.toastcorp.bean.response.CleanSearchLogResponseBean;
import com.cytavo.toastcorp.bean.response.CompanySearchResponseBean;
import com.cytavo.toastcorp.bean.response.GetSearchLogResponseBean;
import com.cytavo.toastcorp.bean.response.SaveSearchLogResponseBean;
import com.cytavo.toastcorp.model.RequestStatusBean;
import com.cytavo.toastcorp.utils.http.HttpClient2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import net.tsz.afinal.http.HttpHandler;

public class AtCompanySearchActivity extends BaseActivity {
	ListView searchListView;
	ListView logListView;
	private CompanySearchAdapter logAdapter;
	private SearchAdapter searchAdapter;
	
	private TextView titleName;
	private ImageView backButton;
	private Button rightButton;
	EditText searchEdit;
	TextView noRecordText;
	ImageView clearButton;
	private ProgressBar progressBar;
	View emptyLayout;
	
	String searchContent;
	/**
	 * Holds the handle returned by the most recent searchCompany request.
	 */
	HttpHandler<String> searchHandler;
	/**
	 * Both adapters read these lists by reference, so they are changed in place (cleared and
	 * refilled) and never replaced.
	 */
	List<Company> searchResults = new ArrayList<Company>();
	List<Company> logResults = new ArrayList<Company>();
	private TextView clearLogText;
	private View headerView;
	/**
	 * The "from" intent extra, sent in every company search request.
	 */
	private String fromSource;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.at_company_search);
		fromSource = getIntent().getStringExtra("from");
		// Registering before the first request lets the reply to loadSearchLog reach this
		// instance.
		EventBus.getDefault().register(this);
		findViews();
		
		// The header needs logListView from findViews. It is added before setupAdapters sets the
		// adapter, because older platform versions do not accept a header added after the adapter.
		initLogHeader();
		setupTitleBar();
		setupAdapters();
		setupListeners();
		loadSearchLog(10);
		focusSearchInput();
	}

	private void initLogHeader() {
		headerView = getLayoutInflater().inflate(R.layout.at_company_searchlog_header, null);
		clearLogText = (TextView) headerView.findViewById(R.id.clear_txt);
		logListView.addHeaderView(headerView);
	}

	private void findViews() {
		titleName = (TextView) findViewById(R.id.title_name);
		noRecordText = (TextView) findViewById(R.id.at_nosearchrecord_tv);
		backButton = (ImageView) findViewById(R.id.title_left_bt);
		rightButton = (Button) findViewById(R.id.title_right);
		searchEdit = (EditText) findViewById(R.id.company_search_edit);
		clearButton = (ImageView) findViewById(R.id.del_btn);
		searchListView = (ListView) findViewById(R.id.search_listview);
		logListView = (ListView) findViewById(R.id.log_listview);
		// Both lists start hidden; each response handler later shows at most one of them.
		hideLists();
		progressBar = (ProgressBar) findViewById(R.id.search_progress);
		emptyLayout = findViewById(R.id.empty_layout);
	}

	final void hideLists() {
		searchListView.setVisibility(View.GONE);
		logListView.setVisibility(View.GONE);
	}

	private void setupTitleBar() {
		backButton.setVisibility(View.VISIBLE);
		titleName.setText(R.string.at_company_search_title);
		rightButton.setVisibility(View.GONE);
	}

	private void setupAdapters() {
		// The null checks create each adapter only once.
		if (searchAdapter == null) {
			searchAdapter = new SearchAdapter();
			searchListView.setAdapter(searchAdapter);
		}
		
		if (logAdapter == null) {
			logAdapter = new CompanySearchAdapter(this, logResults);
			logListView.setAdapter(logAdapter);
		}
	}

	private void setupListeners() {
		clearLogText.setOnClickListener(new AtCompanySearchClearListener(this));
		backButton.setOnClickListener(new AtCompanySearchBackClickListener(this));
		searchEdit.addTextChangedListener(new AtCompanySearchTextWatcher(this));  
		clearButton.setOnClickListener(new AtCompanyClearClickListener(this));
		searchListView.setOnItemClickListener(new AtCompanySearchItemClickListener(this));
		logListView.setOnItemClickListener(new AtCompanyGroupItemClickListener(this));
	}

	final void refreshAdapters() {
		logAdapter.notifyDataSetChanged();
		searchAdapter.notifyDataSetChanged();
	}

	/**
	 * Reads the outer searchResults list directly, so any change to that list must be followed by
	 * notifyDataSetChanged.
	 */
	class SearchAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return searchResults.size();
		}
		@Override
		public Object getItem(int paramInt) {
			return searchResults.get(paramInt);
		}
		@Override
		public long getItemId(int paramInt) {
			return paramInt;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A recycled row reuses its ViewHolder from the tag, so findViewById runs only when a
			// new row is inflated.
			if(convertView == null) {
				convertView = LayoutInflater.from(AtCompanySearchActivity.this).inflate(R.layout.companysearch_item3, null);
				holder = new ViewHolder();
				holder.logoView = (ImageView) convertView.findViewById(R.id.company_logo);
				holder.arrowView = (ImageView) convertView.findViewById(R.id.image_list_arrow);
				holder.nameView = (TextView) convertView.findViewById(R.id.text1);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			Company company = searchResults.get(position);
			holder.nameView.setText(company.shortName);
			holder.arrowView.setVisibility(View.GONE);
			// The no-logo drawable is decoded again for every row and passed as both bitmap
			// arguments of display.
			Bitmap source =  BitmapFactory.decodeResource(getResources(), R.drawable.bg_no_logo);
			bitmapLoader.display(holder.logoView, company.logo, source, source);
			return convertView;
		}
	}

	static class ViewHolder {
		TextView nameView;
		ImageView arrowView;
		ImageView logoView;
	}


	/**
	 * position indexes companyList, so the caller must pass the list that backs the clicked
	 * ListView. The save request is sent before finish, and its reply is not used here.
	 */
	void selectCompany(int position, List<Company> companyList) {
		saveSearchLog(companyList.get(position).companyId, companyList.get(position).shortName);
		Intent intent = new Intent();
		intent.putExtra("at_company_name_key", companyList.get(position).shortName);
		intent.putExtra("company_id_key", companyList.get(position).companyId);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}


	/**
	 * The progress bar shown here is hidden again only in the GetSearchLogResponseBean handler.
	 */
	final void loadSearchLog(int size) {
		progressBar.setVisibility(View.VISIBLE);
		GetSearchLogRequestBean requestBean = new GetSearchLogRequestBean();
		requestBean.size = size;
		HttpClient2.getInstance().get(context, ApiUrls.GET_SEARCH_LOG_URL, requestBean, GetSearchLogResponseBean.class, loadingConfig, this);
	}
	
	private void saveSearchLog(int companyId, String companyName) {
		SaveSearchLogRequestBean requestBean = new SaveSearchLogRequestBean();
		requestBean.companyId = companyId;
		requestBean.companyName = companyName;
		HttpClient2.getInstance().post2(context, ApiUrls.SAVE_SEARCH_LOG_URL, requestBean, SaveSearchLogResponseBean.class, loadingConfig, this);
	}
	
	final void clearSearchLog() {
		CleanSearchLogRequestBean requestBean = new CleanSearchLogRequestBean();
		HttpClient2.getInstance().get(context, ApiUrls.CLEAN_SEARCH_LOG_URL, requestBean, CleanSearchLogResponseBean.class, loadingConfig, this);
	}
	
	/**
	 * A saved log entry needs no change to the screen.
	 */
	public void onEventMainThread(SaveSearchLogResponseBean bean) {
		
	}
	
	public void onEventMainThread(GetSearchLogResponseBean bean) {
		if(bean!=null){
			// EventBus delivers to every registered subscriber. This check drops replies that
			// belong to other screens.
			if(getClass() == bean.getCurrentClass()) {
				if(bean.companyList!=null && !bean.companyList.isEmpty()) {
					noRecordText.setVisibility(View.GONE);
					hideLists();
					logListView.setVisibility(View.VISIBLE);
					// Both lists are emptied and searchAdapter is notified before the log entries
					// are added, so no stale search rows remain. For example, a reply with 4
					// companies leaves logResults with 4 items, searchResults with none, and only
					// logListView visible.
					clearResults();
					searchAdapter.notifyDataSetChanged();
					logResults.addAll(bean.companyList);
					logAdapter.notifyDataSetChanged();
				}else {
					noRecordText.setVisibility(View.VISIBLE);
					hideLists();
					clearResults();
					searchAdapter.notifyDataSetChanged();
					logAdapter.notifyDataSetChanged();
				}
				progressBar.setVisibility(View.GONE);
			}
		}
	}

	final void clearResults() {
		logResults.clear();
		searchResults.clear();
	}
	
	void searchCompany(String key) {
		CompanySearchRequestBean requestBean = new CompanySearchRequestBean();
		requestBean.searchContent = key;
		requestBean.from = fromSource;
		searchHandler = HttpClient2.getInstance().get(context, ApiUrls.COMPANY_SEARCH_URL, requestBean, CompanySearchResponseBean.class, loadingConfig, this);
	}
	
	public void onEventMainThread(CompanySearchResponseBean bean) {
		if(bean!=null) {
			if(getClass() == bean.getCurrentClass()) {
				
				// The no-record text belongs only to the log state, so any search reply hides it.
				noRecordText.setVisibility(View.GONE);
				if(bean.companyList!=null && !bean.companyList.isEmpty()) {
					emptyLayout.setVisibility(View.GONE);
					hideLists();
					searchListView.setVisibility(View.VISIBLE);
					// Clearing logResults here also empties the log list. For example, 3 matches
					// leave searchResults with 3 items, logResults with none, and only
					// searchListView visible.
					clearResults();
					searchAdapter.notifyDataSetChanged();
					logAdapter.notifyDataSetChanged();
					searchResults.addAll(bean.companyList);
					searchAdapter.notifyDataSetChanged();
				}else {
					// With no matches, both lists are hidden and emptyLayout is shown.
					hideLists();
					emptyLayout.setVisibility(View.VISIBLE);
					clearResults();
					searchAdapter.notifyDataSetChanged();
					logAdapter.notifyDataSetChanged();
				}
				progressBar.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void onEventMainThread(RequestStatusBean bean) {
		
		if (bean == null) {
			return;
		}
		
		if (bean.className == this.getClass()) {
			switch (bean.Status) {
            // Status 0 shows the dialog only when the request URL equals SHOW_LOADING_URL.
            // Statuses 1 and 2 always hide it.
            case 0:
            	if(ApiUrls.SHOW_LOADING_URL.equals(bean.url)) {
        			showLoading();
            	}
                break;
            case 1:
                hideLoading();
                break;
            case 2:
                hideLoading();
                break;
            default:
                break;
            }
			// The base handler still runs for this class's events and queues its delayed handler
			// messages.
			super.onEventMainThread(bean);
		}
	}
	
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * AtCompanySearchTimerTask runs once, 600 ms later, on the Timer's own background thread and
	 * not on the main thread.
	 */
	private void focusSearchInput() {
		searchEdit.requestFocus();
		Timer timer = new Timer();
		timer.schedule(new AtCompanySearchTimerTask(this), 600);
	}
}
