package com.valreza.ticketing.model;

/** One of the app's settings from the server: a feature's id, whether it is on (1), its name and the message shown while it is off. */
public class AppSetting {
    private final int settingId;
    private final int settingValue;
    private final String settingName;
    private final String settingMessage;
    private final String bkTime;

    public AppSetting(int settingId, int settingValue, String settingName, String settingMessage, String bkTime) {
        this.settingId = settingId;
        this.settingValue = settingValue;
        this.settingName = settingName;
        this.settingMessage = settingMessage;
        this.bkTime = bkTime;
    }

    public int getSettingId() {
        return settingId;
    }

    public int getSettingValue() {
        return settingValue;
    }

    public String getSettingMessage() {
        return settingMessage;
    }
}
