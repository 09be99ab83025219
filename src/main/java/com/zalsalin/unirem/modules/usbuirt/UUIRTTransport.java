/*
 * Connects the transport layer to USB-UIRT hardware through UUIRTNative. startup loads the driver,
 * checks its version and opens the device, stopping at the first failure; every outcome is
 * reported through the ConnectionManager status text, and true is returned only on full success.
 * The opened handle is kept for getHandle and for shutdown, which closes it if it is open and then
 * always shuts the native layer down. The status queries report no overflow, break, framing,
 * overrun or parity condition.
 */
package com.zalsalin.unirem.modules.usbuirt;

import com.zalsalin.connection.Connection;
import com.zalsalin.connection.ConnectionManager;
import com.zalsalin.transport.Transport;

import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * The transport implementation for the USB UIRT software.
 *
 */
public class UUIRTTransport extends Transport
{
	private static Logger logger = Logger.getLogger(UUIRTTransport.class);

	/**
	 * -1 means no device is open; only startup sets it to an opened handle.
	 */
	private int handle = -1;
	
    /**
	 * Constructs a Transport.
	 * 
	 * @param c
	 *            the Connection for which data will be transmitted
	 */
	public UUIRTTransport(Connection c)
    {
        super(c);
    }
	
	/**
	 * @return the internal handle for the native resource
	 */
	public int getHandle() {
		return handle;
	}

    /**
     * {@inheritDoc}
     */
    public boolean startup(ConnectionManager manager)
    {
    	// Each step runs only if the previous one succeeded, so connectOK stays false unless init,
    	// the version check and open all pass.
    	boolean connectOK = false;
    	
        if (!UUIRTNative.init()) {
        	manager.setStatusText("Could not load USB UIRT driver.");
        } else {
	        long vDrv = UUIRTNative.getDriverVersion();
	        
	        // 0x100 is the only supported driver version
	        if (vDrv != 0x100) {
	        	manager.setStatusText("Wrong USB UIRT driver version.");
	        } else {
	        	// open signals failure with -1, and getLastError is read right after it to pick
	        	// the matching message.
	        	handle = UUIRTNative.open();
	        	System.out.println("Device handle: " + handle);
	        	
	        	if (handle == -1) {
	        		int error = UUIRTNative.getLastError();
	        		
	        		// Known driver error codes map to fixed messages; any other code is shown in
	        		// hex, so an error of 31 reads "unknown error: 0x1f".
	        		switch(error) {
	        		case UUIRTNative.UUIRTDRV_ERR_NO_DEVICE :
	        			manager.setStatusText("Unable to connect to USB-UIRT device.  Please ensure device is connected to the computer.");
	        			break;
	        		case UUIRTNative.UUIRTDRV_ERR_NO_RESP :
	        			manager.setStatusText("Unable to communicate with USB-UIRT device!  Please check connections and try again.  If you still have problems, try unplugging and reconnecting your USB-UIRT.  If problem persists, contact Technical Support.");
	        			break;
	        		case UUIRTNative.UUIRTDRV_ERR_NO_DLL :
	        			manager.setStatusText("Unable to find USB-UIRT Driver. Please make sure driver is installed.");
	        			break;
	        		case UUIRTNative.UUIRTDRV_ERR_VERSION :
	        			manager.setStatusText("Your USB-UIRT's firmware is not compatible with this API DLL. Please verify you are running the latest API DLL and that you're using the latest version of USB-UIRT firmware!  If problem persists, contact Technical Support.");
	        			break;
	        		default :
	        			manager.setStatusText("Unable to initialize USB-UIRT (unknown error: 0x" + Integer.toHexString(error) + ")");
	        			break;
	        		}
	        	} else {
	        		connectOK = true;
	        		manager.setStatusText("USB UIRT started successfully.");
	        	}	
        	}
        }
        return connectOK;
    }
    
    /**
     * {@inheritDoc}
     */
    public void shutdown()
    {
    	// The handle is closed only if it was opened, but the native shutdown and the base class
    	// shutdown run in every case, including after a failed startup.
    	if (handle != -1)
    		UUIRTNative.close(handle);
    	UUIRTNative.shutdown();
        super.shutdown();
    }

    /**
     * {@inheritDoc}
     */
	public boolean rxOverflow() throws IOException
	{
		// Receive overflow is not tracked for this device, so this always reports false.
		return false;
	}
	
	/**
     * {@link com.zalsalin.transport.Transport#getName()}
     */
    public String getName()
    {
        return "USB UIRT";
    }

	/**
     * {@inheritDoc}
     */
    public boolean sigBreak() throws IOException
    {
        // Break, framing, overrun and parity conditions are not reported by this device; each of
        // these checks returns false.
        return false;
    }

	/**
     * {@inheritDoc}
     */
    public boolean sigFrameError() throws IOException
    {
        return false;
    }

	/**
     * {@inheritDoc}
     */
    public boolean sigOverrun() throws IOException
    {
        return false;
    }

	/**
     * {@inheritDoc}
     */
    public boolean sigParityErr() throws IOException
    {
        return false;
    }
}
