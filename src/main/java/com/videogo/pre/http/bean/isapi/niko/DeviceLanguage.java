package com.videogo.pre.http.bean.isapi.niko;

/**
 * Language of the device's voice prompts.
 */
public class DeviceLanguage {
    private String language;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
