/*
 * Keeps the signed-in session in the private "session" SharedPreferences file: account fields, a
 * stored link and per-feature counters. Readers fall back to an empty string or zero when a key is
 * absent. Every write goes through a fresh editor and is committed at once, so the value is on
 * disk before the call returns.
 */
package app.helper.core;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionStore {

    private final SharedPreferences preferences;

    public SessionStore(Context context) {
        preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public SharedPreferences.Editor getEditor() {
        return preferences.edit();
    }

    /**
     * False until some caller stores logged_in as true; AppTestBase.logIn does this for tests.
     */
    public boolean isLoggedIn() {
        return preferences.getBoolean("logged_in", false);
    }

    public String getEmail() {
        return preferences.getString("email", "");
    }

    /**
     * Returns whatever was saved under the key "hash"; AppTestBase.logIn stores the typed password
     * there.
     */
    public String getPassword() {
        return preferences.getString("hash", "");
    }

    public String getLocation() {
        return preferences.getString("location", "");
    }

    public String getLink() {
        return preferences.getString("link", "");
    }

    public void setLink(String link) {
        getEditor().putString("link", link).commit();
    }

    public int getVisitCount() {
        return preferences.getInt("visit_count", 0);
    }

    public void addVisitCount(int count) {
        add("visit_count", count);
    }

    public int getSpin1Plays() {
        return preferences.getInt("spin1_plays", 0);
    }

    public void addSpin1Plays(int count) {
        add("spin1_plays", count);
    }

    public int getSpin2Plays() {
        return preferences.getInt("spin2_plays", 0);
    }

    public void addSpin2Plays(int count) {
        add("spin2_plays", count);
    }

    public int getSpin3Plays() {
        return preferences.getInt("spin3_plays", 0);
    }

    public void addSpin3Plays(int count) {
        add("spin3_plays", count);
    }

    /**
     * Read-modify-write on one key: it reads the current count, 0 if unset, and commits the sum.
     * For example, spin1_plays 3 with count 1 becomes 4.
     */
    private void add(String key, int count) {
        getEditor().putInt(key, preferences.getInt(key, 0) + count).commit();
    }
}
