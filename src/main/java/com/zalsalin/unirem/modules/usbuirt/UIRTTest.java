/*
 * Exercises the USB-UIRT native driver from the console in one fixed order: load the driver, check
 * its version, open the device, print its info and config, learn one IR code, wait five seconds
 * and send that code back with a repeat count of 3. Each step runs only if the one before it
 * succeeded, and a failure prints a message and skips the rest. The handle is closed only when
 * open succeeded, and shutdown is called on every path, even when init fails.
 */
package com.zalsalin.unirem.modules.usbuirt;

public class UIRTTest {

	public UIRTTest() {
		// -1 means "not opened"; it stays -1 on every early failure, so the close at the end is
		// skipped.
		int handle = -1;
		
		if (!UUIRTNative.init()) {
			System.out.println("Could not load USB UIRT driver.");
		}
		else {
			long vDrv = UUIRTNative.getDriverVersion();
			if (vDrv != 0x100) {
				System.out.println("Wrong driver version.");
			}
			else {
				handle = UUIRTNative.open();
				System.out.println("Device handle: " + handle);
				
				// open reports failure as -1, and the reason is then read from getLastError and
				// matched against the UUIRTNative error constants.
				if (handle == -1) {
					int error = UUIRTNative.getLastError();
					switch (error) {
					case UUIRTNative.UUIRTDRV_ERR_NO_DEVICE:
						System.out.println("Unable to connect to USB-UIRT device.  Please ensure device is connected to the computer.");
						break;
					case UUIRTNative.UUIRTDRV_ERR_NO_RESP:
						System.out.println("Unable to communicate with USB-UIRT device!  Please check connections and try again.  If you still have problems, try unplugging and reconnecting your USB-UIRT.  If problem persists, contact Technical Support.");
						break;
					case UUIRTNative.UUIRTDRV_ERR_NO_DLL:
						System.out.println("Unable to find USB-UIRT Driver. Please make sure driver is installed.");
						break;
					case UUIRTNative.UUIRTDRV_ERR_VERSION:
						System.out.println("Your USB-UIRT's firmware is not compatible with this API DLL. Please verify you are running the latest API DLL and that you're using the latest version of USB-UIRT firmware!  If problem persists, contact Technical Support.");
						break;
					default:
						System.out.println("Unable to initialize USB-UIRT (unknown error: 0x" + Integer.toHexString(error) + ")");
						break;
					}
				}
				else {
					UUIRTInfo info = new UUIRTInfo();
					boolean infoOk = UUIRTNative.getInfo(handle, info);
					if (!infoOk) {
						System.out.println("Could not retrieve UUIRT info.");
					}
					else {
						// Each version packs two numbers into one value, with the high byte before
						// the dot and the low byte after, so 0x0102 prints 1.2; the year is stored
						// as an offset from 2000.
						System.out.printf("USB-UIRT Info: FirmwareVer=%d.%d ProtVer=%d.%d FirmwareDate=%d/%d/%d\n", 
								info.firmwareVersion >> 8, 
								info.firmwareVersion & 0xff,
								info.protocolVersion >> 8, 
								info.protocolVersion & 0xff, 
								info.firmwareDateDay, 
								info.firmwareDateMonth,
								info.firmwareDateYear + 2000);
						UUIRTConfig config = new UUIRTConfig();
						boolean configOk = UUIRTNative.getConfig(handle, config);
						if (!configOk) {
							System.out.println("Could not retrieve UUIRT config.");
						}
						else {
							System.out.println("Config: LED Rx    = " + config.ledRx);
							System.out.println("Config: LED Tx    = " + config.ledTx);
							System.out.println("Config: Legacy Rx = " + config.legacyRx);
							
							String code = UUIRTNative.learnIRCode(handle);
							System.out.println(code);
							
							// Leaves a pause between learning and sending; an interrupt only
							// prints the stack trace, and the send still runs.
							try {
								Thread.sleep(5000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							
							if (UUIRTNative.sendIRCode(handle, code, 3)) {
								System.out.println("Code sent OK!");
							}
						}
					}
				}
			}
		}
		
		if (handle != -1) {
			UUIRTNative.close(handle);
		}
		
		UUIRTNative.shutdown();
	}

	public static void main(String[] args) {
		new UIRTTest();
	}
}
