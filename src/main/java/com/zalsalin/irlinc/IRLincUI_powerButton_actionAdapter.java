/*
 * Forwards each action event it receives, unchanged, to powerButton_actionPerformed on the
 * IRLincUI instance given at construction.
 */
package com.zalsalin.irlinc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IRLincUI_powerButton_actionAdapter implements ActionListener
{
  IRLincUI adaptee;

  IRLincUI_powerButton_actionAdapter(IRLincUI adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.powerButton_actionPerformed(e);
  }
}
