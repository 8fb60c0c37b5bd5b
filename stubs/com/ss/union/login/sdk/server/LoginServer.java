/*
 * Stand-in for the SDK's sign-in server, which is not rebuilt here: it answers on the device itself.
 * A sign-in without the right answer to a captcha it issued gets a new captcha (its code is logged,
 * as a test server would); one with the right answer gets an open id made for this device and a new
 * token. With no network it refuses, as the real server could not be reached.
 */
package com.ss.union.login.sdk.server;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.util.Log;

import com.bytedance.applog.AppLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class LoginServer {
    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private static final Map<String, String> CODES = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Either a captcha (id and base64 PNG) or the signed-in account (open id and token).
     */
    public static final class Answer {
        public String captchaId;
        public String captcha;
        public String openId;
        public String token;
    }

    public static Answer login(Context context, String captchaId, String input) throws IOException {
        checkNetwork(context);
        String code = captchaId == null ? null : CODES.remove(captchaId);
        if (code == null || !code.equalsIgnoreCase(input)) {
            return captcha(context);
        }
        Answer answer = new Answer();
        answer.openId = UUID.nameUUIDFromBytes(AppLog.getDid().getBytes(StandardCharsets.UTF_8)).toString();
        answer.token = UUID.randomUUID().toString();
        return answer;
    }

    public static Answer captcha(Context context) throws IOException {
        checkNetwork(context);
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append(CODE_CHARS.charAt(RANDOM.nextInt(CODE_CHARS.length())));
        }
        Answer answer = new Answer();
        answer.captchaId = UUID.randomUUID().toString();
        CODES.put(answer.captchaId, code.toString());
        Log.d("LoginServer", "captcha " + answer.captchaId + " " + code);

        Bitmap bitmap = Bitmap.createBitmap(120, 48, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(32);
        canvas.drawText(code.toString(), 16, 36, paint);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        answer.captcha = Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
        return answer;
    }

    private static void checkNetwork(Context context) throws IOException {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            throw new IOException("no network");
        }
    }
}
