/*
 * ItemListener that forwards each item event from the manufacturer combo to
 * IRLincSetup.manufacturerCombo_itemStateChanged, which rebuilds the code-set list.
 */
package com.zalsalin.irlinc;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class IRLincSetup_manufacturerCombo_itemAdapter implements ItemListener {
	IRLincSetup adaptee;

	IRLincSetup_manufacturerCombo_itemAdapter(IRLincSetup adaptee) {
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e) {
		adaptee.manufacturerCombo_itemStateChanged(e);
	}
}
