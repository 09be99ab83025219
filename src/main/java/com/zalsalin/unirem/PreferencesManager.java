/*
 * A single shared instance builds the preference paths. The package node holds a child named by
 * the device name, and below that a child named by a class's simple name.
 */
package com.zalsalin.unirem;

import com.zalsalin.unirem.device.Device;

import java.util.prefs.Preferences;

/**
 * Hands out the user preference nodes in which devices and their panels keep their settings
 * between runs: one node per device, named after it, and a child of it per class.
 */
public class PreferencesManager {

    private static final PreferencesManager INSTANCE = new PreferencesManager();

    private PreferencesManager() {
    }

    public static PreferencesManager instance() {
        return INSTANCE;
    }

    public Preferences getDevicePreferences(Device device) {
        return Preferences.userNodeForPackage(PreferencesManager.class).node(device.getDeviceName());
    }

    public Preferences getDevicePreferences(Device device, Class<?> cls) {
        // Simple names can repeat across packages, so two classes with the same simple name share
        // one node under a device.
        return getDevicePreferences(device).node(cls.getSimpleName());
    }
}
