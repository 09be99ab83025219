/*
 * Hands each zero button action event, unchanged, to zeroButton_actionPerformed on the UUIRTUI
 * given at construction.
 */
package com.zalsalin.unirem.modules.usbuirt;

import java.awt.event.ActionEvent;

class UUIRTUI_zeroButton_actionAdapter implements java.awt.event.ActionListener {

    UUIRTUI adaptee;

    UUIRTUI_zeroButton_actionAdapter(UUIRTUI adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.zeroButton_actionPerformed(e);
    }

}
