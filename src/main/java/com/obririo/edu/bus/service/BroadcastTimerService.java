/*
 * Runs one countdown per start request and broadcasts the time left once a second under
 * COUNTDOWN_BR, tagged with the assessment id from the start intent. Each start cancels the
 * previous timer and begins again from the new intent's values. When the count ends, a final
 * broadcast with a zero timer goes out and the service stops itself. It is a started service only,
 * so onBind returns null.
 */
package com.obririo.edu.bus.service;

import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.util.Log;

import com.obririo.edu.bus.util.EduAppConstants;

 public class BroadcastTimerService extends Service {

    private static final String TAG = "BroadcastTimerService";

    public static final String COUNTDOWN_BR = "com.obririo.edu.bus.service.countdown_br";

    private CountDownTimer countDownTimer = null;
    private long millisLeft;
    private int assessmentId ;

    /**
     * Created once in onCreate and reused for every broadcast; each tick overwrites its extras.
     */
    private Intent broadcastIntent;


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        broadcastIntent = new Intent(COUNTDOWN_BR);
    }

    @Override
    public void onDestroy() {
        // Cancelling here keeps ticks from firing after the service is gone.
        if (countDownTimer != null) countDownTimer.cancel();

        Log.i(TAG, "Timer cancelled");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A new start replaces the running timer. Missing extras default to 0, and a zero timer
        // goes straight to onFinish.
        if (countDownTimer != null) countDownTimer.cancel();
        millisLeft = intent.getLongExtra(EduAppConstants.TIMER,0);
        assessmentId = intent.getIntExtra(EduAppConstants.ASSESSMENT_ID,0);
        Log.i(TAG, "Starting timer...");
        // Ticks every 1000 ms and writes the remaining time back to millisLeft before each
        // broadcast.
        countDownTimer = new CountDownTimer(millisLeft, 1000) {

            public void onTick(long millisUntilFinished) {
                millisLeft = millisUntilFinished;
                broadcastIntent.putExtra(EduAppConstants.TIMER, millisLeft);
                broadcastIntent.putExtra(EduAppConstants.ASSESSMENT_ID,assessmentId);
                sendBroadcast(broadcastIntent);
            }

            public void onFinish() {
                Log.i(TAG, "Timer finished");
                broadcastIntent.putExtra(EduAppConstants.TIMER, 0);
                broadcastIntent.putExtra(EduAppConstants.ASSESSMENT_ID,assessmentId);
                sendBroadcast(broadcastIntent);
                stopSelf();
            }
        };

        countDownTimer.start();
        // Not restarted after the process is killed: a restart would come without the intent.
        return START_NOT_STICKY;
    }


}
