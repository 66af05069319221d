package app.core.common.handlers;

import android.view.View;

import app.core.common.AppState;
import apps.orangebd.paurasheba.all_activity.WebActivity;

// the bell: the unread messages are seen, the count goes back to 0
public class WebNotificationClickListener implements View.OnClickListener {
    private final WebActivity activity;

    public WebNotificationClickListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AppState.notificationCount = 0;
        activity.cartCountText.setText(String.valueOf(AppState.notificationCount));
    }
}
