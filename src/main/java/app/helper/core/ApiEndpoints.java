package app.helper.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

public class ApiEndpoints {

    // The backend's base address: the backend stand-in (stubs/backend) on this machine.
    public static final String BASE_URL = "http://127.0.0.1:18480/";

    /**
     * Each address is BASE_URL plus a path, so changing BASE_URL moves every endpoint at once.
     */
    public String splashUrl = BASE_URL + "splash";
    public String noticeUrl = BASE_URL + "notice";
    public String login = BASE_URL + "login";
    public String signupUrl = BASE_URL + "signup";
    public String userInfoUrl = BASE_URL + "user";
    public String pointsUrl = BASE_URL + "points";
    public String refer = BASE_URL + "refer";
    public String withdrawUrl = BASE_URL + "withdraw";
    public String topUser = BASE_URL + "topuser";
    public String linkUrl = BASE_URL + "links";
    public String addPointsUrl = BASE_URL + "addpoints";

    // Placeholder ids: no real accounts are named here.
    public String fcmAppId = "fcm-app-id";
    public String startAppId = "startapp-app-id";
    public String placementId = "placement-id";

    public int visitSeconds = 60;
    /**
     * The per-wheel limit: SpinWheel refuses play once that wheel's stored count reaches it.
     */
    public int maxSpins = 10;

    // The tasks can't be done from Bangladesh (their notice asks for a VPN to the US or UK).
    public boolean isAllowedCountry(Context context) {
        // A location not yet stored counts as allowed; the match ignores case.
        return !"Bangladesh".equalsIgnoreCase(new SessionStore(context).getLocation());
    }

    public boolean isVpnActive(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Capabilities are null when there is no active network, and that reads as no VPN.
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }
}
