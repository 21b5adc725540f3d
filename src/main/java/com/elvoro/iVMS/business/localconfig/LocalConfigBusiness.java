/*
 * Reads and writes the hardware-decoding preference through a lazily created singleton; the stored
 * setting holds the value, so every instance would see the same answer.
 */
package com.elvoro.iVMS.business.localconfig;

import com.videogo.data.variable.SettingVariables;

/**
 * Local play settings: whether hardware decoding is preferred, kept in the app's stored settings
 * (SettingVariables.hardDecodeFirst).
 */
public final class LocalConfigBusiness {

    private static LocalConfigBusiness instance;

    private LocalConfigBusiness() {
    }

    /**
     * Synchronized so two threads calling this first cannot each create an instance.
     */
    public static synchronized LocalConfigBusiness getInstance() {
        if (instance == null) {
            instance = new LocalConfigBusiness();
        }
        return instance;
    }

    public boolean isHardDecodeEnabled() {
        // A null value counts as disabled, so the unboxing in the return cannot throw.
        Boolean enabled = SettingVariables.hardDecodeFirst.get();
        return enabled != null && enabled;
    }

    public void setHardDecodeEnabled(boolean enabled) {
        SettingVariables.hardDecodeFirst.set(enabled);
    }
}
