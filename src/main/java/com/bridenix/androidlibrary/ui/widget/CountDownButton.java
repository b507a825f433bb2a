/*
 * A view that forwards taps and runs a restartable 5-second countdown. start builds a
 * CountDownTimer that ticks each second, and cancel stops it. Its callbacks, like the click, go to
 * the one listener set through setonCountDownTimeListener. With no listener the timer still runs
 * but reports nothing.
 */
package com.bridenix.androidlibrary.ui.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Button that counts down for 5 seconds once started, reporting each second and the end to its
 * listener; a tap on it goes to the listener's onClick.
 */
public class CountDownButton extends TextView {

    private static final long TOTAL_MILLIS = 5000;

    private OnCountDownTimeListener listener;
    private CountDownTimer timer;

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public void setonCountDownTimeListener(OnCountDownTimeListener listener) {
        this.listener = listener;
    }

    public void start() {
        // Stops any running countdown first, so repeated start calls never leave two timers
        // reporting.
        cancel();
        // Runs 5000 ms in 1000 ms steps: the first onTick comes right away with close to 5000
        // left, then roughly once a second.
        timer = new CountDownTimer(TOTAL_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (listener != null) {
                    listener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onFinish();
                }
            }
        }.start();
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            // Cleared so a later cancel does nothing; a cancelled timer never reaches onFinish.
            timer = null;
        }
    }

    public interface OnCountDownTimeListener {
        void onClick(View v);

        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
