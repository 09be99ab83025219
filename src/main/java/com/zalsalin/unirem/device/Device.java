/*
 * Names a device and gives its main panel; the name also keys the device's preference node.
 */
package com.zalsalin.unirem.device;

import com.zalsalin.unirem.device.ui.DeviceUI;

/**
 * A device that the program controls.
 */
public interface Device {

    String getDeviceName();

    /**
     * @return the panel that operates the device
     */
    DeviceUI getMainUI();
}
