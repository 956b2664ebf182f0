/*
 * Shows the toast-publishing screen with a fixed title and points the clicks of the photo picker,
 * background image, publish button and reply field at this activity. Only the reply field acts,
 * opening ToastCommentUI.
 */
package com.cytavo.toastcorp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.toastcorp.R;

public class ToastPubContentUI extends BaseActivity implements View.OnClickListener{
    /**上下文*/
    private Context mContext;
    ImageView bgImageView;
    /**发布toast导航title*/
    private TextView titleView;
    /**点击发布*/
    private Button rightButton;
    ImageView photoSelectView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toastpub);
        // Kept as the Context used for string lookups and Intents.
        mContext = this;
        initViews();
    }

    private void initViews() {
        photoSelectView = (ImageView) findViewById(R.id.photoSelectLayout);
        photoSelectView.setOnClickListener(this);
        bgImageView = (ImageView)findViewById(R.id.showbg);
        bgImageView.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.title_name);
        rightButton = (Button) findViewById(R.id.title_right);
        rightButton.setOnClickListener(this);
        findViewById(R.id.user_reply_et).setOnClickListener(this);

        titleView.setText(mContext.getString(R.string.comment_content_title));
    }

    @Override
    public void onClick(View away) {
        // The photo, background and publish-button clicks reach the default branch and do nothing.
        switch (away.getId()){
            case R.id.user_reply_et://写点评
                startActivity(new Intent(mContext,ToastCommentUI.class));
                break;
            default:
                break;
        }
    }
}
