/*
 * Maps the generic Protocol calls onto the UUIRTNative learn and send calls, using the handle held
 * by the transport it was given; startup always returns true and shutdown does nothing.
 */
package com.zalsalin.unirem.modules.usbuirt;

import com.zalsalin.connection.Connection;
import com.zalsalin.connection.ConnectionManager;
import com.zalsalin.protocol.Protocol;

public class UUIRTProtocol extends Protocol {

	private UUIRTTransport transport;
	
	public UUIRTProtocol(Connection connection, UUIRTTransport transport) {
		super(connection, transport);
		this.transport = transport;
	}


	public boolean startup(ConnectionManager mgr) {
		return true;
	}

	public void shutdown() {
	}

	/**
	 * Generic data is treated as a code string and sent with a repeat count of 1.
	 */
	public void sendData(byte[] data) {
		String code = new String(data);
		sendCode(code, 1);
	}

	public String learnCode() {
		return UUIRTNative.learnIRCode(transport.getHandle());
	}

	public boolean sendCode(String code, int repeatCount) {
		return UUIRTNative.sendIRCode(transport.getHandle(), code, repeatCount);
	}
}
