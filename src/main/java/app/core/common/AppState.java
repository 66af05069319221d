package app.core.common;

public class AppState {
    // unread push messages, shown beside the bell
    public static int notificationCount = 0;
    // the last link or info page opened inside a WebView
    public static String lastUrl;
}
