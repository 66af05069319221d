package app.core.common.handlers;

import android.os.Handler;

import app.core.common.AppState;
import apps.orangebd.paurasheba.all_activity.OtherActivity;

// shows the unread count every second while the screen is open
public class OtherRepeatingTask implements Runnable {
    private final OtherActivity activity;
    private final Handler handler;

    public OtherRepeatingTask(OtherActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        activity.cartCountText.setText(String.valueOf(AppState.notificationCount));
        handler.postDelayed(this, 1000);
    }
}
