package apps.orangebd.paurasheba;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Does the launcher's part, as Android would when the app icon is tapped.
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @After
    public void clearFirebase() {
        FirebaseApp.clearInstancesForTest();
    }

    @Test
    public void launcherOpensTheSignInForm() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // the manifest's MAIN/LAUNCHER entry decides which activity opens
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Android starts the manifest's providers at process start
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "apps.orangebd.paurasheba.firebaseinitprovider");
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, launch).setup().get();

        assertTrue(activity.findViewById(R.id.user_id).isShown());
        assertTrue(activity.findViewById(R.id.passwordid).isShown());
        assertTrue(activity.findViewById(R.id.login_Button_Id).isShown());
        System.out.println("Launcher opened " + type.getName() + " with the sign-in form");
    }
}
