package app.core.common.handlers;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import apps.orangebd.paurasheba.all_activity.MainActivity;
import apps.orangebd.paurasheba.all_activity.WebActivity;

public class LoginClickListener implements View.OnClickListener {
    private final MainActivity activity;

    public LoginClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String userName = activity.userIdField.getText().toString();
        String password = activity.passwordField.getText().toString();
        if (userName.isEmpty() || password.isEmpty()) {
            Toast.makeText(activity, "Please enter user id and password.", Toast.LENGTH_SHORT).show();
            return;
        }
        //......store the sign-in and open the dashboard
        activity.session.preferences.edit()
                .putString("userName", userName)
                .putString("password", password)
                .putBoolean("isLoggedIn", true)
                .apply();
        activity.startActivity(new Intent(activity, WebActivity.class));
        activity.finish();
    }
}
