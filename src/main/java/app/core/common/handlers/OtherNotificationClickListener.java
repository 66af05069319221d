package app.core.common.handlers;

import android.view.View;

import app.core.common.AppState;
import apps.orangebd.paurasheba.all_activity.OtherActivity;

// the bell: the unread messages are seen, the count goes back to 0
public class OtherNotificationClickListener implements View.OnClickListener {
    private final OtherActivity activity;

    public OtherNotificationClickListener(OtherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AppState.notificationCount = 0;
        activity.cartCountText.setText(String.valueOf(AppState.notificationCount));
    }
}
