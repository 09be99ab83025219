/*
 * Routes action events from the three button to UUIRTUI, passing the event unchanged to
 * threeButton_actionPerformed on the instance given at construction.
 */
package com.zalsalin.unirem.modules.usbuirt;

import java.awt.event.ActionEvent;

/**
 * threeButton_actionAdapter class
 */

class UUIRTUI_threeButton_actionAdapter implements java.awt.event.ActionListener {

    UUIRTUI adaptee;

    UUIRTUI_threeButton_actionAdapter(UUIRTUI adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.threeButton_actionPerformed(e);
    }
}
