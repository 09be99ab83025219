/*
 * ItemListener that passes each item event it receives to
 * IRLincSetup.codesetCombo_itemStateChanged, which records the code-set selection in learned mode.
 */
package com.zalsalin.irlinc;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class IRLincSetup_codesetCombo_itemAdapter implements ItemListener {
	IRLincSetup adaptee;

	IRLincSetup_codesetCombo_itemAdapter(IRLincSetup adaptee) {
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e) {
		adaptee.codesetCombo_itemStateChanged(e);
	}
}
