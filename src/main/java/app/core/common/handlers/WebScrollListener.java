package app.core.common.handlers;

import android.view.ViewTreeObserver;

import apps.orangebd.paurasheba.all_activity.WebActivity;

// pull-to-refresh only while the page is scrolled to the top
public class WebScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    private final WebActivity activity;

    public WebScrollListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChanged() {
        activity.swipeRefresh.setEnabled(activity.webView.getScrollY() == 0);
    }
}
