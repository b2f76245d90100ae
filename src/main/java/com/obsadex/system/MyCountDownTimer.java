/*
 * Counts down against SystemClock.elapsedRealtime by sending itself one message at a time on a
 * main-looper Handler. Each message computes the time left, then either calls onFinish or calls
 * onTick and schedules the next message. cancel and the message handling synchronize on the timer.
 * mCancelled is checked again after onTick, so a cancel from inside onTick stops the rescheduling.
 */
package com.obsadex.system;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * 倒计时, 在主线程回调. start() 后马上回调一次 onTick, 之后每 countDownInterval 一次, 到时 onFinish.
 * cancel() 在 onTick 里调用也立即生效.
 */
public abstract class MyCountDownTimer {
    private static final int MSG = 1;

    private final long mMillisInFuture;
    private final long mCountdownInterval;
    private long mStopTimeInFuture;
    private boolean mCancelled = false;

    public MyCountDownTimer(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public synchronized final void cancel() {
        mCancelled = true;
        mHandler.removeMessages(MSG);
    }

    public synchronized final MyCountDownTimer start() {
        mCancelled = false;
        if (mMillisInFuture <= 0) {
            // With a zero or negative duration, onFinish runs immediately on the calling thread,
            // not through the Handler.
            onFinish();
            return this;
        }
        // The end time is fixed here and each tick recomputes the remaining time from it, so late
        // messages never push the end time back.
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        mHandler.sendMessage(mHandler.obtainMessage(MSG));
        return this;
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            synchronized (MyCountDownTimer.this) {
                if (mCancelled) {
                    return;
                }
                final long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
                if (millisLeft <= 0) {
                    onFinish();
                    return;
                }
                long lastTickStart = SystemClock.elapsedRealtime();
                onTick(millisLeft);
                if (mCancelled) {
                    return;
                }
                // The time onTick took is taken off the next delay, so ticks do not drift.
                long lastTickDuration = SystemClock.elapsedRealtime() - lastTickStart;
                long delay;
                if (millisLeft < mCountdownInterval) {
                    // Last partial interval: with 400 ms left and a 30 ms onTick, the next message
                    // comes after 370 ms, finds no time left and calls onFinish.
                    delay = millisLeft - lastTickDuration;
                    if (delay < 0) delay = 0;
                } else {
                    // Example with a 1000 ms interval: an onTick that takes 2500 ms gives -1500,
                    // which is raised to 500. The missed ticks are skipped instead of firing in a
                    // burst.
                    delay = mCountdownInterval - lastTickDuration;
                    while (delay < 0) delay += mCountdownInterval;
                }
                sendMessageDelayed(obtainMessage(MSG), delay);
            }
        }
    };
}
