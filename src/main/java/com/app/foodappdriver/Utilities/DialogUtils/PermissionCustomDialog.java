package com.app.foodappdriver.Utilities.DialogUtils;

import android.content.Context;

/** The dialog that asks for the permissions the app is missing. */
public class PermissionCustomDialog extends CustomDialog {
    public PermissionCustomDialog(Context context, int layout) {
        super(context, layout);
    }
}
