package app.core.common.handlers;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import apps.orangebd.paurasheba.all_activity.WebActivity;

public class WebRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final WebActivity activity;

    public WebRefreshListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.webView.reload();
        activity.swipeRefresh.setRefreshing(false);
    }
}
