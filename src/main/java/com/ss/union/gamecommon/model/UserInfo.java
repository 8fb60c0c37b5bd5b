package com.ss.union.gamecommon.model;

public class UserInfo {
    /**
     * Id of this install of the app.
     */
    public String openUdid;
}
