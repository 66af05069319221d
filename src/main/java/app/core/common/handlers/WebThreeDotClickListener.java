package app.core.common.handlers;

import android.view.View;

import apps.orangebd.paurasheba.all_activity.WebActivity;

public class WebThreeDotClickListener implements View.OnClickListener {
    private final WebActivity activity;

    public WebThreeDotClickListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showThreeDotPopup(view);
    }
}
