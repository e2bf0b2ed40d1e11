package com.valreza.ticketing;

import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Counts down the hold on a booking. Each second it broadcasts the time left ("spenttime", in ms);
 * at the end it broadcasts "timefinished" and stops. A new start begins the hold again.
 */
public class TimerService extends Service {

    public static final String ACTION = "com.app.daewoo.miles.schedule.timer";
    /** How long seats stay held for payment. */
    public static final long HOLD_MILLIS = 10 * 60 * 1000;

    private CountDownTimer timer;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(HOLD_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                send(new Intent(ACTION).putExtra("spenttime", millisUntilFinished));
            }

            @Override
            public void onFinish() {
                send(new Intent(ACTION).putExtra("timefinished", true));
                stopSelf();
            }
        }.start();
        return START_NOT_STICKY;
    }

    private void send(Intent intent) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
