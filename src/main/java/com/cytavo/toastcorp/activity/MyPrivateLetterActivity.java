/*
 * Screen that shows a private-letter list in an XListView. onCreate inflates the layout, finds the
 * list and attaches an item click listener that is given this activity.
 */
package com.cytavo.toastcorp.activity;

import android.os.Bundle;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.xlistview.XListView;

public class MyPrivateLetterActivity extends BaseActivity {
    private XListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_my_private_letter);

        initViews();
        initListeners();
    }

    protected void initViews() {
        listView = (XListView) findViewById(R.id.xlistview);
    }

    protected void initListeners() {
        // This depends on initViews having already found listView.
        listView.setOnItemClickListener(new MyPrivateLetterItemClickListener(this));
    }
}
