/*
 * Builds one window per device on the Swing event thread. For each device it activates it, starts
 * the transport and then the protocol, lays out the panels, and places the window to the right of
 * the previous one. Two static counters shared by all windows track how many are open and where
 * the next one goes. The close handler tears down in reverse order and exits once the count
 * reaches zero.
 */
package com.zalsalin.unirem.device;

import com.zalsalin.connection.Connection;
import com.zalsalin.connection.ConnectionManager;
import com.zalsalin.irlinc.IRLinc;
import com.zalsalin.unirem.device.ui.DeviceUI;
import com.zalsalin.unirem.modules.usbuirt.UUIRT;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Starts the program: a window per device holding its remote panel, its setup panel and the
 * status text of its connection. It sits beside AbstractDevice, whose activate and deactivate
 * are protected.
 */
public class DeviceLauncher {

    private static int openWindows;

    private static int nextX;

    public static void main(String[] args) {
        // Both windows are built on the event thread, and the close handlers run there too, so the
        // static counters are only touched on that thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                show(new IRLinc());
                show(new UUIRT());
            }
        });
    }

    /**
     * Activates the device, starts its connection and shows its panels. Closing the window makes
     * the setup panel inactive, shuts the connection down, and ends the program once no device
     * window is left.
     */
    private static void show(final AbstractDevice device) {
        final JFrame frame = new JFrame(device.getDeviceName());
        final JLabel status = new JLabel(" ");
        ConnectionManager manager = new ConnectionManager() {
            public void setStatusText(String text) {
                status.setText(text);
            }
        };

        device.activate();
        final Connection connection = device.getConnection();
        // The protocol starts only if the transport did. On failure the window still opens and
        // shows the transport's status text.
        if (connection.getTransport().startup(manager))
            connection.getProtocol().startup(manager);

        final DeviceUI setup = device.getSetupUI();
        frame.add((Component) device.getMainUI(), BorderLayout.WEST);
        frame.add((Component) setup, BorderLayout.CENTER);
        frame.add(status, BorderLayout.SOUTH);
        // The window closes only through the listener below, so the connection is shut down before
        // dispose.
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                setup.setActive(false);
                connection.getProtocol().shutdown();
                connection.getTransport().shutdown();
                device.deactivate();
                frame.dispose();
                // With two windows, the first close leaves 1 and the second reaches 0 and exits.
                if (--openWindows == 0)
                    System.exit(0);
            }
        });
        frame.pack();
        frame.setLocation(nextX, 0);
        nextX += frame.getWidth();
        setup.setActive(true);
        frame.setVisible(true);
        openWindows++;
    }
}
