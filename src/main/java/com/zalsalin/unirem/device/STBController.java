/*
 * The contract that lets another device drive a set top box: it presses button codes, tunes
 * channels, and records which device, if any, owns it.
 */
package com.zalsalin.unirem.device;

/**
 * A device that works a set top box by its remote control buttons: digits 1 to 9, zero as 10,
 * volume up 11, volume down 12, mute 13, channel up 14, channel down 15, power 16, enter 17 and
 * last channel 18.
 */
public interface STBController {

    void pressButton(int buttonCode);

    /**
     * Tunes the box to a channel by pressing its digits.
     */
    void setChannel(int channel);

    /**
     * Sets the device that controls the box through this controller, or null for none.
     */
    void setOwner(Device owner);

    Device getOwner();
}
