/*
 * ItemListener that forwards each item event from the setup panel's Cable radio button to
 * IRLincSetup.cableOption_itemStateChanged.
 */
package com.zalsalin.irlinc;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class IRLincSetup_cableOption_itemAdapter implements ItemListener {
	IRLincSetup adaptee;

	IRLincSetup_cableOption_itemAdapter(IRLincSetup adaptee) {
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e) {
		adaptee.cableOption_itemStateChanged(e);
	}
}
