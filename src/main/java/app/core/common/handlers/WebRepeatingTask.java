package app.core.common.handlers;

import android.os.Handler;

import app.core.common.AppState;
import apps.orangebd.paurasheba.all_activity.WebActivity;

// shows the unread count every second while the screen is open
public class WebRepeatingTask implements Runnable {
    private final WebActivity activity;
    private final Handler handler;

    public WebRepeatingTask(WebActivity activity, Handler handler) {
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
