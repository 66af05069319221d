/*
 * Shows a single web page whose address arrives in the "url" extra, as
 * WebActivity.openOtherWithUrl sends it, inside a WebView with pull-to-refresh and the same
 * toolbar views as the dashboard. onCreate wires the views, checks the login through
 * loadInitialPage and passes this activity to the Other* handlers. showPage is the one place that
 * configures and loads the WebView. The popup menu calls showPage again to switch pages in place,
 * updating currentUrl and AppState.lastUrl first. Without a signed-in session the activity hands
 * off to MainActivity and finishes.
 */
package apps.orangebd.paurasheba.all_activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import apps.orangebd.paurasheba.R;

import app.core.common.AppState;
import app.core.common.handlers.OtherBackClickListener;
import app.core.common.handlers.OtherCartClickListener;
import app.core.common.handlers.OtherNotificationClickListener;
import app.core.common.handlers.OtherRefreshListener;
import app.core.common.handlers.OtherRepeatingTask;
import app.core.common.handlers.OtherThreeDotClickListener;
import app.core.common.session.SessionManager;

import com.google.firebase.messaging.FirebaseMessaging;

import me.leolin.shortcutbadger.ShortcutBadger;

public class OtherActivity extends AppCompatActivity {

    public WebView webView;
    public TextView cartCountText;
    public ImageView notificationIcon, threeDotButton, backButton;
    public SessionManager session;
    /**
     * The page shown now. It is set from the intent extra and replaced by the popup menu before
     * each showPage call.
     */
    public String currentUrl;
    public RelativeLayout cartLayout;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Counts only back presses made once the WebView has no history left; see onBackPressed.
     */
    public int backPressCount = 0;
    /**
     * Replaced on every showPage call. The WebViewClient dismisses whichever dialog this field
     * holds when a page finishes.
     */
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other);

        //.....subscribe to topic
        FirebaseMessaging.getInstance().subscribeToTopic("all");
        //......hide action bar
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.hide();
        //..... initialize clicked object
        session = new SessionManager(OtherActivity.this);
        webView = findViewById(R.id.webview);
        cartCountText =  findViewById(R.id.cartNumberId);
        cartLayout =  findViewById(R.id.numnberRelaId);
        notificationIcon =  findViewById(R.id.notiIconId);
        threeDotButton =  findViewById(R.id.threeDotId);
        backButton =  findViewById(R.id.backbtnId);
        swipeRefresh = findViewById(R.id.swipeRefreshLayout);
        // Needs a launch intent with extras, because getExtras() returns null when the starter put
        // none. Open this activity through openOtherWithUrl or another path that sets "url".
        currentUrl = getIntent().getExtras().getString("url");
        loadInitialPage();
        // Shows the count kept by the messaging service as it stands when this screen is created.
        cartCountText.setText(String.valueOf(AppState.notificationCount));
        try {
            // Same fixed badge count of 15 as the messaging service. A failure on launchers
            // without badge support is only logged.
            ShortcutBadger.applyCountOrThrow(OtherActivity.this, 15);
        } catch (Exception e) {
            Log.d("", "setBadge: ");
        }
        //.....swipe refresh
        swipeRefresh.setOnRefreshListener(new OtherRefreshListener(OtherActivity.this));
        cartLayout.setOnClickListener(new OtherCartClickListener(OtherActivity.this));
        notificationIcon.setOnClickListener(new OtherNotificationClickListener(OtherActivity.this));
        threeDotButton.setOnClickListener(new OtherThreeDotClickListener(OtherActivity.this));
        backButton.setOnClickListener(new OtherBackClickListener(this));
        
    }

    public final void loadInitialPage() {
        // A signed-out user is sent to the login screen and this activity finishes, so back from
        // login does not land on a page that needs a session.
        if (session.isLoggedIn()){
            showPage(currentUrl);
        }else {
            startActivity(new Intent(OtherActivity.this, MainActivity.class));
            finish();
        }
    }

    public final void showPage(String url) {
        // A new dialog is shown for every load, including menu switches, and it stays up until
        // onPageFinished.
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("অপেক্ষা করুন...");
        progressDialog.show();
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        WebSettings webSettings=webView.getSettings();
        // Pages loaded here may run JavaScript and use DOM storage. The wide viewport lets a
        // page's viewport meta tag set the layout width.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webView.setWebViewClient(new WebViewClient(){
            // the page reloaded after a load error; a second error there stays on screen
            String reloadedUrl;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded inside this WebView instead of an external browser, and
                // returning true tells WebView the app handled the navigation. The address is also
                // recorded in AppState.lastUrl.
                view.loadUrl(url);
                AppState.lastUrl = url;
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Dismisses the dialog the field holds right now, which is the one from the latest
                // showPage call.
                progressDialog.dismiss();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Example: page A fails, so reloadedUrl becomes A and A is reloaded once. If A
                // fails again, this check matches and nothing more happens. If B fails in between,
                // reloadedUrl moves to B, and A would then be retried again.
                if (failingUrl.equals(reloadedUrl)) {
                    return;
                }
                reloadedUrl = failingUrl;
                Toast.makeText(OtherActivity.this, "Having network problem loading page, reloading again.", Toast.LENGTH_SHORT).show();
                view.loadUrl(failingUrl);
            }
        });
        // pull-to-refresh only while the page is scrolled to the top
        webView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Only the exact top position enables the refresh gesture. Any scroll offset
                // disables it, so a downward swipe scrolls the page instead.
                if (webView.getScrollY() == 0) {
                    swipeRefresh.setEnabled(true);
                } else {
                    swipeRefresh.setEnabled(false);
                }
            }
        });
        webView.loadUrl(url);
        Handler handler = new Handler();
        // OtherRepeatingTask receives this activity and the handler and first runs one second
        // after the load starts. Each showPage call posts another such task.
        handler.postDelayed(new OtherRepeatingTask(this, handler), 1000);
    }

    /**
     * Menu items 1 to 4 switch this same activity to a fixed page. Item 0 finishes it, returning
     * to whatever started it.
     */
    public void showThreeDotPopup(View view) {
        //Creating the instance of PopupMenu
        PopupMenu popup = new PopupMenu(OtherActivity.this, view);
        //Inflating the Popup using xml file
        popup.getMenuInflater().inflate(R.menu.menu_signout, popup.getMenu());

        popup.show();
        // Attaching the listener after show() still works, since items can only be tapped later on
        // the UI thread.
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menu1){
                    currentUrl = "https://portal.example/about-us";
                    AppState.lastUrl = currentUrl;
                    showPage(currentUrl);
                }else if (item.getItemId() == R.id.menu2){
                    currentUrl = "https://portal.example/privacy-policy";
                    AppState.lastUrl = currentUrl;
                    showPage(currentUrl);
                }else if (item.getItemId() == R.id.menu3){
                    currentUrl = "https://portal.example/terms-and-conditions";
                    AppState.lastUrl = currentUrl;
                    showPage(currentUrl);
                }else if (item.getItemId() == R.id.menu4){
                    currentUrl = "https://portal.example/refund-policy";
                    AppState.lastUrl = currentUrl;
                    showPage(currentUrl);
                }else if (item.getItemId() == R.id.menu0){
                    finish();
                }
                return false;
            }
        });

    }

    @Override
    public void onBackPressed() {
        // WebView history is used first, so the exit counter only moves once there are no pages
        // left to go back to.
        if (webView.canGoBack()){
            webView.goBack();
        }else {
            backPressCount += 1;
            // The third counted press opens the confirm dialog and resets the count to 0. Yes then
            // closes the whole task with finishAffinity.
            if (backPressCount == 3) {
                new AlertDialog.Builder(this).setMessage("Are you sure you want to sign out?").setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                finishAffinity();
                                finish();
                            }
                        }).setNegativeButton("No", null).show();
                backPressCount = 0;
            } else if (backPressCount == 2) {
                Toast.makeText(OtherActivity.this, "Press Once again to exit.", Toast.LENGTH_SHORT).show();
            } else if (backPressCount == 1) {
                Toast.makeText(OtherActivity.this, "Press Twice again to exit.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
