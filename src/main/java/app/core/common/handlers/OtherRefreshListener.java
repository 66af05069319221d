package app.core.common.handlers;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import apps.orangebd.paurasheba.all_activity.OtherActivity;

public class OtherRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final OtherActivity activity;

    public OtherRefreshListener(OtherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.webView.reload();
        activity.swipeRefresh.setRefreshing(false);
    }
}
