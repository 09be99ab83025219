/*
 * A flag the launcher sets while the panel's window is open.
 */
package com.zalsalin.unirem.device.ui;

/**
 * A panel of a device; it is active while it is shown.
 */
public interface DeviceUI {

    void setActive(boolean active);

    boolean isActive();
}
