/*
 * Shows a configurable menu of up to four buttons plus cancel in an AlertDialog created inside
 * show(), separate from the Dialog this class extends. show() sets the labels and hides or shows
 * the second and third button rows. It then lets two state codes relabel the first and fourth
 * buttons before wiring one listener per button. The listeners read the callback field at click
 * time and map buttons one to four to onStart, onPause, onResume and onStop. All five buttons
 * dismiss the AlertDialog.
 */
package com.cytavo.toastcorp.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.utils.StateCallback;

/**
 * 通用弹窗
 */
public class CommonDialog extends Dialog {
    Context context;
    AlertDialog dialog;

    private LinearLayout oneLayout,twoLayout,threeLayout;
    private Button oneButton,twoButton,threeButton,fourButton,cancelButton;
    private View twoLineView,threeLineView;

    StateCallback callback;

    public CommonDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;

    }

    public void show(StateCallback callback,boolean isRead,String one,String two,String three,String four,boolean two_layout_hide,boolean three_layout_hide,int four_button_state,int one_button_state) {
        this.callback = callback;
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        // The layout is set after show(), as in the other dialogs here, so the lookups below find
        // its views.
        window.setContentView(R.layout.dlg_common_dialog);

        twoLineView = (View) window.findViewById(R.id.twoLine);
        threeLineView = (View) window.findViewById(R.id.threeLine);
        oneLayout = (LinearLayout) window.findViewById(R.id.one_layout);
        twoLayout = (LinearLayout) window.findViewById(R.id.two_layout);
        threeLayout = (LinearLayout) window.findViewById(R.id.three_layout);

        oneButton = (Button) window.findViewById(R.id.btn_one);
        oneButton.setText(one);
        twoButton =(Button) window.findViewById(R.id.btn_two);
        twoButton.setText(two);
        threeButton = (Button) window.findViewById(R.id.btn_three);
        threeButton.setText(three);
        fourButton = (Button) window.findViewById(R.id.btn_four);
        fourButton.setText(four);

        if(two_layout_hide){ //是否显示二、三按钮
            twoLayout.setVisibility(View.GONE);

        }
        else{
            twoLayout.setVisibility(View.VISIBLE);

        }

        if(three_layout_hide){
            threeLayout.setVisibility(View.GONE);

        }
        else{
            threeLayout.setVisibility(View.VISIBLE);

        }

        // Codes other than 1 and 2 keep the labels from the setText calls above. Code 1 only
        // changes the fourth button, which gets the third string.
        if (one_button_state == 1) {
            oneButton.setText(one);
            fourButton.setText(three);
        } else if (one_button_state == 2) {
            oneButton.setText(two);
            fourButton.setText(three);
        }

        // This block runs after the one_button_state block, so it wins for the fourth button. For
        // example, with one_button_state 2 and four_button_state 2, the first button shows the
        // second string and the fourth button also shows the second string rather than the third.
        if (four_button_state == 1) {
            fourButton.setText(three);
        } else if (four_button_state == 2) {
            fourButton.setText(two);
        }

        cancelButton = (Button) window.findViewById(R.id.btn_cancel);

        oneButton.setOnClickListener(new CommonDialogOneListener(this));
        twoButton.setOnClickListener(new CommonDialogTwoListener(this));
        threeButton.setOnClickListener(new CommonDialogThreeListener(this));
        fourButton.setOnClickListener(new CommonDialogFourListener(this));
        cancelButton.setOnClickListener(new CommonDialogCancelListener(this));

        dialog.show();
        dialog.setCanceledOnTouchOutside(true);

    }

}
