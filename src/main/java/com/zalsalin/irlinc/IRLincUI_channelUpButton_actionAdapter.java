/*
 * Forwards each action event it receives, unchanged, to channelUpButton_actionPerformed on the
 * IRLincUI instance given at construction.
 */
package com.zalsalin.irlinc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IRLincUI_channelUpButton_actionAdapter implements ActionListener
{
  IRLincUI adaptee;

  IRLincUI_channelUpButton_actionAdapter(IRLincUI adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.channelUpButton_actionPerformed(e);
  }
}
