// Stand-in for the push notification SDK's entry point (obfuscated as d.j.g1): nothing is sent or received here;
// init only keeps the ids it is given.
package d.j;

import android.content.Context;

public class g1 {

    // The current options; starts as defaults so it is never null.
    public static f_2 C = new f_2();

    private static Context appContext;
    private static String projectNumber;
    private static String appId;

    // New options holding the context (field a).
    public static f_2 d(Context context) {
        f_2 options = new f_2();
        options.a = context;
        return options;
    }

    // The init: keeps the values, talks to no server.
    public static void a(Context context, String googleProjectNumber, String oneSignalAppId) {
        appContext = context == null ? null : context.getApplicationContext();
        projectNumber = googleProjectNumber;
        appId = oneSignalAppId;
    }

    // Init options.
    public static class f_2 {
        public Context a;
        public boolean g;
        public boolean i;
        public n_2 j = n_2.Notification;
    }

    // How a notification is shown while the app is open.
    public enum n_2 {
        Notification
    }
}
