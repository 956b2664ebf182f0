/*
 * Shows the about screen, where the title bar has only a back button and the text shows the app
 * version. The @From fields are filled by the view injection that BaseActivity runs inside
 * setContentView.
 */
package com.cytavo.toastcorp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.app.AppHelper;
import com.cytavo.toastcorp.utils.inject.From;

public class AboutActivity extends BaseActivity {

	@From(R.id.title_left_bt)
	private ImageView leftButton;
	@From(R.id.title_name)
	private TextView titleName;
	@From(R.id.title_right)
	private Button rightButton;
	@From(R.id.about_version_text)
	private TextView versionText;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setupButtons and showVersion, because the @From fields are only
		// filled during setContentView and would still be null before it.
		setContentView(R.layout.layout_about);
		setupButtons();
		showVersion();
	}

	private void showVersion() {
		String version = AppHelper.getVersionName(this);
		// If the version name is empty, the version text keeps whatever text the layout gives it.
		if (!TextUtils.isEmpty(version)) {
			versionText.setText("版本 V " + version);
		}
		// 设置标题
		titleName.setText(R.string.about_title);
	}

	private void setupButtons() {

		rightButton.setVisibility(View.GONE);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(new AboutCloseClickListener(this));
	
	}
}
