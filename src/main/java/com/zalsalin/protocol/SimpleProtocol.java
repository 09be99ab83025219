/*
 * Sends each byte array straight to the transport's output stream. Startup always succeeds and
 * shutdown does nothing, so whether the link works rests on the transport alone.
 */
package com.zalsalin.protocol;

import com.zalsalin.connection.Connection;
import com.zalsalin.connection.ConnectionManager;
import com.zalsalin.transport.Transport;

import java.io.IOException;

/**
 * Plain byte protocol: data is written to the transport as it is, with no framing.
 */
public class SimpleProtocol extends Protocol {

    public SimpleProtocol(Connection connection, Transport transport) {
        super(connection, transport);
    }

    public boolean startup(ConnectionManager manager) {
        return true;
    }

    public void shutdown() {
    }

    public void sendData(byte[] data) {
        try {
            // A write failure is printed to standard error and not passed on, so sendData returns
            // normally after one.
            transport.getDataOutputStream().write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
