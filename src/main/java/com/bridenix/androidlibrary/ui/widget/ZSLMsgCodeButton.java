/*
 * Disables the button and runs a 60-second countdown in one-second steps, writing the seconds left
 * into its text. At the end it restores the text and enables the button again. The timer is
 * cancelled when the view leaves the window.
 */
package com.bridenix.androidlibrary.ui.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * "Get code" button: after a code was sent it is disabled for 60 seconds showing the seconds
 * left, then offers to send again.
 */
public class ZSLMsgCodeButton extends TextView {

    private CountDownTimer timer;

    public ZSLMsgCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCountdown() {
        setEnabled(false);
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Adding 999 rounds up: 59990 ms left shows 60 and 1 ms shows 1, so 0 never
                // appears before onFinish.
                setText((millisUntilFinished + 999) / 1000 + "s后重新获取");
            }

            @Override
            public void onFinish() {
                setText("重新获取");
                setEnabled(true);
            }
        }.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
        }
    }
}
