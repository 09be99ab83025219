/*
 * Relays each action event it receives to the UUIRTUI it wraps, calling
 * channelDownButton_actionPerformed with the same event.
 */
package com.zalsalin.unirem.modules.usbuirt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UUIRTUI_channelDownButton_actionAdapter implements ActionListener
{
    UUIRTUI adaptee;

    UUIRTUI_channelDownButton_actionAdapter(UUIRTUI adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.channelDownButton_actionPerformed(e);
    }
}
