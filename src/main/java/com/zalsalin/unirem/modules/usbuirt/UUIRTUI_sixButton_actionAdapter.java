/*
 * Forwards each action event from the six button to the UUIRTUI it wraps, whose
 * sixButton_actionPerformed handles the press.
 */
package com.zalsalin.unirem.modules.usbuirt;

import java.awt.event.ActionEvent;

/**
 * SixButton_actionAdapter class
 *
 */
class UUIRTUI_sixButton_actionAdapter implements java.awt.event.ActionListener {

    UUIRTUI adaptee;

    UUIRTUI_sixButton_actionAdapter(UUIRTUI adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.sixButton_actionPerformed(e);
    }
}
