/*
 * Base of the protocols. It keeps the transport it writes through, and its constructor registers
 * it as the connection's protocol, replacing any protocol registered before.
 */
package com.zalsalin.protocol;

import com.zalsalin.connection.Connection;
import com.zalsalin.connection.ConnectionManager;
import com.zalsalin.transport.Transport;

/**
 * What is spoken over a connection's transport. A protocol registers itself with the connection
 * it is built on.
 */
public abstract class Protocol {

    protected final Transport transport;

    public Protocol(Connection connection, Transport transport) {
        this.transport = transport;
        // This runs before a subclass constructor body, so the connection already returns this
        // object before its subclass fields are set.
        connection.setProtocol(this);
    }

    /**
     * Called once the transport has started; reports problems through the manager's status text.
     */
    public abstract boolean startup(ConnectionManager manager);

    public abstract void shutdown();

    public abstract void sendData(byte[] data);
}
