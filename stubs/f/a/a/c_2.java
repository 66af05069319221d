// Stand-in for the outside launcher-badge helper f.a.a.c_2 (not this app's code):
// it hands on to the served ShortcutBadger package.
package f.a.a;

import android.content.Context;

import me.leolin.shortcutbadger.ShortcutBadgeException;
import me.leolin.shortcutbadger.ShortcutBadger;

public class c_2 {
    // sets the app icon's badge; throws when the home screen has no badge support
    public static void a(Context context, int count) throws ShortcutBadgeException {
        ShortcutBadger.applyCountOrThrow(context, count);
    }
}
