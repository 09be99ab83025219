/*
 * ItemListener that forwards each item event from the setup panel's Satellite radio button to
 * IRLincSetup.satelliteOption_itemStateChanged.
 */
package com.zalsalin.irlinc;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class IRLincSetup_satelliteOption_itemAdapter implements ItemListener {
	IRLincSetup adaptee;

	IRLincSetup_satelliteOption_itemAdapter(IRLincSetup adaptee) {
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e) {
		adaptee.satelliteOption_itemStateChanged(e);
	}
}
