/*
 * Connection typed to the USB-UIRT protocol and transport; UUIRT.getConnection registers both
 * before these casts are used.
 */
package com.zalsalin.unirem.modules.usbuirt;

import com.zalsalin.connection.Connection;

public class UUIRTConnection extends Connection {

	public UUIRTConnection() {
	}

	public UUIRTProtocol getProtocol() {
		return (UUIRTProtocol)super.getProtocol();
	}
	
	public UUIRTTransport getTransport() {
		return (UUIRTTransport)super.getTransport();
	}

}
