/*
 * Adds to Device what the launcher needs: protected activate and deactivate, the connection that
 * the transport and protocol register on, and the setup panel.
 */
package com.zalsalin.unirem.device;

import com.zalsalin.connection.Connection;
import com.zalsalin.unirem.device.ui.DeviceUI;

/**
 * Base of the devices: each has a connection, created on first use, and a setup panel beside its
 * main panel. The launcher activates a device before use and deactivates it when the program
 * closes.
 */
public abstract class AbstractDevice implements Device {

    protected Connection connection;

    protected abstract void activate();

    protected abstract void deactivate();

    public abstract Connection getConnection();

    public abstract DeviceUI getSetupUI();
}
