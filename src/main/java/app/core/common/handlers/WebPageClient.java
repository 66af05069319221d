package app.core.common.handlers;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import app.core.common.AppState;
import apps.orangebd.paurasheba.all_activity.WebActivity;

public class WebPageClient extends WebViewClient {
    private final WebActivity activity;
    // the page reloaded after a load error; a second error there stays on screen
    private String reloadedUrl;

    public WebPageClient(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        AppState.lastUrl = url;
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.progressDialog.dismiss();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (failingUrl.equals(reloadedUrl)) {
            return;
        }
        reloadedUrl = failingUrl;
        Toast.makeText(activity, "Having network problem loading page, reloading again.", Toast.LENGTH_SHORT).show();
        view.loadUrl(failingUrl);
    }
}
