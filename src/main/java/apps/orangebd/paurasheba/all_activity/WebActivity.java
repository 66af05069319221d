/*
 * Main screen after login, showing the portal dashboard in a WebView with a counter, notification
 * icon, pull-to-refresh and a popup menu. onCreate wires the views and passes this activity to the
 * Web* handlers. loadDashboard either loads the dashboard with the stored credentials or returns
 * to MainActivity. The popup menu opens fixed pages in OtherActivity through openOtherWithUrl,
 * whose "url" extra is what OtherActivity reads. The messaging service also launches this activity
 * when a matching message arrives.
 */
package apps.orangebd.paurasheba.all_activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import apps.orangebd.paurasheba.R;

import app.core.common.AppState;
import app.core.common.handlers.WebCartClickListener;
import app.core.common.handlers.WebNotificationClickListener;
import app.core.common.handlers.WebPageClient;
import app.core.common.handlers.WebRefreshListener;
import app.core.common.handlers.WebRepeatingTask;
import app.core.common.handlers.WebScrollListener;
import app.core.common.handlers.WebThreeDotClickListener;
import app.core.common.session.SessionManager;

import com.google.firebase.messaging.FirebaseMessaging;

import me.leolin.shortcutbadger.ShortcutBadger;

public class WebActivity extends AppCompatActivity {
    public SessionManager session;
    public WebView webView;
    public TextView cartCountText;
    public ImageView notificationIcon, threeDotButton;
    public RelativeLayout cartLayout;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Counts only back presses made once the WebView has no history left, and resets only when it
     * reaches 3.
     */
    public int backPressCount = 0;
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        //.....subscribe to topic
        FirebaseMessaging.getInstance().subscribeToTopic("all");
        //......hide action bar
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.hide();
        //...... initialize clicked object
        session = new SessionManager(WebActivity.this);
        webView = findViewById(R.id.webview);
        cartCountText =  findViewById(R.id.cartNumberId);
        cartLayout =  findViewById(R.id.numnberRelaId);
        notificationIcon =  findViewById(R.id.notiIconId);
        threeDotButton =  findViewById(R.id.threeDotId);
        swipeRefresh = findViewById(R.id.swipeRefreshLayout);
        loadDashboard();
        // Shows AppState.notificationCount as it stands when this screen is created. The messaging
        // service raises that count for every notification it posts.
        cartCountText.setText(String.valueOf(AppState.notificationCount));
        try {
            // Fixed badge count of 15. An exception from launchers without badge support is only
            // logged.
            ShortcutBadger.applyCountOrThrow(WebActivity.this, 15);
        } catch (Exception e) {
            Log.d("", "setBadge: ");
        }
        //.......swipe refresh
        swipeRefresh.setOnRefreshListener(new WebRefreshListener(WebActivity.this));
        cartLayout.setOnClickListener(new WebCartClickListener(WebActivity.this));
        notificationIcon.setOnClickListener(new WebNotificationClickListener(WebActivity.this));
        threeDotButton.setOnClickListener(new WebThreeDotClickListener(WebActivity.this));

    }

    public final void loadDashboard() {
        // The login check runs before any WebView setup. Without a login nothing is loaded, the
        // user goes to MainActivity, and this activity finishes so back does not return to an
        // empty dashboard.
        if (session.isLoggedIn()){
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("অপেক্ষা করুন...");
            progressDialog.show();
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);
            WebSettings webSettings=webView.getSettings();
            // Same WebView settings as OtherActivity.showPage, but page events and scrolling are
            // handled by WebPageClient and WebScrollListener, both of which receive this activity.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setUseWideViewPort(true);
            webView.setWebViewClient(new WebPageClient(WebActivity.this));

            webView.getViewTreeObserver().addOnScrollChangedListener(new WebScrollListener(WebActivity.this));

            // The stored userName and password are appended as query parameters. Uri.encode
            // escapes characters such as &, = or spaces so they cannot split the query; for
            // example, a password a&b is sent as a%26b.
            webView.loadUrl("https://dashboard.portal.example/android?email="+
                    Uri.encode(session.preferences.getString("userName", null))
                    +"&password="+Uri.encode(session.preferences.getString("password", null)));

            Handler handler = new Handler();
            // WebRepeatingTask receives this activity and the handler and first runs one second
            // after the load is started.
            handler.postDelayed(new WebRepeatingTask(this, handler), 1000);
        }else {
            startActivity(new Intent(WebActivity.this, MainActivity.class));
            finish();
        }
    }

    /**
     * Menu item 0 starts another WebActivity on top of this one, which loads the dashboard again.
     * Items 1 to 4 open fixed pages in OtherActivity, whose own item 0 finishes it and returns
     * here.
     */
    public void showThreeDotPopup(View view) {
        //Creating the instance of PopupMenu
        PopupMenu popup = new PopupMenu(WebActivity.this, view);
        //Inflating the Popup using xml file
        popup.getMenuInflater().inflate(R.menu.menu_signout, popup.getMenu());

        popup.show();
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menu0){
                    Intent intent = new Intent(WebActivity.this , WebActivity.class);
                    startActivity(intent);
                }else if (item.getItemId() == R.id.menu1){
                    openOtherWithUrl(WebActivity.this , OtherActivity.class,"https://portal.example/about-us");
                }else if (item.getItemId() == R.id.menu2){
                    openOtherWithUrl(WebActivity.this , OtherActivity.class,"https://portal.example/privacy-policy");
                }else if (item.getItemId() == R.id.menu3){
                    openOtherWithUrl(WebActivity.this , OtherActivity.class,"https://portal.example/terms-and-conditions");
                }else if (item.getItemId() == R.id.menu4){
                    openOtherWithUrl(WebActivity.this , OtherActivity.class,"https://portal.example/refund-policy");
                }
                return false;
            }
        });

    }
    /**
     * Puts the address under the key "url", the same key OtherActivity.onCreate reads. Every
     * caller shown passes OtherActivity.class.
     */
    public static void openOtherWithUrl(WebActivity activity, Class tClass, String url){
        Intent intent = new Intent(activity, tClass);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }
    @Override
    public void onBackPressed() {
        // Back navigates WebView history first, and the three-press exit count starts only when no
        // history is left.
        if (webView.canGoBack()){
            webView.goBack();
        }else {
            backPressCount += 1;
            // The third counted press shows the confirm dialog and resets the count to 0. Yes uses
            // finishAffinity to close all activities in this task.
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
                Toast.makeText(WebActivity.this, "Press Once again to exit.", Toast.LENGTH_SHORT).show();
            } else if (backPressCount == 1) {
                Toast.makeText(WebActivity.this, "Press Twice again to exit.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
