/*
 * Wraps one inflated layout in a title-less Dialog that back press and outside touches cannot
 * close, so only dismiss() closes it. show() does nothing if the dialog is already showing.
 */
package com.app.foodappdriver.Utilities.DialogUtils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

/**
 * A dialog showing one layout; the caller finds its views through getView().
 */
public class CustomDialog {
    private final Dialog dialog;
    private final View view;

    public CustomDialog(Context context, int layout) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflating with a null parent drops the layout root's own layout params, so the dialog
        // window sizes it instead.
        view = LayoutInflater.from(context).inflate(layout, null);
        dialog.setContentView(view);
        dialog.setCancelable(false);
    }

    public Dialog getDialog() { return dialog; }
    public View getView() { return view; }

    public void show() {
        if (!dialog.isShowing()) dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
