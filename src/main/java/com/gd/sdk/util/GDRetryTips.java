/*
 * Shows a request-error dialog as soon as it is constructed. Its only button stays disabled
 * through a 60-second countdown, then becomes a retry button whose click passes requestType to the
 * listener.
 */
package com.gd.sdk.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * @Description：接口请求错误提示
 */

public class GDRetryTips {

    private Context context;
    private onClickListener clickListener;
    private int requestType;
    public CountDownTimer mCountDownTimer;
    private Button positiveButton;
    private Dialog dialog;

    public GDRetryTips(Context context, int requestType) {
        this.context = context;
        this.requestType = requestType;
        // initTimer must run first, because init starts the timer at its end.
        initTimer();
        init();
    }

    private void init() {
        AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(context);
        mAlertDialog.create();
        // Back presses and outside taps are ignored, so the button is the only way out.
        mAlertDialog.setCancelable(false);
        mAlertDialog.setMessage(ResLoader.getString(context, "gd_retry_error_msg"));
        // The "0" label is replaced by the countdown text on the first tick.
        mAlertDialog.setPositiveButton("0", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                }
                if (clickListener != null) {
                    clickListener.onClick(requestType);
                }
            }
        });
        dialog = mAlertDialog.create();
        dialog.show();
        // AlertDialog.getButton returns the button only after show, so the lookup has to follow
        // it.
        positiveButton = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setEnabled(false);
        mCountDownTimer.start();
    }

    private void initTimer() {
        mCountDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Example: 45000 ms left shows "45s".
                positiveButton.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                positiveButton.setEnabled(true);
                positiveButton.setText(ResLoader.getString(context, "gd_permission_retry"));
            }
        };
    }

    /**
     * Called after construction, when the dialog is already showing; a click before a listener is
     * set only cancels the timer.
     */
    public GDRetryTips setClickListener(onClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public interface onClickListener {
        void onClick(int requestType);
    }

}
