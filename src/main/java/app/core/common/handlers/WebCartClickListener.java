package app.core.common.handlers;

import apps.orangebd.paurasheba.all_activity.WebActivity;

// the number beside the bell does what the bell does
public class WebCartClickListener extends WebNotificationClickListener {
    public WebCartClickListener(WebActivity activity) {
        super(activity);
    }
}
