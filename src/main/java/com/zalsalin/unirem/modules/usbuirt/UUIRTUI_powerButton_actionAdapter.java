/*
 * Relays each action event it receives to the wrapped UUIRTUI's powerButton_actionPerformed with
 * the same event.
 */
package com.zalsalin.unirem.modules.usbuirt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UUIRTUI_powerButton_actionAdapter implements ActionListener
{
    UUIRTUI adaptee;

    UUIRTUI_powerButton_actionAdapter(UUIRTUI adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.powerButton_actionPerformed(e);
    }
}
