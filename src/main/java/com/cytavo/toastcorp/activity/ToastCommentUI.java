/*
 * Shows the toast comment screen: it inflates the layout, sets the title bar text from a string
 * resource and registers itself as the click listener of the title bar's right button. onClick
 * switches on the clicked view's id but has only a default branch, so a click on that button does
 * nothing.
 */
package com.cytavo.toastcorp.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cytavo.toastcorp.R;

public class ToastCommentUI extends BaseActivity implements View.OnClickListener{
    /** 上下文 */
    private Context mContext;
    /** 导航Title */
    private TextView titleView;
    /** Right Button */
    private Button rightButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toastpubcomments);
        mContext = this;
        titleView = (TextView) findViewById(R.id.title_name);
        rightButton = (Button) findViewById(R.id.title_right);
        rightButton.setOnClickListener(this);

        titleView.setText(mContext.getString(R.string.toast_pub_title));
    }

    @Override
    public void onClick(View away) {
        switch (away.getId()){
            default:
                break;
        }
    }
}
