/*
 * Returns a per-install id kept in the lg_user_info preferences. The first call creates and saves
 * a random UUID, and each call builds a new UserInfo.
 */
package sdk.core.lib.common.user.info;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.union.gamecommon.model.UserInfo;

import java.util.UUID;

public final class UserInfoProvider {
    private UserInfoProvider() {
    }

    public static UserInfo getUserInfo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("lg_user_info", Context.MODE_PRIVATE);
        UserInfo info = new UserInfo();
        info.openUdid = prefs.getString("openudid", null);
        if (info.openUdid == null) {
            // Later calls read this same value back from preferences.
            info.openUdid = UUID.randomUUID().toString();
            prefs.edit().putString("openudid", info.openUdid).apply();
        }
        return info;
    }
}
