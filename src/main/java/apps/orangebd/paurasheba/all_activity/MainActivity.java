/*
 * Login screen that either forwards an already signed-in user straight to WebActivity or hands the
 * login button to LoginClickListener, which receives this activity. Back presses are counted, so
 * closing is only offered on the third press.
 */
package apps.orangebd.paurasheba.all_activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import apps.orangebd.paurasheba.R;

import app.core.common.handlers.LoginClickListener;
import app.core.common.session.SessionManager;

public class MainActivity extends AppCompatActivity {

    /**
     * Public, so handlers given this activity, such as LoginClickListener, can reach the fields
     * and the session.
     */
    public EditText userIdField, passwordField;
    public Button loginButton;
    public SessionManager session;
    public int backPressCount = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //......hide action bar
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.hide();
        //.......instance session
         session = new SessionManager(MainActivity.this);
        //......initialize clicked object
        userIdField = findViewById(R.id.user_id);
        passwordField = findViewById(R.id.passwordid);
        loginButton = findViewById(R.id.login_Button_Id);
        //......check if logged in direct open dashboard
        if (session.isLoggedIn()){
            startActivity(new Intent(MainActivity.this, WebActivity.class));
            // Finishing here removes the login screen from the back stack, so back from the
            // dashboard does not return to it.
            finish();
        }else {
            //.....login butten onclick listener
            loginButton.setOnClickListener(new LoginClickListener(MainActivity.this));
        }
    }

    @Override
    public void onBackPressed() {
        // Presses 1 and 2 only show a hint toast. Press 3 opens the confirm dialog and resets the
        // count to 0, so the cycle starts over whether or not the user confirms. Nothing else
        // resets the count, so it does not decay with time.
        backPressCount += 1;
        if (backPressCount == 3){

            new AlertDialog.Builder(this).setMessage("Are you sure you want to sign out?").setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // finishAffinity closes every activity of this task beneath this one
                            // as well, not just the login screen.
                            finishAffinity();
                            finish();
                        }
                    }).setNegativeButton("No", null).show();

            backPressCount = 0;
        }else if (backPressCount == 2){
            Toast.makeText(MainActivity.this, "Press Once again to exit.", Toast.LENGTH_SHORT).show();
        }else if (backPressCount == 1){
            Toast.makeText(MainActivity.this, "Press Twice again to exit.", Toast.LENGTH_SHORT).show();
        }
    }
}
