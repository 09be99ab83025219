/*
 * Opens a named serial port through RXTX and hands its streams to the Transport base, so the
 * protocol writes straight to the port. Startup parses the speed, then opens and configures the
 * port, registers a listener that records line-event types, and finally takes the streams. Any
 * failure along the way closes what was opened and reports through the manager. The sig methods
 * read and clear those recorded events.
 */
package com.zalsalin.transport;

import com.zalsalin.connection.Connection;
import com.zalsalin.connection.ConnectionManager;

import gnu.io.RXTXPort;
import gnu.io.SerialPort;
import gnu.io.SerialPortEvent;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Transport over a serial port, opened by name at a speed such as "19.2k" (19200 baud) or "9600",
 * 8 data bits, 1 stop bit, no parity.
 */
public class SerialTransport extends Transport {

    private final String portName;

    private final String speed;

    private SerialPort port;

    /** Types of the line events (break, framing, overrun, parity) seen and not yet asked for. */
    private final Set<Integer> eventsSeen = ConcurrentHashMap.newKeySet();

    public SerialTransport(Connection c, String portName, String speed) {
        super(c);
        this.portName = portName;
        this.speed = speed;
    }

    /**
     * @return the open port, or null before startup or after shutdown
     */
    public SerialPort getPort() {
        return port;
    }

    public boolean startup(ConnectionManager manager) {
        try {
            // A trailing k or K means the number is multiplied by 1000 and rounded, so "19.2k"
            // gives 19.2 × 1000 = 19200, while "9600" is parsed as it is. A malformed speed throws
            // NumberFormatException, which the catch below reports.
            int baud = speed.toLowerCase().endsWith("k")
                    ? (int) Math.round(Double.parseDouble(speed.substring(0, speed.length() - 1)) * 1000)
                    : Integer.parseInt(speed);
            port = new RXTXPort(portName);
            port.setSerialPortParams(baud, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
            // Events go into a concurrent set keyed by their type, so a type seen twice before it
            // is asked for counts once.
            port.addEventListener(ev -> eventsSeen.add(ev.getEventType()));
            port.notifyOnBreakInterrupt(true);
            port.notifyOnFramingError(true);
            port.notifyOnOverrunError(true);
            port.notifyOnParityError(true);
            in = port.getInputStream();
            out = port.getOutputStream();
        } catch (Exception e) {
            manager.setStatusText("Could not open serial port " + portName + " at " + speed + ": " + e);
            // This closes the streams and the port if they were opened, so after a failed startup
            // the port is null and getPort returns null.
            shutdown();
            return false;
        }
        manager.setStatusText("Serial port " + portName + " open at " + speed + ".");
        return true;
    }

    public void shutdown() {
        super.shutdown();
        if (port != null)
            port.close();
        port = null;
    }

    public String getName() {
        return portName;
    }

    /**
     * The serial driver keeps no receive buffer of its own that could overflow; a receive
     * overrun in the port is reported by sigOverrun.
     */
    public boolean rxOverflow() throws IOException {
        return false;
    }

    /*
     * Each signal reports whether the port has seen it since the last call.
     */

    public boolean sigBreak() throws IOException {
        // remove returns true only when the type was present, so a second call with no new event
        // in between returns false.
        return eventsSeen.remove(SerialPortEvent.BI);
    }

    public boolean sigFrameError() throws IOException {
        return eventsSeen.remove(SerialPortEvent.FE);
    }

    public boolean sigOverrun() throws IOException {
        return eventsSeen.remove(SerialPortEvent.OE);
    }

    public boolean sigParityErr() throws IOException {
        return eventsSeen.remove(SerialPortEvent.PE);
    }
}
