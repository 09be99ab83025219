/*
 * Holds an IRLincUI reference but overrides no KeyAdapter method, so key events do nothing.
 */
package com.zalsalin.irlinc;

import java.awt.event.KeyAdapter;

class IRLincUI_oneButton_keyAdapter extends KeyAdapter
{
  IRLincUI adaptee;

  IRLincUI_oneButton_keyAdapter(IRLincUI adaptee) {
    this.adaptee = adaptee;
  }

}
