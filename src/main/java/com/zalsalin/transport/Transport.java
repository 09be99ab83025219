/*
 * Base of the transports. The constructor registers the transport with its connection, a
 * subclass's startup fills the in and out streams, and shutdown closes and clears them. The
 * getters hand those streams to protocols, so they return null before startup and after shutdown.
 * The rx and sig queries report line conditions that the subclass tracks.
 */
package com.zalsalin.transport;

import com.zalsalin.connection.Connection;
import com.zalsalin.connection.ConnectionManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Carries a connection's bytes to and from the device. A transport registers itself with the
 * connection it is built on; its streams exist once startup has opened the device.
 */
public abstract class Transport {

    protected InputStream in;

    protected OutputStream out;

    /**
     * Constructs a Transport.
     * 
     * @param c
     *            the Connection for which data will be transmitted
     */
    public Transport(Connection c) {
        // This runs before any subclass field is set, so the connection holds this object before
        // it is fully built.
        c.setTransport(this);
    }

    /**
     * Opens the device, reporting the outcome through the manager's status text.
     * 
     * @return true when the device is ready to use
     */
    public abstract boolean startup(ConnectionManager manager);

    /**
     * Closes the streams opened by startup.
     */
    public void shutdown() {
        // Both fields are cleared even when a close throws, so a second shutdown finds nothing
        // left to close.
        try {
            if (in != null)
                in.close();
            if (out != null)
                out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        in = null;
        out = null;
    }

    /**
     * @return the name of the device or port this transport uses
     */
    public abstract String getName();

    /**
     * @return whether received data was lost because it came faster than it was read
     */
    public abstract boolean rxOverflow() throws IOException;

    /**
     * @return whether a break was received
     */
    public abstract boolean sigBreak() throws IOException;

    /**
     * @return whether a framing error was received
     */
    public abstract boolean sigFrameError() throws IOException;

    /**
     * @return whether a receive overrun occurred
     */
    public abstract boolean sigOverrun() throws IOException;

    /**
     * @return whether a parity error was received
     */
    public abstract boolean sigParityErr() throws IOException;

    public OutputStream getDataOutputStream() {
        return out;
    }

    public InputStream getDataInputStream() {
        return in;
    }
}
