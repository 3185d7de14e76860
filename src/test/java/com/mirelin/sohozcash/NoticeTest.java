package com.mirelin.sohozcash;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

// No account: the notices come before any account data is read.
public class NoticeTest extends AppTestBase {

    @Test
    public void fromBangladeshTheTasksShowTheNoticeWhoseOkClosesThem() {
        BACKEND.loopbackCountry = "Bangladesh";
        start(Splash.class);
        List<Class<? extends Activity>> screens = Arrays.asList(Hard_task.class, Y_task.class, Scratch.class, Spin_Task.class);
        for (Class<? extends Activity> type : screens) {
            noticeClosesScreen(type, type == Spin_Task.class ? "Not Available on your Country" : "\u09ac\u09be\u0982\u09b2\u09be\u09a6\u09c7\u09b6");
        }
    }

    @Test
    public void overAVpnReadNewsAndResentPaymentShowTheNoticeWhoseOkClosesThem() {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities vpn = ShadowNetworkCapabilities.newInstance();
        shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), vpn);
        noticeClosesScreen(Read_News.class, "vpn");
        noticeClosesScreen(Resent_Payment.class, "vpn");
    }

    private static void noticeClosesScreen(Class<? extends Activity> type, String says) {
        Activity screen = start(type);
        AlertDialog notice = dialog("  Notice !");
        assertTrue(shadowOf(notice).getMessage().toString().contains(says));
        ok(notice);
        assertTrue(screen.isFinishing());
    }
}
