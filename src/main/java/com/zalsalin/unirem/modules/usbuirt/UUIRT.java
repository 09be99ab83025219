/*
 * Controls a set-top box through a USB-UIRT by replaying IR codes that were learned earlier and
 * kept in a LearnedCodeset keyed by button number. activate reads the delay, repeat count,
 * send-Enter flag and codeset path from the device preferences, then loads the codeset file.
 * setChannel turns a channel number into button presses, and pressButton sends each one through
 * the connection's protocol to the native driver. learnCode captures a code into the current
 * codeset, and saveCurrentCodeSet writes a Start/Make/Model/codes/End text file that loadCodeSet
 * parses back.
 */
package com.zalsalin.unirem.modules.usbuirt;

import com.zalsalin.irlinc.LearnedCodeset;
import com.zalsalin.unirem.PreferencesManager;
import com.zalsalin.unirem.device.AbstractDevice;
import com.zalsalin.unirem.device.Device;
import com.zalsalin.unirem.device.STBController;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.prefs.Preferences;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public class UUIRT extends AbstractDevice implements STBController {

	static private Logger logger = Logger.getLogger(UUIRT.class);	
	private UUIRTUI ui;
	private LearnedCodeset codeSet = new LearnedCodeset("unknown", "unknown");
	private UUIRTSetup setupUI;
	private int buttonDelay;
	private int repeatCount;
	private boolean sendEnterCode;
	
	/**
	 * States of the line parser in loadCodeSet; a block moves from FIND_DEVICE to FIND_MAKE,
	 * FIND_MODEL and FIND_CODE, then back to FIND_DEVICE.
	 */
	private enum State { FIND_DEVICE, FIND_MAKE, FIND_MODEL, FIND_CODE, CODE_FOUND };
	
	protected void activate() {
		Preferences rootPrefs = PreferencesManager.instance().getDevicePreferences(this, UUIRTSetup.class);
		String codesetPath = rootPrefs.get("Codeset.Path", null);
		// Delay, repeat count and send Enter are applied whether or not a codeset path exists and
		// loads.
		setButtonDelay(rootPrefs.getInt("STB Delay", 250));
		setButtonRepeatCount(rootPrefs.getInt("stb_repeat_count", 4));
		setSendsEnterCode(rootPrefs.getBoolean("stb_send_enter", false));
		
		if (codesetPath != null) {
			File f = new File(codesetPath);
			try {
				LearnedCodeset cs = loadCodeSet(f);
				// A file with no complete Start/Make/Model header makes loadCodeSet return null,
				// and once the codeset is null pressButton sends nothing and buttonLearned reports
				// false.
				setCodeSet(cs);
			}
			catch (IOException ex) {
				// A read failure keeps the previous codeset and only shows a dialog.
				JOptionPane.showMessageDialog(getMainUI(), "Could not load the codeset file: " + ex.getMessage(), "Load Codeset Error", JOptionPane.ERROR_MESSAGE);
			}
		}
		
		getMainUI().setApp(this);
		getSetupUI().setApp(this);
	}
	
	protected void deactivate() {
	}

	public UUIRTConnection getConnection() {
		// connection is inherited; it is built on first use, and pressButton and learnCode reach
		// the protocol through it.
		if (connection == null) {
			connection = new UUIRTConnection();
			// The transport and protocol register themselves with the connection and are reached
			// through it.
			new UUIRTProtocol(connection, new UUIRTTransport(connection));
		}
		return (UUIRTConnection)connection;
	}

	public UUIRTUI getMainUI() {
		if (ui == null) {
			ui = new UUIRTUI(this);
		}
		return ui;
	}

	
	public String getDeviceName() {
		return "USB UIRT";
	}
	
	public UUIRTSetup getSetupUI() {
		if (setupUI == null) {
			setupUI = new UUIRTSetup(this);
			setupUI.setApp(this);
		}
		return setupUI;
	}
	
	public void setOwner(Device dev) {}
	public Device getOwner() { return null; }

	/**
	 * Each digit becomes a button number, with zero mapped to 10, so channel 5 sends 10, 10, 5 and
	 * channel 205 sends 2, 10, 5. Three presses are always sent, each followed by a pause of
	 * buttonDelay milliseconds, and interrupted sleeps are ignored.
	 */
	public void setChannel(int chNum) {
		int hundreds = chNum / 100;
		if (hundreds == 0) { hundreds = 10; }
		chNum = chNum % 100;
		
		int tens = chNum / 10;
		if (tens == 0) { tens = 10; }
		chNum = chNum % 10;
		
		int units = chNum;
		if (units == 0) { units = 10; }

		pressButton(hundreds);
		try { Thread.sleep(buttonDelay); } catch (InterruptedException e) {}
		
		pressButton(tens);
		try { Thread.sleep(buttonDelay); } catch (InterruptedException e) {}
		
		pressButton(units);
		try { Thread.sleep(buttonDelay); } catch (InterruptedException e) {}
		
		if (sendEnterCode) {
			// enter button
			pressButton(17);
			try { Thread.sleep(buttonDelay); } catch (InterruptedException e) {}	
		}
	}
	
	public void setButtonDelay(int buttonDelay) {
		this.buttonDelay = buttonDelay;
	}
	
	public int getButtonDelay() {
		return buttonDelay;
	}
	
	/**
	 * A null codeset or a button with no learned code sends nothing and logs nothing, and a failed
	 * send is only logged. The stored bytes are turned back into the code string with the platform
	 * default charset.
	 */
	public void pressButton(int buttonCode) {
		if (codeSet != null) {
			byte[] bytes = codeSet.getCode(buttonCode);
			if (bytes != null) {
				String code = new String(bytes);
				logger.info("Sending code " + buttonCode + ", repeat " + repeatCount + ", delay " + buttonDelay);
				if (!getConnection().getProtocol().sendCode(code, repeatCount)) {
					logger.error("Could not send code " + buttonCode);
				}
			}
		}
	}

	public void learnCode(int buttonCode) {
		// Waits on the native learn call; a null result leaves any existing code for this button
		// unchanged.
		String code = getConnection().getProtocol().learnCode();
		if (code != null) {
			if (codeSet != null) {
				codeSet.setCode(buttonCode, code.getBytes());
			}
		}
	}

	public boolean buttonLearned(int keyCode) {
		if (codeSet == null) { return false; }
		return codeSet.getCode(keyCode) != null;
	}

	public LearnedCodeset getCodeSet() {
		return codeSet;
	}

	public void setCodeSet(LearnedCodeset set) {
		this.codeSet = set;
	}
	
	public void startLearning() {
		getMainUI().setMode(UUIRTUI.UIRTMode.LEARN);
	}
	
	public void stopLearning() {
		getMainUI().setMode(UUIRTUI.UIRTMode.PLAYBACK);
	}

	public void saveCurrentCodeSet(File f, String manufacturer, String model) throws IOException {
		getCodeSet().setMake(manufacturer);
		getCodeSet().setModel(model);
		
		Preferences rootPrefs = PreferencesManager.instance().getDevicePreferences(this, UUIRTSetup.class);
		// The path is stored before the file is written, so the next activate tries this file even
		// if writing fails.
		rootPrefs.put("Codeset.Path", f.getAbsolutePath());
		
		PrintWriter pw = new PrintWriter(new FileWriter(f));

		pw.println("Start");
		pw.println("Make: " + manufacturer);
		pw.println("Model: " + model);

		LearnedCodeset.CodeTuple[] tuples = getCodeSet().getCodeTuples();
		for (int i = 0; i < tuples.length; i++) {
			LearnedCodeset.CodeTuple tuple = tuples[i];
			// Each code is written as "button: code"; loadCodeSet takes the button from the text
			// before the first colon and the code from the trimmed text after it.
			pw.println(tuple.getButtonNumber() + ": " + new String(tuple.getCode()));
		}

		pw.println("End");
		pw.close();
		
		getMainUI().setApp(this);
		getSetupUI().setApp(this);
	}

	/**
	 * Reads the file as a state machine. "Start" must be followed directly by "Make:" and then
	 * "Model:", or parsing goes back to looking for "Start". The Model line creates a new codeset,
	 * and code lines are added to it until "End". With several blocks, each Model line replaces
	 * the codeset, so only the last block's codes are returned; with no Model line the result is
	 * null.
	 */
	public static LearnedCodeset loadCodeSet(File f) throws IOException {
		LearnedCodeset cs = null;
		
		try (BufferedReader br = new BufferedReader(new FileReader(f))) {
			State currentState = State.FIND_DEVICE;
		
			String make = "";
			String model = "";
		
			String line = br.readLine();
			while (line != null) {
				switch (currentState) {
				case FIND_DEVICE:
					if (line.startsWith("Start")) { 
						currentState = State.FIND_MAKE;
					}
					break;
				case FIND_MAKE:
					if (line.startsWith("Make:")) {
						// Takes the trimmed text after the first colon, so "Make:  X " yields "X".
						make = line.substring(line.indexOf(':') + 1, line.length()).trim();
						currentState = State.FIND_MODEL;
					}
					else {
						currentState = State.FIND_DEVICE;
					}
					break;
				case FIND_MODEL:
					if (line.startsWith("Model:")) {
						model = line.substring(line.indexOf(':') + 1, line.length()).trim();
						cs = new LearnedCodeset(make, model);
						currentState = State.FIND_CODE;
					}
					else {
						currentState = State.FIND_DEVICE;
					}
					break;
				case FIND_CODE:
					if (line.startsWith("End")) {
						currentState = State.FIND_DEVICE;
					}
					else if (line.indexOf(':') >= 0) {
						// A code line with no colon, such as a blank line, is skipped; a non-numeric
						// button number is only logged and the line is skipped.
						String cmd = line.substring(0, line.indexOf(':')).trim();
						try {
							int buttonNumber = Integer.parseInt(cmd);
						
							String code = line.substring(line.indexOf(':') + 1, line.length()).trim();
							byte[] byteCode = code.getBytes();
						
							if (cs != null) {
								cs.setCode(buttonNumber, byteCode);
							}
							else {
								throw new IllegalStateException("codeSet is null");
							}
						}
						catch (NumberFormatException ex) {
							ex.printStackTrace();
						}
					}
					break;
				}
			
				line = br.readLine();
			}
		}

		return cs;
	}

	public void setButtonRepeatCount(int repeatCount) {
		this.repeatCount = repeatCount;
	}
	
	public int getRepeatCount() {
		return repeatCount;
	}
	
	public void setSendsEnterCode(boolean b) {
		sendEnterCode = b;
	}
	
	public boolean doesSendEnterCode() {
		return sendEnterCode;
	}
}
