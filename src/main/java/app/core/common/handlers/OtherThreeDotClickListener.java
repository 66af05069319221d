package app.core.common.handlers;

import android.view.View;

import apps.orangebd.paurasheba.all_activity.OtherActivity;

public class OtherThreeDotClickListener implements View.OnClickListener {
    private final OtherActivity activity;

    public OtherThreeDotClickListener(OtherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showThreeDotPopup(view);
    }
}
