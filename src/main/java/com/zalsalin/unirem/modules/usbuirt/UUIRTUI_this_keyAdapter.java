/*
 * Key listener that only stores the UUIRTUI it was built with.
 */
package com.zalsalin.unirem.modules.usbuirt;

class UUIRTUI_this_keyAdapter extends java.awt.event.KeyAdapter {

    UUIRTUI adaptee;

    UUIRTUI_this_keyAdapter(UUIRTUI adaptee) {
        this.adaptee = adaptee;
    }

}
