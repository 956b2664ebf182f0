/*
 * Lists phone contacts for an anonymous SMS share, sorted and indexed by the first letter of each
 * name's pinyin, and filters them as the user types. Contacts are loaded on a separate thread by
 * ContactsLoader, and ContactAdapter shows sortModels; the buttons, search field, side bar and
 * rows each get a listener object that is given this activity. getPinyinInitial, getSectionLetter,
 * search and parseSortToken serve those collaborators, and a successful return from request code
 * 101 closes the screen.
 */
package com.cytavo.toastcorp.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.adapter.ContactAdapter;
import com.cytavo.toastcorp.model.SortModel;
import com.cytavo.toastcorp.model.SortToken;
import com.cytavo.toastcorp.utils.DensityUtils;
import com.cytavo.toastcorp.utils.PinyinHelper;
import com.cytavo.toastcorp.utils.SortModelComparator;
import com.cytavo.toastcorp.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ContactsActivity extends BaseActivity {

	ListView contactList;
	EditText searchEdit;

	ImageView backButton;
	Button nextButton;
	TextView titleName;
	ImageView clearButton;
	private SideBar sideBar;
	private TextView dialogText;
	private PinyinHelper characterParser;
	List<SortModel> sortModels;
	SortModelComparator pinyinComparator;
	ContactAdapter adapter;
	/**
	 * Matches a run of characters in the range U+4E00–U+9FA5, the common CJK ideographs;
	 * parseSortToken splits on it.
	 */
	String chineseRegex = "[\\u4E00-\\u9FA5]+";

	String atCompanyName;
	String postId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_contacts);
		initData();
	}

	private void initData() {

		initViews();
		bindListeners();
		loadContacts();

		// postId and the at-company name are read from the launching intent; each is null if
		// absent.
		if (getIntent() != null) {
			postId = getIntent().getStringExtra("postId");
			atCompanyName = getIntent().getStringExtra("at_company_name_key");
		}

	}

	private void bindListeners() {

		backButton.setOnClickListener(new ContactsBackClickListener(this));
		nextButton.setOnClickListener(new ContactsSmsClickListener(this));
		clearButton.setOnClickListener(new ContactsClearClickListener(this));

		searchEdit.addTextChangedListener(new ContactsSearchTextWatcher(this));
		sideBar.setOnTouchingLetterChangedListener(new ContactsSideBarListener(
				this));

		contactList.setOnItemClickListener(new ContactsItemClickListener(this));
	}

	private void initViews() {

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialogText = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialogText);

		clearButton = (ImageView) findViewById(R.id.ivClearText);
		searchEdit = (EditText) findViewById(R.id.et_search);
		backButton = (ImageView) findViewById(R.id.title_left_bt);
		backButton.setVisibility(View.VISIBLE);
		nextButton = (Button) findViewById(R.id.title_right);
		nextButton.setVisibility(View.VISIBLE);
		titleName = (TextView) findViewById(R.id.title_name);
		titleName.setText("匿名短信分享");
		nextButton.setText("下一步");
		contactList = (ListView) findViewById(R.id.lv_contacts);

		showLoading();
		TextView header = new TextView(this);
		header.setText(getString(R.string.sms_anon_tip));
		header.setBackgroundColor(Color.parseColor("#f9e8cf"));
		header.setTextColor(Color.parseColor("#faa424"));
		header.setTextSize(12.0F);
		header.setPadding(DensityUtils.dip2px(this, 12.0F), DensityUtils.dip2px(this, 4.0F),
				DensityUtils.dip2px(this, 20.0F), DensityUtils.dip2px(this, 4.0F));
		// The header is added before setAdapter below; it takes position 0, so row positions
		// passed to the item click listener are one higher than the adapter's own positions.
		contactList.addHeaderView(header);

		characterParser = PinyinHelper.getInstance();

		sortModels = new ArrayList<SortModel>();
		pinyinComparator = new SortModelComparator();
		Collections.sort(sortModels, pinyinComparator);
		// The adapter starts on sortModels, the same list that search scans.
		adapter = new ContactAdapter(this, sortModels);
		contactList.setAdapter(adapter);

	}

	/**
	 * 读取联系人
	 */
	private void loadContacts() {

		// Contacts are read off the main thread; ContactsLoader is given this activity.
		Thread loadContactsThread = new Thread(new ContactsLoader(this));

		loadContactsThread.start();
	}

	/**
	 * Returns the upper-case first letter of the name's pinyin, or "#" for a null name or when
	 * that letter is not A–Z; a pinyin starting with "w" gives "W", one starting with "8" gives
	 * "#".
	 */
	final String getPinyinInitial(String phoneName) {
		String sortKey = "#";
		if (phoneName != null) {
			String firstChar = characterParser.toPinyin(phoneName)
					.substring(0, 1).toUpperCase(Locale.CHINESE);

			if (firstChar.matches("[A-Z]")) {
				sortKey = firstChar.toUpperCase(Locale.CHINESE);
			}
		}
		return sortKey;
	}

	final String getSectionLetter(String lastSortKey) {
		// Blank or null keys yield null rather than "#"; otherwise the first trimmed character is
		// upper-cased and kept if it is A–Z, else "#", so " li si" gives "L".
		if (lastSortKey == null || "".equals(lastSortKey.trim())) {

			return null;
		}
		String sectionLetter = "#";
		String firstChar = lastSortKey.trim().substring(0, 1)
				.toUpperCase(Locale.CHINESE);
		if (firstChar.matches("[A-Z]")) {
			sectionLetter = firstChar.toUpperCase(Locale.CHINESE);
		}

		return sectionLetter;
	}

	final List<SortModel> search(String sourceString) {
		List<SortModel> searchResult = new ArrayList<SortModel>();
		// Input starting with a digit, "/" or "+" is treated as a phone number: hyphens and
		// whitespace are removed, so "138-0013 8" becomes "13800138", which is matched against
		// simpleNumber while the unchanged input is matched against the name.
		if (sourceString.matches("^([0-9]|[/+]).*")) {
			// 去除"-"和空格，进行匹配。
			String simpleNumber = sourceString.replaceAll("\\-|\\s", "");
			for (SortModel sortModel : sortModels) {
				// Contacts lacking a number or a name are never returned, and the contains check
				// keeps each contact once.
				if (sortModel.number != null && sortModel.name != null) {
					if ((sortModel.simpleNumber.contains(simpleNumber) || sortModel.name
							.contains(sourceString))
							&& !searchResult.contains(sortModel)) {

						searchResult.add(sortModel);
					}
				}
			}
		} else {
			// Other input matches case-insensitively on the name, on sortKey with spaces removed,
			// or on either pinyin spelling of the sort token.
			for (SortModel sortModel : sortModels) {
				if (sortModel.number != null && sortModel.name != null) {
					if ((sortModel.name.toLowerCase(Locale.CHINESE).contains(sourceString
							.toLowerCase(Locale.CHINESE))
							|| sortModel.sortKey
									.toLowerCase(Locale.CHINESE)
									.replace(" ", "")
									.contains(
											sourceString
													.toLowerCase(Locale.CHINESE))
							|| sortModel.sortToken.simpleSpell.toLowerCase(
									Locale.CHINESE).contains(
									sourceString.toLowerCase(Locale.CHINESE)) || sortModel.sortToken.wholeSpell
							.toLowerCase(Locale.CHINESE).contains(
									sourceString.toLowerCase(Locale.CHINESE)))
							&& !searchResult.contains(sortModel)) {
						searchResult.add(sortModel);
					}
				}
			}
		}

		return searchResult;
	}

	public SortToken parseSortToken(String chinese) {
		SortToken token = new SortToken();
		// Spaces are dropped, then the string is cut at each run of Chinese characters; every
		// non-empty piece left adds its first character to simpleSpell and itself to wholeSpell.
		// "张 zhang 三 san" becomes "张zhang三san", giving pieces "zhang" and "san", so "zs" and
		// "zhangsan" are appended.
		if (chinese != null && chinese.length() > 0) {
			String[] strings = chinese.replace(" ", "").split(chineseRegex);
			for (String str : strings) {
				if (str.length() > 0) {
					token.simpleSpell += str.charAt(0);
					token.wholeSpell += str;
				}
			}
		}

		return token;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When the screen started with request code 101 returns RESULT_OK, this screen closes as
		// well.
		if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
			finish();
		}
	}
}
