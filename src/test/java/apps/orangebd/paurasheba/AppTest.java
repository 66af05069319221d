package apps.orangebd.paurasheba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.core.common.AppState;
import app.core.common.session.SessionManager;
import apps.orangebd.paurasheba.all_activity.MainActivity;
import apps.orangebd.paurasheba.all_activity.OtherActivity;
import apps.orangebd.paurasheba.all_activity.WebActivity;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.provider.FirebaseInitProvider;

import java.time.Duration;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    // the user's email and password, se&cret+1, as a URL carries them
    static final String DASHBOARD = "https://dashboard.portal.example/android?email=rahim%40example.com&password=se%26cret%2B1";
    static final String LINK = "https://dashboard.portal.example/bills";
    static final String ABOUT = "https://portal.example/about-us";
    static final String PRIVACY = "https://portal.example/privacy-policy";

    Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startFirebase() {
        // as in a new process: FirebaseInstanceId keeps the preferences of the first app it saw in a static field
        ReflectionHelpers.setStaticField(FirebaseInstanceId.class, "zzb", null);
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "apps.orangebd.paurasheba.firebaseinitprovider");
        AppState.notificationCount = 0;
        AppState.lastUrl = null;
    }

    @After
    public void clearFirebase() {
        FirebaseApp.clearInstancesForTest();
    }

    // fills the sign-in form and taps login; returns the intent that MainActivity started
    Intent signIn(String userName, String password) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.userIdField.setText(userName);
        main.passwordField.setText(password);
        main.loginButton.performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    WebActivity openDashboard() {
        return Robolectric.buildActivity(WebActivity.class, signIn("rahim@example.com", "se&cret+1")).setup().get();
    }

    OtherActivity openInfoPage(String url) {
        return Robolectric.buildActivity(OtherActivity.class, new Intent(context, OtherActivity.class).putExtra("url", url)).setup().get();
    }

    static String startedActivity(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void signInStoresTheSessionAndOpensTheDashboard() {
        SharedPreferences preferences = new SessionManager(context).preferences;
        assertNull(signIn("rahim@example.com", ""));
        assertEquals("Please enter user id and password.", ShadowToast.getTextOfLatestToast());
        assertNull(preferences.getString("userName", null));

        assertEquals(WebActivity.class.getName(), startedActivity(signIn("rahim@example.com", "secret")));
        assertEquals("rahim@example.com", preferences.getString("userName", null));
        assertEquals("secret", preferences.getString("password", null));
    }

    @Test
    public void sessionDecidesTheFirstScreen() {
        WebActivity web = Robolectric.buildActivity(WebActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), startedActivity(shadowOf(web).getNextStartedActivity()));
        assertTrue(web.isFinishing());
        OtherActivity other = openInfoPage(ABOUT);
        assertEquals(MainActivity.class.getName(), startedActivity(shadowOf(other).getNextStartedActivity()));

        signIn("rahim@example.com", "secret");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(WebActivity.class.getName(), startedActivity(shadowOf(main).getNextStartedActivity()));
        assertTrue(main.isFinishing());
    }

    // a load error reloads the failing page once; a lasting error stays on screen
    void checkReloadOnError(WebView webView, String url) {
        int toasts = ShadowToast.shownToastCount();
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "offline", url);
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "offline", url);
        assertEquals("Having network problem loading page, reloading again.", ShadowToast.getTextOfLatestToast());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void dashboardLoadsTheUsersPageAndFollowsLinks() {
        WebActivity web = openDashboard();
        assertEquals(DASHBOARD, shadowOf(web.webView).getLastLoadedUrl());
        assertTrue(web.progressDialog.isShowing());
        checkReloadOnError(web.webView, DASHBOARD);
        WebViewClient client = shadowOf(web.webView).getWebViewClient();
        client.onPageFinished(web.webView, DASHBOARD);
        assertFalse(web.progressDialog.isShowing());

        assertTrue(client.shouldOverrideUrlLoading(web.webView, LINK));
        assertEquals(LINK, shadowOf(web.webView).getLastLoadedUrl());
        assertEquals(LINK, AppState.lastUrl);
        // an info page's first load, with the dashboard's link still in AppState.lastUrl
        checkReloadOnError(openInfoPage(ABOUT).webView, ABOUT);
    }

    void checkPullToRefresh(WebView webView, SwipeRefreshLayout swipeRefresh) {
        // the ViewTreeObserver tells its listeners of a scroll on the next frame
        webView.scrollTo(0, 300);
        ReflectionHelpers.callInstanceMethod(webView.getViewTreeObserver(), "dispatchOnScrollChanged");
        assertFalse(swipeRefresh.isEnabled());
        webView.scrollTo(0, 0);
        ReflectionHelpers.callInstanceMethod(webView.getViewTreeObserver(), "dispatchOnScrollChanged");
        assertTrue(swipeRefresh.isEnabled());

        swipeRefresh.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipeRefresh, "mListener").onRefresh();
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        assertFalse(swipeRefresh.isRefreshing());
    }

    @Test
    public void pullToRefreshOnlyAtTheTop() {
        WebActivity web = openDashboard();
        checkPullToRefresh(web.webView, web.swipeRefresh);
        OtherActivity other = openInfoPage(ABOUT);
        checkPullToRefresh(other.webView, other.swipeRefresh);
    }

    void checkUnreadCount(TextView cartCountText, View bell, View number) {
        for (View clear : new View[]{bell, number}) {
            AppState.notificationCount = 3;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals("3", cartCountText.getText().toString());
            clear.performClick();
            assertEquals(0, AppState.notificationCount);
            assertEquals("0", cartCountText.getText().toString());
        }
    }

    @Test
    public void unreadCountShowsAndTheBellClearsIt() {
        WebActivity web = openDashboard();
        checkUnreadCount(web.cartCountText, web.notificationIcon, web.cartLayout);
        OtherActivity other = openInfoPage(ABOUT);
        checkUnreadCount(other.cartCountText, other.notificationIcon, other.cartLayout);
    }

    // taps the item of the three-dot popup that is showing
    void tapMenuItem(String title) {
        shadowOf(Looper.getMainLooper()).idle();
        List<View> windows = Shadow.<ShadowWindowManagerImpl>extract(context.getSystemService(Context.WINDOW_SERVICE)).getViews();
        ListView list = findListView(windows.get(windows.size() - 1));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MenuItem) list.getAdapter().getItem(i)).getTitle().toString().equals(title)) {
                list.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    static ListView findListView(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = findListView(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    @Test
    public void threeDotMenuOpensAndSwitchesInfoPages() {
        WebActivity web = openDashboard();
        web.threeDotButton.performClick();
        tapMenuItem("About us");
        Intent next = shadowOf(web).getNextStartedActivity();
        assertEquals(OtherActivity.class.getName(), startedActivity(next));
        assertEquals(ABOUT, next.getStringExtra("url"));

        OtherActivity other = Robolectric.buildActivity(OtherActivity.class, next).setup().get();
        assertEquals(ABOUT, shadowOf(other.webView).getLastLoadedUrl());
        other.threeDotButton.performClick();
        tapMenuItem("Privacy policy");
        assertEquals(PRIVACY, shadowOf(other.webView).getLastLoadedUrl());
        assertFalse(other.isFinishing());
        other.threeDotButton.performClick();
        tapMenuItem("Home");
        assertTrue(other.isFinishing());
    }

    @Test
    public void backArrowClosesTheInfoPage() {
        openDashboard();
        OtherActivity other = openInfoPage(ABOUT);
        other.backButton.performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void backKeyGoesBackInHistoryThenAsksBeforeExit() {
        WebActivity web = openDashboard();
        // the pages that the WebView has shown
        shadowOf(web.webView).pushEntryToHistory(DASHBOARD);
        shadowOf(web.webView).pushEntryToHistory(LINK);
        web.onBackPressed();
        assertEquals(1, shadowOf(web.webView).getGoBackInvocations());

        web.onBackPressed();
        assertEquals("Press Twice again to exit.", ShadowToast.getTextOfLatestToast());
        web.onBackPressed();
        assertEquals("Press Once again to exit.", ShadowToast.getTextOfLatestToast());
        web.onBackPressed();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void pushForTheSignedInUserNotifiesAndOpensTheDashboard() {
        signIn("rahim@example.com", "secret");
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        NotificationManager manager = context.getSystemService(NotificationManager.class);

        service.onMessageReceived(new RemoteMessage.Builder("sender").addData("msg", "Hi").build());
        service.onMessageReceived(new RemoteMessage.Builder("sender").addData("phone", "karim@example.com").addData("msg", "Hi").build());
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        assertEquals(0, AppState.notificationCount);

        service.onMessageReceived(new RemoteMessage.Builder("sender").addData("phone", "RAHIM@example.com").addData("msg", "Your bill is ready").build());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("paurasheba", manager.getNotificationChannel("paurasheba").getId());
        assertEquals("Paura Sheba", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your bill is ready", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(WebActivity.class.getName(), startedActivity(shadowOf(notification.contentIntent).getSavedIntent()));
        assertEquals(1, AppState.notificationCount);
        assertEquals(WebActivity.class.getName(), startedActivity(shadowOf(service).getNextStartedActivity()));
    }

    @Test
    public void bothWebScreensSubscribeToTheTopicAll() {
        // Firebase queues a subscription here until Google Play services take it
        SharedPreferences topics = context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
        openDashboard();
        assertTrue(topics.getString("topic_operation_queue", "").contains("S!all"));
        topics.edit().clear().commit();
        openInfoPage(ABOUT);
        assertTrue(topics.getString("topic_operation_queue", "").contains("S!all"));
    }

    @Test
    public void dashboardSetsTheLauncherBadge() {
        // a home screen that ShortcutBadger supports, with its badge receiver
        ShadowPackageManager packageManager = shadowOf(context.getPackageManager());
        ComponentName home = new ComponentName("com.anddoes.launcher", "com.anddoes.launcher.Launcher");
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_MAIN);
        homeFilter.addCategory(Intent.CATEGORY_HOME);
        homeFilter.addCategory(Intent.CATEGORY_DEFAULT);
        packageManager.addActivityIfNotPresent(home);
        packageManager.addIntentFilterForActivity(home, homeFilter);
        ComponentName counter = new ComponentName("com.anddoes.launcher", "com.anddoes.launcher.CounterReceiver");
        packageManager.addReceiverIfNotPresent(counter);
        packageManager.addIntentFilterForReceiver(counter, new IntentFilter("com.anddoes.launcher.COUNTER_CHANGED"));

        // as in a new process, where ShortcutBadger has not yet picked the badger for the home screen
        ReflectionHelpers.setStaticField(ShortcutBadger.class, "sShortcutBadger", null);

        openDashboard();
        Intent badge = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(intent -> "com.anddoes.launcher.COUNTER_CHANGED".equals(intent.getAction())).findFirst().get();
        assertEquals(15, badge.getIntExtra("count", 0));
    }
}
