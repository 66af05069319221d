package app.core.common.handlers;

import apps.orangebd.paurasheba.all_activity.OtherActivity;

// the number beside the bell does what the bell does
public class OtherCartClickListener extends OtherNotificationClickListener {
    public OtherCartClickListener(OtherActivity activity) {
        super(activity);
    }
}
