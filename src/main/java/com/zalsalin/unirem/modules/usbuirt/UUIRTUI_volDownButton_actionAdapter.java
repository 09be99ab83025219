/*
 * Relays volDown button clicks to UUIRTUI by calling volDownButton_actionPerformed on the stored
 * instance with the same event.
 */
package com.zalsalin.unirem.modules.usbuirt;

import java.awt.event.ActionEvent;

class UUIRTUI_volDownButton_actionAdapter implements java.awt.event.ActionListener {

    UUIRTUI adaptee;

    UUIRTUI_volDownButton_actionAdapter(UUIRTUI adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.volDownButton_actionPerformed(e);
    }
}
