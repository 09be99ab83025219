/*
 * Relays each action event it receives to the wrapped UUIRTUI's muteButton_actionPerformed with
 * the same event.
 */
package com.zalsalin.unirem.modules.usbuirt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UUIRTUI_muteButton_actionAdapter implements ActionListener
{
    UUIRTUI adaptee;

    UUIRTUI_muteButton_actionAdapter(UUIRTUI adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.muteButton_actionPerformed(e);
    }
}
