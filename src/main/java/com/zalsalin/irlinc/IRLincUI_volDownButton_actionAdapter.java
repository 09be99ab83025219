/*
 * Forwards each action event it receives, unchanged, to volDownButton_actionPerformed on the
 * IRLincUI instance given at construction.
 */
package com.zalsalin.irlinc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IRLincUI_volDownButton_actionAdapter implements ActionListener
{
  IRLincUI adaptee;

  IRLincUI_volDownButton_actionAdapter(IRLincUI adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.volDownButton_actionPerformed(e);
  }
}
