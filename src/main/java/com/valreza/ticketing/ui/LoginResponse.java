package com.valreza.ticketing.ui;

import java.util.List;

/** The reply to the version check: the platform's version, flag and message, and the user's session. */
public class LoginResponse {
    public Boolean Success;
    public String SessionStatus;
    public List<Platform> array;

    public boolean isSuccess() {
        return Success != null && Success;
    }

    public static class Platform {
        public String PlatformVersion;
        public String PlatformActive;
        public String PlatformMessage;

        public String getPlatformMessage() {
            return PlatformMessage;
        }
    }
}
