/*
 * ItemListener that forwards each item event from the setup panel's Learned radio button to
 * IRLincSetup.learnedOption_itemStateChanged.
 */
package com.zalsalin.irlinc;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class IRLincSetup_learnedOption_itemAdapter implements ItemListener {
	IRLincSetup adaptee;

	IRLincSetup_learnedOption_itemAdapter(IRLincSetup adaptee) {
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e) {
		adaptee.learnedOption_itemStateChanged(e);
	}
}
