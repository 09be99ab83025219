/*
 * Forwards each action event it receives, unchanged, to lastChannelButton_actionPerformed on the
 * IRLincUI instance given at construction.
 */
package com.zalsalin.irlinc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IRLincUI_lastChannelButton_actionAdapter implements ActionListener
{
  IRLincUI adaptee;

  IRLincUI_lastChannelButton_actionAdapter(IRLincUI adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.lastChannelButton_actionPerformed(e);
  }
}
