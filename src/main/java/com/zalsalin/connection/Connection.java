/*
 * Holds the one transport and one protocol of a link. Their constructors call the setters here, so
 * whichever of each was built last on this connection is the one the getters return.
 */
package com.zalsalin.connection;

import com.zalsalin.protocol.Protocol;
import com.zalsalin.transport.Transport;

/**
 * A link to one device: the transport that carries its bytes and the protocol spoken over it.
 * Both register themselves here when they are constructed on this connection.
 */
public class Connection {

    /**
     * Null until a Transport is constructed on this connection.
     */
    private Transport transport;

    private Protocol protocol;

    public Connection() {
    }

    public Transport getTransport() {
        return transport;
    }

    public void setTransport(Transport transport) {
        this.transport = transport;
    }

    public Protocol getProtocol() {
        return protocol;
    }

    public void setProtocol(Protocol protocol) {
        this.protocol = protocol;
    }
}
