package app.core.common;

public class AppState {
    // unread push messages, shown beside the bell
    public static int notificationCount = 0;
    // the last page opened inside a WebView, reloaded after a load error
    public static String lastUrl;
}
