/*
 * Relays each action event it receives to the wrapped UUIRTUI's enterButton_actionPerformed with
 * the same event.
 */
package com.zalsalin.unirem.modules.usbuirt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UUIRTUI_enterButton_actionAdapter implements ActionListener
{
    UUIRTUI adaptee;

    UUIRTUI_enterButton_actionAdapter(UUIRTUI adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.enterButton_actionPerformed(e);
    }
}
