/*
 * Shows four labelled buttons and a cancel button in a separately created AlertDialog, even though
 * the class itself extends Dialog; show() is the entry point and must run before any click. Each
 * button gets a listener that holds this object. Buttons one to four call onStart, onPause,
 * onResume and onStop on the stored StateCallback. Every button, cancel included, dismisses the
 * AlertDialog.
 */
package com.cytavo.toastcorp.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;

import com.cytavo.toastcorp.R;
import com.cytavo.toastcorp.utils.StateCallback;

/**
 * 弹窗
 */
public class ButtonDialog extends Dialog {
    Context context;
    AlertDialog dialog;

    private Button oneButton,twoButton,threeButton,fourButton,cancelButton;

    StateCallback callback;



    public ButtonDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;

    }

    /**
     * Each call builds a new AlertDialog and replaces the stored callback, and the listeners read
     * that callback through this object at click time, so they act on the latest call.
     */
    public void show(StateCallback callback,boolean cancel,String one,String two,String three,String four,int four_state) {
        this.callback = callback;
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dlg_common_dialog);


        oneButton = (Button) window.findViewById(R.id.btn_one);
        oneButton.setText(one);
        twoButton =(Button) window.findViewById(R.id.btn_two);
        twoButton.setText(two);
        threeButton = (Button) window.findViewById(R.id.btn_three);
        threeButton.setText(three);
        fourButton = (Button) window.findViewById(R.id.btn_four);
        fourButton.setText(four);


        cancelButton = (Button) window.findViewById(R.id.btn_cancel);

        oneButton.setOnClickListener(new ButtonDialogOneListener(this));
        twoButton.setOnClickListener(new ButtonDialogTwoListener(this));
        threeButton.setOnClickListener(new ButtonDialogThreeListener(this));
        fourButton.setOnClickListener(new ButtonDialogFourListener(this));
        cancelButton.setOnClickListener(new ButtonDialogCancelListener(this));

        dialog.show();


    }
}
