/*
 * Swing setup panel where the user picks a set-top box type (cable, satellite or learned), a
 * manufacturer, and a code or model, plus a delay between button presses. It saves these as device
 * preferences and pushes them into the IRLinc. Radio buttons and the manufacturer combo report
 * changes through small ItemListener adapters, which refill the manufacturer and code-set combos
 * from the IRLinc's code maps. setApp must run before any user interaction, because every listener
 * and apply read those maps through app. It restores saved choices in type, manufacturer, code
 * order, so each listener fills the next combo before it is selected.
 */
package com.zalsalin.irlinc;

import com.zalsalin.unirem.PreferencesManager;
import com.zalsalin.unirem.device.Device;
import com.zalsalin.unirem.device.ui.AbstractDeviceUI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.prefs.Preferences;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class IRLincSetup
	extends AbstractDeviceUI
{
	// Instance Members
	private LearnedCodeset codeset;
	/**
	 * Stays null until setApp, and every item listener and apply dereference it.
	 */
	private IRLinc app;

	/**
	 * Any exception while building the controls is printed and swallowed, so construction still
	 * completes with whatever was built.
	 */
	public IRLincSetup(Device device) {
		super(device, "IRLinc Setup");
		try {
			// Must run before jbInit, because getButtonPanel adds applyButton, which is created
			// here.
			customInit();
			jbInit();
			setSize(500, 300);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Set the reference to the app
	 * @param app
	 */
	public void setApp(IRLinc app) {
		this.app = app;

		// Preferences node keyed by the device and this class, shared with apply so both use the
		// same five keys.
		Preferences rootPrefs = PreferencesManager.instance().getDevicePreferences(device, getClass());
		
		// These defaults must match the ones in apply, or an unsaved field would read differently
		// in each place.
		int deviceType = rootPrefs.getInt("STB Device Type", IRLinc.STB_CABLE);
		String manuf = rootPrefs.get("STB Manufacturer", "General Instrument");
		int code = rootPrefs.getInt("STB Code", 4372);
		int buttonDelayVal = rootPrefs.getInt("STB Delay", 500);
		String model = rootPrefs.get("STB Model", "");
		
		// Set the local stuff from prefs
		if (deviceType == IRLinc.STB_CABLE) 
			cableOption.setSelected(true);
		else if (deviceType == IRLinc.STB_SATELLITE) 
			satelliteOption.setSelected(true);
		else if (deviceType == IRLinc.STB_LEARNED) 
			learnedOption.setSelected(true);
		
		// This fires the manufacturer listener, which refills the code-set combo for this
		// manufacturer before the code is chosen below.
		manufacturerCombo.setSelectedItem(manuf);
		// Learned entries are listed by model name, while cable and satellite entries are Integer
		// codes, so the int is boxed to match. A value not in the list leaves the selection
		// unchanged.
		if (deviceType == IRLinc.STB_LEARNED)  
			codeSetCombo.setSelectedItem(model);
		else
			codeSetCombo.setSelectedItem(code);
		buttonDelay.setText(Integer.toString(buttonDelayVal));
	}

	/**
	 * Component initialization.
	 */
	private void customInit() {
		applyButton = new JButton("Apply");
		applyButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				apply();
			}
		});
	}

	/**
	 * Apply the user settings.
	 */
	private void apply() {
		// The stored values are the baseline, so a field the current mode does not use keeps its
		// saved value. For example, applying in learned mode rewrites STB Model but keeps the old
		// STB Code.
		Preferences rootPrefs = PreferencesManager.instance().getDevicePreferences(device, getClass());
		
		// Start from the stored preferences
		int deviceType = rootPrefs.getInt("STB Device Type", IRLinc.STB_CABLE);
		String manuf = rootPrefs.get("STB Manufacturer", "General Instrument");
		int code = rootPrefs.getInt("STB Code", 4372);
		int buttonDelayVal = rootPrefs.getInt("STB Delay", 500);
		String model = rootPrefs.get("STB Model", "");
		LearnedCodeset codeset = null;
		
		// If no radio button is selected, the stored device type is kept.
		if (cableOption.isSelected()) 
			deviceType = IRLinc.STB_CABLE;
		else if (satelliteOption.isSelected())
			deviceType = IRLinc.STB_SATELLITE;
		else if (learnedOption.isSelected()) 
			deviceType = IRLinc.STB_LEARNED;
		manuf = (String) manufacturerCombo.getSelectedItem();
		if (deviceType == IRLinc.STB_LEARNED)
		{
			model = (String) codeSetCombo.getSelectedItem();
			// Looks up the chosen manufacturer, then the chosen model, in the two-level learned
			// map.
			codeset = app.getLearnedCodeMap().get(manuf).get(model);
		}
		else
		{
			code = (Integer) codeSetCombo.getSelectedItem();
		}
		// A non-numeric delay throws here, before any preference is written or the app is updated.
		buttonDelayVal = Integer.parseInt(buttonDelay.getText());
		
		// Preferences are written before the app is updated, so the saved state and the live state
		// hold the same values.
		rootPrefs.putInt("STB Device Type", deviceType);
		rootPrefs.put("STB Manufacturer", manuf);
		rootPrefs.putInt("STB Code", code);
		rootPrefs.putInt("STB Delay", buttonDelayVal);
		rootPrefs.put("STB Model", model);
		
		// Actually set the values on the app
		app.setSTBMode(deviceType);
		// This is null unless learned mode is chosen.
		app.setLearnedCodeset(codeset);
		app.setBoxCode(code);
		app.setButtonDelay(buttonDelayVal);
	}

	// UI components
	JPanel formPanel = new JPanel();
	JLabel typeLabel = new JLabel();
	JRadioButton cableOption = new JRadioButton();
	GridBagLayout formPanelLayout = new GridBagLayout();
	JRadioButton satelliteOption = new JRadioButton();
	JComboBox manufacturerCombo = new JComboBox();
	JComboBox codeSetCombo = new JComboBox();
	JLabel manufacturerLabel = new JLabel();
	JLabel codeSetLabel = new JLabel();
	ButtonGroup typeGroup = new ButtonGroup();
	JPanel delayRowFiller = new JPanel();
	GridLayout delayRowLayout = new GridLayout();
	JLabel delayLabel = new JLabel();
	JTextField buttonDelay = new JTextField();
	JRadioButton learnedOption = new JRadioButton();
	JButton applyButton;
	private JPanel buttonPanel;

	/**
	 * UI Code
	 * 
	 * @throws Exception
	 */
	private void jbInit()
			throws Exception
	{
		// The form has labels in columns 0 and 1 and controls in column 2. Rows 0 to 2 hold the
		// type radios, row 3 the manufacturer, row 4 the code set and row 5 the delay.
		this.setLayout(new BorderLayout(10, 10));
		formPanel.setLayout(formPanelLayout);
		typeLabel.setText("Type");
		cableOption.setText("Cable");
		cableOption.addItemListener(new IRLincSetup_cableOption_itemAdapter(this));
		satelliteOption.setText("Satellite");
		satelliteOption.addItemListener(new IRLincSetup_satelliteOption_itemAdapter(this));
		manufacturerLabel.setText("Manufacturer");
		codeSetLabel.setText("Code Set");
		delayRowFiller.setLayout(delayRowLayout);
		delayRowLayout.setHgap(5);
		delayRowLayout.setRows(1);
		delayRowLayout.setVgap(5);
		// The listeners are attached before any radio button is selected, so no event reaches the
		// null app during construction.
		manufacturerCombo.addItemListener(new IRLincSetup_manufacturerCombo_itemAdapter(this));
		manufacturerCombo.setPreferredSize(new Dimension(200, manufacturerCombo.getPreferredSize().height));
		delayLabel.setText("Delay (ms)");
		buttonDelay.setText("500");
		learnedOption.setText("Learned");
		learnedOption.addItemListener(new IRLincSetup_learnedOption_itemAdapter(this));
		
		formPanel.add(satelliteOption, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 0, 5), 0, 0));
		formPanel.add(cableOption, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(10, 5, 0, 5), 0, 0));
		formPanel.add(typeLabel, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(10, 5, 5, 5), 0, 0));
		formPanel.add(manufacturerCombo, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 5, 5), 0, 0));
		formPanel.add(codeSetCombo, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 5, 5), 0, 0));
		formPanel.add(manufacturerLabel, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		formPanel.add(codeSetLabel, new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		// Grouping the three radio buttons lets only one be selected. Each switch fires a
		// DESELECTED event for the old button and a SELECTED event for the new one, and the
		// handlers ignore DESELECTED.
		typeGroup.add(satelliteOption);
		typeGroup.add(cableOption);
		typeGroup.add(learnedOption);
		
		// Empty panel in column 0 whose 30-pixel top inset sets the delay row apart from the rows
		// above.
		formPanel.add(delayRowFiller, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(30, 5, 0, 0), 0, 0));
		formPanel.add(buttonDelay, new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		formPanel.add(delayLabel, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(3, 8, 7, 2), 0, 0));
		formPanel.add(learnedOption, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));

		this.add(formPanel, BorderLayout.CENTER);
		this.add(getButtonPanel(), BorderLayout.SOUTH);
	}

	/**
	 * Get a button panel with an Apply button
	 * @return
	 */
	private JPanel getButtonPanel(){
		// Built once; it depends on applyButton having been created by customInit.
		if (buttonPanel == null){
			buttonPanel = new JPanel();
			buttonPanel.add(applyButton);
		}
		return buttonPanel;
	}

	/**
	 * UI listeners
	 * @param e
	 */
	void cableOption_itemStateChanged(ItemEvent e) {
		// The cable map is a TreeMap, so manufacturers appear in alphabetical order. The new combo
		// model selects the first one, which updateCodeSet then uses.
		if (e.getStateChange() == ItemEvent.SELECTED) {
			Set<String> manufSet = app.getCableCodeMap().keySet();
			manufacturerCombo.setModel(new DefaultComboBoxModel(manufSet.toArray(new String[0])));
			updateCodeSet();
		}
	}

	void satelliteOption_itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			Set<String> manufSet = app.getSatelliteCodeMap().keySet();
			manufacturerCombo.setModel(new DefaultComboBoxModel(manufSet.toArray(new String[0])));
			updateCodeSet();
		}
	}

	/**
	 * The learned map is a HashMap, so manufacturers appear in no set order.
	 */
	void learnedOption_itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			Set<String> manufSet = app.getLearnedCodeMap().keySet();
			manufacturerCombo.setModel(new DefaultComboBoxModel(manufSet.toArray(new String[0])));
			updateCodeSet();
		}
	}

	/**
	 * Only SELECTED is handled, so the code-set list is rebuilt once per change, not on the
	 * matching DESELECTED event.
	 */
	void manufacturerCombo_itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			updateCodeSet();
		}
	}
	
	void codesetCombo_itemStateChanged(ItemEvent e) {
		// The selection is recorded only while Learned is chosen; cable and satellite selections
		// leave codeset as it was.
		if (e.getStateChange() == ItemEvent.SELECTED && learnedOption.isSelected()) {
			codeset = (LearnedCodeset) this.codeSetCombo.getSelectedItem();
		}
	}

	public LearnedCodeset getLearnedCodeset() {
		return codeset;
	}
	
	/**
	 * Picks the code map for the selected type and lists the entries for the selected
	 * manufacturer. Cable and satellite show Integer codes; learned shows model names from the
	 * model map's key set, in no set order.
	 */
	private void updateCodeSet() {
		if (cableOption.isSelected()) {
			List<Integer> codeList = app.getCableCodeMap().get(manufacturerCombo.getSelectedItem());
			codeSetCombo.setModel(new DefaultComboBoxModel(codeList.toArray(new Integer[0])));
		} else if (satelliteOption.isSelected()) {
			List<Integer> codeList = app.getSatelliteCodeMap().get(manufacturerCombo.getSelectedItem());
			codeSetCombo.setModel(new DefaultComboBoxModel(codeList.toArray(new Integer[0])));
		} else if (learnedOption.isSelected()) {
			Map<String, LearnedCodeset> modelMap = app.getLearnedCodeMap().get(manufacturerCombo.getSelectedItem());
			List<String> modelList = new ArrayList<String>(modelMap.keySet());
			codeSetCombo.setModel(new DefaultComboBoxModel(modelList.toArray(new String[0])));
		}
	}	
}
