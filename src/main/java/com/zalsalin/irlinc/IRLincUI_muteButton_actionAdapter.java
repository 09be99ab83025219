/*
 * Forwards each action event it receives, unchanged, to muteButton_actionPerformed on the IRLincUI
 * instance given at construction.
 */
package com.zalsalin.irlinc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IRLincUI_muteButton_actionAdapter implements ActionListener
{
  IRLincUI adaptee;

  IRLincUI_muteButton_actionAdapter(IRLincUI adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.muteButton_actionPerformed(e);
  }
}
