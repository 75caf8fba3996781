/*
 * Alarm screen. It reads the "msg" and "soundOrVibrator" extras from its launching intent, plays a
 * looping sound for flag 1 or 2, vibrates repeatedly for flag 0 or 2, and shows a dialog with the
 * message. Either dialog button stops whatever was started, dismisses the dialog and finishes the
 * activity. onDestroy stops anything still running.
 */
package com.zenrilor.home.ext;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;

import com.zenrilor.wood.R;

public class ClockAlarmActivity extends Activity {

    private Vibrator vibrator; //震动
    private MediaPlayer mediaPlayer; //声音

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clock_alarm);

        String msg = getIntent().getStringExtra("msg");
        // A missing extra defaults to 0, so the alarm then only vibrates.
        int flag = getIntent().getIntExtra("soundOrVibrator", 0);

        showDialogInBroadcastReceiver(msg, flag);

    }

    private void showDialogInBroadcastReceiver(String msg, int flag) {
        if (flag == 1 || flag == 2) {
            mediaPlayer = MediaPlayer.create(ClockAlarmActivity.this, R.raw.in_call_alarm);
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        }
        if (flag == 0 || flag == 2) {
            //获取系统震动服务
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);//震动
            //震动阵列说明：下标0表示震动前静音时长0.1秒，下标1给震动0.01秒，下标2静音0.1秒，下标3持续震动0.6秒，从头循环
            long[] pattern = new long[]{100L, 10L, 100L, 600L};
            // Repeat index 0 restarts the pattern from its start, so vibration continues until
            // cancel() is called.
            vibrator.vibrate(pattern, 0);
        }

        final SimpleDialog normalDialog = new SimpleDialog(ClockAlarmActivity.this, com.zenrilor.orc.R.style.Theme_AppCompat_Dialog);
        normalDialog.show();
        normalDialog.setTitle("闹钟提醒");
        normalDialog
                .setMessage(msg);
        // The lambda captures flag, so the click handler stops exactly the outputs this flag
        // started.
        normalDialog.setClickListener( v -> onDialogButtonClick(normalDialog, flag, v));
    }

    private void onDialogButtonClick(SimpleDialog normalDialog, int flag, View v) {
        if (normalDialog.bt_confirm == v || normalDialog.bt_cancel == v) {
            if (flag == 1 || flag == 2) {
                mediaPlayer.stop();
                mediaPlayer.release();
                // Clearing the field lets onDestroy skip a second stop and release after finish().
                mediaPlayer = null;
            }
            if (flag == 0 || flag == 2) {
                vibrator.cancel();
            }
            normalDialog.dismiss();
            finish();

        }

    }

    @Override
    protected void onDestroy() {
        // Covers the activity being destroyed without either dialog button being tapped.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
        super.onDestroy();
    }

}
