/*
 * Shows an upload dialog with a preview image, a close icon, a horizontal progress bar and a
 * percentage label, all set up in the constructor on an AlertDialog that is shown at once. The
 * image and the bar are sized to the screen width minus 200 px. setImage then sets the image
 * height to keep the bitmap's aspect ratio, and setProgress moves the label along the bar.
 */
package com.cytavo.toastcorp.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.utils.DrawableUtils;

public class UploadProgressDialog {
    Context context;
    AlertDialog dialog;
    RelativeLayout layout;
    ImageView imageView;
    ImageView closeButton;
    private ProgressBar progressBar;
    private TextView percentText;
    private int screenWidth, screenHeight;


    public UploadProgressDialog(Context context) {
        this.context = context;
        dialog = new AlertDialog.Builder(context).create();
        // show() comes before setContentView so that the custom layout's views can be looked up
        // afterward.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_upload_image);

        layout = (RelativeLayout) window.findViewById(R.id.ll_upload_image);

        imageView = (ImageView) window.findViewById(R.id.upload_image);

        closeButton = (ImageView) window.findViewById(R.id.iv_close);

        progressBar = (ProgressBar) window.findViewById(R.id.progressBarHorizontal);
        percentText = (TextView) window.findViewById(R.id.tv_percent);

        screenWidth = DrawableUtils.getScreenWidth(context);
        screenHeight = DrawableUtils.getScreenHeight(context);

        RelativeLayout.LayoutParams params =(android.widget.RelativeLayout.LayoutParams) imageView.getLayoutParams();
        params.width = screenWidth - 200;
        imageView.setLayoutParams(params);
        RelativeLayout.LayoutParams params1 = (android.widget.RelativeLayout.LayoutParams) progressBar.getLayoutParams();
        // The bar gets the image's width: a 1080 px wide screen gives 880 px to both.
        params1.width = params.width;
        progressBar.setLayoutParams(params1);
    }

    public void setImage(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
        RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // Multiplying before dividing keeps integer precision: an 880 px wide view showing a 400
        // by 300 bitmap gets a height of 880 * 300 / 400 = 660.
        params.height = params.width * bitmap.getHeight() / bitmap.getWidth();
        imageView.setLayoutParams(params);
    }


    public void setCloseListener(View.OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        // This is the last measured width, which is 0 before the first layout pass.
        int width = progressBar.getMeasuredWidth();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) percentText.getLayoutParams();
        // With a 500 px bar, 40 % progress and a 60 px label, the margin is 200 + 30 = 230.
        params.leftMargin = (width * progress / 100 + percentText.getWidth()/2);
        percentText.setLayoutParams(params);
        percentText.setText(progress + "%");
    }
}
