/*
 * Holds the three configuration flags that UUIRTNative.getConfig fills in.
 */
package com.zalsalin.unirem.modules.usbuirt;

public class UUIRTConfig {
	boolean ledRx;
	boolean ledTx;
	boolean legacyRx;
}
