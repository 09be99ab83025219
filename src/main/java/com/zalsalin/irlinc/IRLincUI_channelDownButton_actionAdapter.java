/*
 * Forwards each action event it receives, unchanged, to channelDownButton_actionPerformed on the
 * IRLincUI instance given at construction.
 */
package com.zalsalin.irlinc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IRLincUI_channelDownButton_actionAdapter implements ActionListener
{
  IRLincUI adaptee;

  IRLincUI_channelDownButton_actionAdapter(IRLincUI adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.channelDownButton_actionPerformed(e);
  }
}
