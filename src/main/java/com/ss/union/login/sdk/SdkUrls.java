package com.ss.union.login.sdk;

/**
 * Addresses of the pages that the login screen opens; the game sets them.
 */
public final class SdkUrls {
    public static String userAgreementUrl;
    public static String serviceTermUrl;

    private SdkUrls() {
    }
}
