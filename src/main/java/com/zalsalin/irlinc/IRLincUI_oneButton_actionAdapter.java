/*
 * Forwards each action event it receives, unchanged, to oneButton_actionPerformed on the IRLincUI
 * instance given at construction.
 */
package com.zalsalin.irlinc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IRLincUI_oneButton_actionAdapter implements ActionListener
{
  IRLincUI adaptee;

  IRLincUI_oneButton_actionAdapter(IRLincUI adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.oneButton_actionPerformed(e);
  }
}
