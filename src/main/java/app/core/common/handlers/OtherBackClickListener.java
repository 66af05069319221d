package app.core.common.handlers;

import android.view.View;

import apps.orangebd.paurasheba.all_activity.OtherActivity;

// the back arrow closes the info page, back to the dashboard
public class OtherBackClickListener implements View.OnClickListener {
    private final OtherActivity activity;

    public OtherBackClickListener(OtherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
