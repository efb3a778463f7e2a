package com.dornelio.lovephoto.caller;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Background service that logs its lifecycle and, on creation, passes the activity manager and the
 * most recent task, when there is one, to Delay_runnable after 5 ms.
 */
public class Prefence_manager extends Service {
    TextView text, name1;
    PhoneStateListener listener;
    ImageView callup,calldown;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        Log.v("StartServiceAtBoot", "StartAtBootService Created");

        ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        am.getRunningTasks(1);
        // On newer platforms getRecentTasks may return only this app's own tasks, or none; with no
        // task there is nothing to hand on.
        List<ActivityManager.RecentTaskInfo> recentTasks = am.getRecentTasks(10,ActivityManager.RECENT_WITH_EXCLUDED);
        if (recentTasks.isEmpty()) {
            return;
        }
        ActivityManager.RecentTaskInfo recenttask = recentTasks.get(0);
        Log.e("RecentTask",
                recentTasks.get(0).baseIntent.getComponent().getPackageName());

        new Handler().postDelayed(new Delay_runnable(Prefence_manager.this, am, recenttask), 5);


    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.v("StartServiceAtBoot", "StartAtBootService -- onStartCommand()");
        // START_STICKY asks the system to recreate the service after it is killed, calling
        // onStartCommand again with a null intent.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.v("StartServiceAtBoot", "StartAtBootService Destroyed");
        Log.e("destroy", "destroy service");
        super.onDestroy();
    }
}
