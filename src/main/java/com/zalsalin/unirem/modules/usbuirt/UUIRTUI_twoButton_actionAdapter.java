/*
 * Passes each action event from the two button straight to twoButton_actionPerformed on the
 * UUIRTUI instance supplied at construction.
 */
package com.zalsalin.unirem.modules.usbuirt;

import java.awt.event.ActionEvent;

/**
 * twoButton_actionAdapter class
 */

class UUIRTUI_twoButton_actionAdapter implements java.awt.event.ActionListener {

    UUIRTUI adaptee;

    UUIRTUI_twoButton_actionAdapter(UUIRTUI adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.twoButton_actionPerformed(e);
    }
}
