/*
 * A Swing panel that keeps its device and an active flag. The flag is only stored here, and
 * callers read it back through isActive.
 */
package com.zalsalin.unirem.device.ui;

import com.zalsalin.unirem.device.Device;

import javax.swing.JPanel;

/**
 * Base of the device panels. The title given becomes the panel's component name.
 */
public abstract class AbstractDeviceUI extends JPanel implements DeviceUI {

    protected Device device;

    private boolean active;

    public AbstractDeviceUI(Device device, String title) {
        this.device = device;
        setName(title);
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }
}
