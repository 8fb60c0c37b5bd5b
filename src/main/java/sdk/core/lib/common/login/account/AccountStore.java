/*
 * Reads and writes the open id and token in a private preferences file named lg_account, resolved
 * through GameSdkManager's context on every call.
 */
package sdk.core.lib.common.login.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.union.game.sdk.GameSdkManager;

/**
 * The signed-in account, kept in the app's preferences.
 */
public final class AccountStore {
    private static final AccountStore INSTANCE = new AccountStore();

    private AccountStore() {
    }

    public static AccountStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return GameSdkManager.getInstance().getContext()
                .getSharedPreferences("lg_account", Context.MODE_PRIVATE);
    }

    public String getOpenId() {
        return prefs().getString("open_id", null);
    }

    public String getToken() {
        return prefs().getString("token", null);
    }

    public void save(String openId, String token) {
        // apply updates memory at once and writes to disk later, so the getters see new values
        // immediately. A null value removes its key.
        prefs().edit().putString("open_id", openId).putString("token", token).apply();
    }
}
