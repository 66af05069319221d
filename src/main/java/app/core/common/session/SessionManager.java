package app.core.common.session;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {
    public SharedPreferences preferences;

    public SessionManager(Context context) {
        preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public boolean isLoggedIn() {
        return preferences.getBoolean("isLoggedIn", false);
    }
}
