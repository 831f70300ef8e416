package com.valretia.zippie.calling.ui;

import app.calling.ui.ErrorCallDialogListener;
import app.ui.dialog.CustomAlertDialog;

import android.os.Bundle;

import com.valretia.zippie.activities.BaseActivityWithApplication;

import io.miltec.vodi.R;

/**
 * Shows a call error, passed under "call_error_msg", as an alert over whatever screen is open;
 * the activity finishes when the alert is answered or dismissed.
 */
public class ErrorCallActivity extends BaseActivityWithApplication {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String message = getIntent().getStringExtra("call_error_msg");
        CustomAlertDialog dialog = CustomAlertDialog.newInstance(getString(R.string.common_alert_str), message);
        dialog.setListener(new ErrorCallDialogListener(this, message));
        dialog.showFromActivity(this);
    }
}
