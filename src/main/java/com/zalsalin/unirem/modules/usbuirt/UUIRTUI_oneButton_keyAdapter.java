/*
 * Holds a UUIRTUI but overrides no KeyAdapter method, so it ignores every key event.
 */
package com.zalsalin.unirem.modules.usbuirt;

import java.awt.event.KeyAdapter;

class UUIRTUI_oneButton_keyAdapter extends KeyAdapter
{
    UUIRTUI adaptee;

    UUIRTUI_oneButton_keyAdapter(UUIRTUI adaptee)
    {
        this.adaptee = adaptee;
    }
}
