/*
 * Declares the JNI entry points of the "uuirtwrap" native library and the error codes that
 * UIRTTest compares with getLastError. The library loads when the class is first used, so a
 * missing library fails at that point, before init can run.
 */
package com.zalsalin.unirem.modules.usbuirt;

public class UUIRTNative {

	static {
		System.loadLibrary("uuirtwrap");
	}
	
	public static final int UUIRTDRV_ERR_NO_DEVICE = 0x20000001;
	public static final int UUIRTDRV_ERR_NO_RESP = 0x20000002;
	public static final int UUIRTDRV_ERR_NO_DLL = 0x20000003;
	public static final int UUIRTDRV_ERR_VERSION = 0x20000004;

	
	public static native boolean init();
	public static native boolean getInfo(int handle, UUIRTInfo outInfo);
	public static native int open();
	public static native boolean close(int handle);
	public static native long getDriverVersion();
	public static native void shutdown();
	public static native int getLastError();
	public static native boolean getConfig(int handle, UUIRTConfig config);
	public static native String learnIRCode(int handle);
	public static native boolean sendIRCode(int handle, String code, int repeatCount);

}
