/*
 * Receives the version and firmware-date values that UUIRTNative.getInfo fills in.
 */
package com.zalsalin.unirem.modules.usbuirt;

public class UUIRTInfo {
	long protocolVersion;
	long firmwareVersion;
	short firmwareDateDay;
	short firmwareDateMonth;
	short firmwareDateYear;
}
