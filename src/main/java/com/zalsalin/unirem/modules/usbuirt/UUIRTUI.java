/*
 * Draws a set-top-box remote control as a Swing panel: a header with a logo, power button and LED,
 * then a backlit area with volume, mute, last-channel and channel columns, a number keypad with
 * enter, and two status lines. The constructor runs jbInit to build and arrange every component,
 * then init to fill the two lookup tables between action commands, numeric codes 1 to 18 and
 * buttons. Each *_actionPerformed handler passes its event's action command to buttonPressed. In
 * PLAYBACK mode, buttonPressed sends a learned code through the UUIRT object held in app. In LEARN
 * mode it asks that object to learn the code, while the LED blinks and the button shows its
 * pressed icon. setApp must be called before any button is pressed, because buttonPressed reads
 * app, which stays null until then; setMode chooses which of the two paths the next press takes.
 */
package com.zalsalin.unirem.modules.usbuirt;

import com.zalsalin.irlinc.LearnedCodeset;
import com.zalsalin.unirem.PreferencesManager;
import com.zalsalin.unirem.device.Device;
import com.zalsalin.unirem.device.ui.AbstractDeviceUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;
import java.util.prefs.PreferenceChangeEvent;
import java.util.prefs.PreferenceChangeListener;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/**
 * Holds the widgets, icons and lookup tables for one remote, plus the current mode and the UUIRT
 * object that does the sending and learning.
 */
public class UUIRTUI extends AbstractDeviceUI
{
    /**
     * The two ways a press is handled: PLAYBACK sends a code that has already been learned, and
     * LEARN records a code for the pressed button.
     */
    public static enum UIRTMode {
        PLAYBACK,
        LEARN
    };
    
    /**
     * Starts in PLAYBACK; only setMode changes it, and buttonPressed reads it on every press.
     */
    private UIRTMode mode = UIRTMode.PLAYBACK;


	Border loweredBevelBorder;
  JPanel headerPanel = new JPanel();
  JLabel logoLabel = new JLabel();
  JButton powerButton = new JButton();
  Border grayLineBorder;
  JPanel backlitPanel = new JPanel();
  GridBagLayout backlitLayout = new GridBagLayout();
  JButton twoButton = new JButton();
  JButton eightButton = new JButton();
  JPanel numberPanel = new JPanel();
  JLabel channelLabel = new JLabel();
  JButton oneButton = new JButton();
  JButton sixButton = new JButton();
  JButton nineButton = new JButton();
  JButton zeroButton = new JButton();
  JButton enterButton = new JButton();
  JButton threeButton = new JButton();
  JButton fiveButton = new JButton();
  JButton sevenButton = new JButton();
  JButton channelDownButton = new JButton();
  JPanel keypadFiller = new JPanel();
  JButton fourButton = new JButton();
  JButton channelUpButton = new JButton();
  JPanel channelPanel = new JPanel();
  BorderLayout remoteLayout = new BorderLayout();
  Border outerFrameBorder;
  /**
   * Every icon is loaded from the classpath under /images when the object is built, before the
   * constructor body runs. Each "Inv" image is the matching button's pressed icon, and learn mode
   * also shows it for as long as learning lasts.
   */
  ImageIcon powerButtonIcon = new ImageIcon(this.getClass().getResource("/images/powerButton2.png"));
  ImageIcon upArrow = new ImageIcon(this.getClass().getResource("/images/upArrow.png"));
  ImageIcon downArrow = new ImageIcon(this.getClass().getResource("/images/downArrow.png"));
  ImageIcon enter = new ImageIcon(this.getClass().getResource("/images/enter.png"));
  ImageIcon lastChannel = new ImageIcon(this.getClass().getResource("/images/lastChannel.png"));
  ImageIcon zero = new ImageIcon(this.getClass().getResource("/images/zero.png"));
  ImageIcon one = new ImageIcon(this.getClass().getResource("/images/one.png"));
  ImageIcon two = new ImageIcon(this.getClass().getResource("/images/two.png"));
  ImageIcon three = new ImageIcon(this.getClass().getResource("/images/three.png"));
  ImageIcon four = new ImageIcon(this.getClass().getResource("/images/four.png"));
  ImageIcon five = new ImageIcon(this.getClass().getResource("/images/five.png"));
  ImageIcon six = new ImageIcon(this.getClass().getResource("/images/six.png"));
  ImageIcon seven = new ImageIcon(this.getClass().getResource("/images/seven.png"));
  ImageIcon eight = new ImageIcon(this.getClass().getResource("/images/eight.png"));
  ImageIcon nine = new ImageIcon(this.getClass().getResource("/images/nine.png"));
  ImageIcon mute = new ImageIcon(this.getClass().getResource("/images/mute.png"));
  ImageIcon powerButtonInv = new ImageIcon(this.getClass().getResource("/images/powerButton2Inv.png"));
  ImageIcon upArrowInv = new ImageIcon(this.getClass().getResource("/images/upArrowInv.png"));
  ImageIcon downArrowInv = new ImageIcon(this.getClass().getResource("/images/downArrowInv.png"));
  ImageIcon enterInv = new ImageIcon(this.getClass().getResource("/images/enterInv.png"));
  ImageIcon lastChannelInv = new ImageIcon(this.getClass().getResource("/images/lastChannelInv.png"));
  ImageIcon zeroInv = new ImageIcon(this.getClass().getResource("/images/zeroInv.png"));
  ImageIcon oneInv = new ImageIcon(this.getClass().getResource("/images/oneInv.png"));
  ImageIcon twoInv = new ImageIcon(this.getClass().getResource("/images/twoInv.png"));
  ImageIcon threeInv = new ImageIcon(this.getClass().getResource("/images/threeInv.png"));
  ImageIcon fourInv = new ImageIcon(this.getClass().getResource("/images/fourInv.png"));
  ImageIcon fiveInv = new ImageIcon(this.getClass().getResource("/images/fiveInv.png"));
  ImageIcon sixInv = new ImageIcon(this.getClass().getResource("/images/sixInv.png"));
  ImageIcon sevenInv = new ImageIcon(this.getClass().getResource("/images/sevenInv.png"));
  ImageIcon eightInv = new ImageIcon(this.getClass().getResource("/images/eightInv.png"));
  ImageIcon nineInv = new ImageIcon(this.getClass().getResource("/images/nineInv.png"));
  ImageIcon muteInv = new ImageIcon(this.getClass().getResource("/images/muteInv.png"));
  ImageIcon ddLogo = new ImageIcon(this.getClass().getResource("/images/DDLogo.png"));
  ImageIcon ledOn = new ImageIcon(this.getClass().getResource("/images/redLedOn.png"));
  ImageIcon ledOff = new ImageIcon(this.getClass().getResource("/images/genericLedOff.png"));
  GridBagLayout headerLayout = new GridBagLayout();
  /**
   * Maps each ACT_ action command to its button code; init fills it with 18 entries, codes 1 to
   * 18.
   */
  private Map<String, Integer> buttonToCodeMap = new HashMap<String, Integer>();
  /**
   * Sized 19 so that codes 1 to 18 index it directly; slot 0 is never filled and stays null.
   */
  private JButton[] codeToButtonMap = new JButton[19];
  /**
   * Each ACT_ string is used both as a button's action command and as a key in buttonToCodeMap, so
   * the two must stay equal for a press to resolve to a code.
   */
  private static final String ACT_ONE_BUTTON = "ACT_ONE_BUTTON";
  private static final String ACT_TWO_BUTTON = "ACT_TWO_BUTTON";
  private static final String ACT_THREE_BUTTON = "ACT_THREE_BUTTON";
  private static final String ACT_FOUR_BUTTON = "ACT_FOUR_BUTTON";
  private static final String ACT_FIVE_BUTTON = "ACT_FIVE_BUTTON";
  private static final String ACT_SIX_BUTTON = "ACT_SIX_BUTTON";
  private static final String ACT_SEVEN_BUTTON = "ACT_SEVEN_BUTTON";
  private static final String ACT_EIGHT_BUTTON = "ACT_EIGHT_BUTTON";
  private static final String ACT_NINE_BUTTON = "ACT_NINE_BUTTON";
  private static final String ACT_ZERO_BUTTON = "ACT_ZERO_BUTTON";
  private static final String ACT_VOL_UP_BUTTON = "ACT_VOL_UP_BUTTON";
  private static final String ACT_VOL_DOWN_BUTTON = "ACT_VOL_DOWN_BUTTON";
  private static final String ACT_CHAN_UP_BUTTON = "ACT_CHAN_UP_BUTTON";
  private static final String ACT_CHAN_DOWN_BUTTON = "ACT_CHAN_DOWN_BUTTON";
  private static final String ACT_MUTE_BUTTON = "ACT_MUTE_BUTTON";
  private static final String ACT_POWER_BUTTON = "ACT_POWER_BUTTON";
  private static final String ACT_LAST_CH_BUTTON = "ACT_LAST_CH_BUTTON";
  private static final String ACT_ENTER_BUTTON = "ACT_ENTER_BUTTON";
  private static final String BUTTON_PRESSED = "BUTTON_PRESSED";
  
  private static final Color LEARN_COLOUR = new Color(227, 82,82);

  /**
   * Background of the keypad area set in jbInit.
   */
  private static final Color BACKLIT_COLOUR = new Color(171, 255, 255);
  /**
   * The UUIRT object that answers buttonLearned, pressButton and learnCode, and supplies the
   * codeset for the status line; null until setApp is called.
   */
  UUIRT app;
  JPanel backlitContentPanel = new JPanel();
  BorderLayout backlitContentLayout = new BorderLayout();
  JPanel controlColumnsPanel = new JPanel();
  GridLayout controlColumnsLayout = new GridLayout();
  GridBagLayout channelLayout = new GridBagLayout();
  GridLayout spareKeypadLayout = new GridLayout();
  GridLayout numberLayout = new GridLayout();
  JPanel statusPanel = new JPanel();
  /**
   * First status line; setApp replaces its starting text with the codeset's make and model.
   */
  JLabel stbText = new JLabel();
  Border numberBorder;
  Border controlColumnsBorder;
  JLabel lastChannelBlankLabel = new JLabel();
  JButton lastChannelButton = new JButton();
  GridBagLayout muteLastLayout = new GridBagLayout();
  JButton muteButton = new JButton();
  JLabel muteLastGapLabel = new JLabel();
  JPanel muteLastPanel = new JPanel();
  GridBagLayout volumeLayout = new GridBagLayout();
  JLabel volumeLabel = new JLabel();
  JButton volUpButton = new JButton();
  JPanel volumePanel = new JPanel();
  JButton volDownButton = new JButton();
  /**
 * @see com.zalsalin.unirem.device.ui.AbstractDeviceUI#setActive(boolean)
 */
@Override
public void setActive(boolean active) {
	// Only passes the flag on to AbstractDeviceUI; this class adds nothing to it.
	super.setActive(active);
}
/**
 * Replaces the second status line, which starts as "Owner: none".
 */
public void setOwnerText(String text) {
	  ownerText.setText(text);
  }

  /**
   * Fills the command-to-code map and the code-to-button array, then registers a preference
   * listener on this device's UUIRT preferences. The array holds references to button fields
   * created at construction, so it does not depend on jbInit having run. Each call adds one more
   * listener.
   */
  public void init() {
    // map each action command to its button code
    buttonToCodeMap.clear();
    
    // Digits one to nine map to codes 1 to 9, but zero maps to 10; codes 11 to 18 are volume up,
    // volume down, mute, channel up, channel down, power, enter and last channel. Example:
    // ACT_ZERO_BUTTON gives 10, and codeToButtonMap[10] is zeroButton.
    buttonToCodeMap.put(ACT_ONE_BUTTON, 1);
    buttonToCodeMap.put(ACT_TWO_BUTTON, 2);
    buttonToCodeMap.put(ACT_THREE_BUTTON, 3);
    buttonToCodeMap.put(ACT_FOUR_BUTTON, 4);
    buttonToCodeMap.put(ACT_FIVE_BUTTON, 5);
    buttonToCodeMap.put(ACT_SIX_BUTTON, 6);
    buttonToCodeMap.put(ACT_SEVEN_BUTTON, 7);
    buttonToCodeMap.put(ACT_EIGHT_BUTTON, 8);
    buttonToCodeMap.put(ACT_NINE_BUTTON, 9);
    buttonToCodeMap.put(ACT_ZERO_BUTTON, 10);
    buttonToCodeMap.put(ACT_VOL_UP_BUTTON, 11);
    buttonToCodeMap.put(ACT_VOL_DOWN_BUTTON, 12);
    buttonToCodeMap.put(ACT_MUTE_BUTTON, 13);
    buttonToCodeMap.put(ACT_CHAN_UP_BUTTON, 14);
    buttonToCodeMap.put(ACT_CHAN_DOWN_BUTTON, 15);
    buttonToCodeMap.put(ACT_POWER_BUTTON, 16);
    buttonToCodeMap.put(ACT_ENTER_BUTTON, 17);
    buttonToCodeMap.put(ACT_LAST_CH_BUTTON, 18);

    // and each button code back to its button
    codeToButtonMap[1] = oneButton;
    codeToButtonMap[2] = twoButton;
    codeToButtonMap[3] = threeButton;
    codeToButtonMap[4] = fourButton;
    codeToButtonMap[5] = fiveButton;
    codeToButtonMap[6] = sixButton;
    codeToButtonMap[7] = sevenButton;
    codeToButtonMap[8] = eightButton;
    codeToButtonMap[9] = nineButton;
    codeToButtonMap[10] = zeroButton;
    codeToButtonMap[11] = volUpButton;
    codeToButtonMap[12] = volDownButton;
    codeToButtonMap[13] = muteButton;
    codeToButtonMap[14] = channelUpButton;
    codeToButtonMap[15] = channelDownButton;
    codeToButtonMap[16] = powerButton;
    codeToButtonMap[17] = enterButton;
    codeToButtonMap[18] = lastChannelButton;
    // Declared final so that the anonymous listener below can read it.
    final Preferences rootPrefs = PreferencesManager.instance().getDevicePreferences(device, UUIRT.class);
    rootPrefs.addPreferenceChangeListener(new PreferenceChangeListener() {
	public void preferenceChange(PreferenceChangeEvent evt) {
	    // the delay is read but not kept
	    rootPrefs.getInt("STB Delay", 500);
	}
    	
    }
    
    );
  }

  /**
   * Builds the components first and the tables second. Any exception from either step is printed,
   * and construction carries on with a partly built panel.
   */
  public UUIRTUI(Device device) {
	  super(device, "IRLinc");
	try {
      jbInit();
      init();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Keeps the app for later presses and shows its codeset in the first status line. With no
   * codeset, both parts are empty and the line becomes a single space.
   */
  public void setApp(UUIRT app) {
	this.app = app;
	LearnedCodeset codeset = app.getCodeSet();
	if (codeset != null) {
	  displayStatusText(codeset.getMake(), codeset.getModel());
	}
	else {
	  displayStatusText("", "");
	}
  }

  GridLayout statusLayout = new GridLayout();
  JLabel ownerText = new JLabel();
private JLabel led;

  /**
   * Configures every border, button, label and layout, then assembles the component tree. The
   * header goes at the top of the panel and the backlit area in its centre. Inside the backlit
   * area, the control columns sit on top, the number keypad in the middle and the status lines at
   * the bottom.
   */
  private void jbInit() throws Exception {
	// A lowered bevel with 5-pixel padding; the grey line border and the dark 10-pixel matte frame
	// are built the same way just below.
	loweredBevelBorder = BorderFactory.createCompoundBorder(
            BorderFactory.createBevelBorder(
			BevelBorder.LOWERED, Color.white, Color.lightGray, new Color(103, 101, 98), Color.lightGray
			),
            BorderFactory.createEmptyBorder(5, 5, 5, 5));
	grayLineBorder = BorderFactory.createCompoundBorder(
            BorderFactory.createLineBorder(Color.gray,2),
            BorderFactory.createEmptyBorder(5, 5, 5, 5));
	outerFrameBorder = BorderFactory.createMatteBorder(10, 10, 10, 10, Color.darkGray);
	numberBorder = BorderFactory.createEmptyBorder(0,20,10,20);
	controlColumnsBorder = BorderFactory.createEmptyBorder(10,0,20,0);
	// Each icon button is made non-opaque, with its border and content area switched off so that
	// only its icon is drawn; setPressedIcon then swaps in the "Inv" image while the button is
	// held.
	oneButton.setOpaque(false);
	// Clicking the button does not take the keyboard focus, so focus can stay on the panel whose
	// key listener is added below.
	oneButton.setRequestFocusEnabled(false);
	// The setActionCommand(ACT_ONE_BUTTON) call further down replaces this command. Only the ACT_
	// form is a key in buttonToCodeMap, so that later call must stay last; the same applies to the
	// other digit buttons.
	oneButton.setActionCommand("1_BUTTON");
	oneButton.setBorderPainted(false);
	oneButton.setContentAreaFilled(false);
	oneButton.setFocusPainted(false);
	oneButton.setIcon(one);
	// Only the one button is given a mnemonic here.
	oneButton.setMnemonic('1');
	oneButton.setPressedIcon(oneInv);
	oneButton.addActionListener(new UUIRTUI_oneButton_actionAdapter(this));
	// Only the one button gets its own key listener; the panel itself gets another one further
	// down.
	oneButton.addKeyListener(new UUIRTUI_oneButton_keyAdapter(this));
	oneButton.setBorder(null);
	oneButton.setForeground(Color.gray);
	oneButton.setFont(new Font("SansSerif", Font.BOLD, 14));
	oneButton.setActionCommand(ACT_ONE_BUTTON);
	headerPanel.setBackground(Color.darkGray);
	headerPanel.setRequestFocusEnabled(false);
	headerPanel.setLayout(headerLayout);
	powerButton.setForeground(Color.white);
	powerButton.setRequestFocusEnabled(false);
	powerButton.setBorderPainted(false);
	powerButton.setContentAreaFilled(false);
	powerButton.setFocusPainted(false);
	powerButton.setHorizontalAlignment(SwingConstants.CENTER);
	powerButton.setHorizontalTextPosition(SwingConstants.CENTER);
	powerButton.setIcon(powerButtonIcon);
	powerButton.setPressedIcon(powerButtonInv);
	powerButton.setText("Power");
	powerButton.setVerticalAlignment(SwingConstants.CENTER);
	// Puts the "Power" caption under the power icon, centred.
	powerButton.setVerticalTextPosition(SwingConstants.BOTTOM);
	powerButton.addActionListener(new UUIRTUI_powerButton_actionAdapter(this));
	powerButton.setActionCommand(ACT_POWER_BUTTON);
	logoLabel.setRequestFocusEnabled(false);
	logoLabel.setIcon(ddLogo);
	logoLabel.setText("");
	this.setLayout(remoteLayout);
	this.setBackground(Color.darkGray);
	this.setBorder(outerFrameBorder);
	this.addKeyListener(new UUIRTUI_this_keyAdapter(this));
	backlitPanel.setBackground(BACKLIT_COLOUR);
	backlitPanel.setBorder(BorderFactory.createLoweredBevelBorder());
	backlitPanel.setRequestFocusEnabled(false);
	backlitPanel.setLayout(backlitLayout);
	backlitContentPanel.setLayout(backlitContentLayout);
	controlColumnsPanel.setLayout(controlColumnsLayout);
	// The three control columns are volume, mute with last channel, and channel.
	controlColumnsLayout.setColumns(3);
	channelPanel.setBorder(null);
	channelPanel.setOpaque(false);
	channelPanel.setLayout(channelLayout);
	channelLabel.setText("Chn");
	channelLabel.setForeground(Color.gray);
	channelLabel.setHorizontalAlignment(SwingConstants.CENTER);
	channelDownButton.setBorder(null);
	channelDownButton.setOpaque(false);
	channelDownButton.setRequestFocusEnabled(false);
	channelDownButton.setToolTipText("Channel Down");
	channelDownButton.setBorderPainted(false);
	channelDownButton.setContentAreaFilled(false);
	channelDownButton.setFocusPainted(false);
	channelDownButton.setIcon(downArrow);
	channelDownButton.setPressedIcon(downArrowInv);
	channelDownButton.setText("");
	channelDownButton.addActionListener(new UUIRTUI_channelDownButton_actionAdapter(this));
	channelDownButton.setActionCommand(ACT_CHAN_DOWN_BUTTON);
	channelUpButton.setBorder(null);
	channelUpButton.setOpaque(false);
	channelUpButton.setRequestFocusEnabled(false);
	channelUpButton.setToolTipText("Channel Up");
	channelUpButton.setBorderPainted(false);
	channelUpButton.setContentAreaFilled(false);
	channelUpButton.setFocusPainted(false);
	channelUpButton.setIcon(upArrow);
	channelUpButton.setPressedIcon(upArrowInv);
	channelUpButton.setText("");
	channelUpButton.addActionListener(new UUIRTUI_channelUpButton_actionAdapter(this));
	channelUpButton.setActionCommand(ACT_CHAN_UP_BUTTON);
	// spareKeypadLayout is set up here, but no panel in this file is given it as a layout.
	spareKeypadLayout.setVgap(5);
	spareKeypadLayout.setRows(4);
	spareKeypadLayout.setHgap(5);
	spareKeypadLayout.setColumns(3);
	keypadFiller.setOpaque(false);
	sixButton.setOpaque(false);
	sixButton.setRequestFocusEnabled(false);
	sixButton.setActionCommand("6_BUTTON");
	sixButton.setBorderPainted(false);
	sixButton.setContentAreaFilled(false);
	sixButton.setFocusPainted(false);
	sixButton.setIcon(six);
	sixButton.setPressedIcon(sixInv);
	sixButton.addActionListener(new UUIRTUI_sixButton_actionAdapter(this));
	sixButton.setBorder(null);
	sixButton.setForeground(Color.gray);
	sixButton.setFont(new Font("Dialog", Font.BOLD, 14));
	sixButton.setActionCommand(ACT_SIX_BUTTON);
	// A 4-by-3 grid with 5-pixel gaps, holding the twelve keypad cells added at the end of this
	// method.
	numberLayout.setColumns(3);
	numberLayout.setHgap(5);
	numberLayout.setRows(4);
	numberLayout.setVgap(5);
	fiveButton.setOpaque(false);
	fiveButton.setRequestFocusEnabled(false);
	fiveButton.setActionCommand("5_BUTTON");
	fiveButton.setBorderPainted(false);
	fiveButton.setContentAreaFilled(false);
	fiveButton.setFocusPainted(false);
	fiveButton.setIcon(five);
	fiveButton.setPressedIcon(fiveInv);
	fiveButton.addActionListener(new UUIRTUI_fiveButton_actionAdapter(this));
	fiveButton.setBorder(null);
	fiveButton.setForeground(Color.gray);
	fiveButton.setFont(new Font("Dialog", Font.BOLD, 14));
	fiveButton.setActionCommand(ACT_FIVE_BUTTON);
	enterButton.setOpaque(false);
	enterButton.setRequestFocusEnabled(false);
	enterButton.setToolTipText("Enter");
	enterButton.setBorderPainted(false);
	enterButton.setContentAreaFilled(false);
	enterButton.setFocusPainted(false);
	enterButton.setIcon(enter);
	enterButton.setPressedIcon(enterInv);
	enterButton.addActionListener(new UUIRTUI_enterButton_actionAdapter(this));
	enterButton.setBorder(null);
	enterButton.setForeground(Color.gray);
	// Enter uses a smaller font than the digit buttons, which use 14 points.
	enterButton.setFont(new Font("Dialog", Font.BOLD, 11));
	enterButton.setActionCommand(ACT_ENTER_BUTTON);
	zeroButton.setOpaque(false);
	zeroButton.setRequestFocusEnabled(false);
	zeroButton.setActionCommand("0_BUTTON");
	zeroButton.setBorderPainted(false);
	zeroButton.setContentAreaFilled(false);
	zeroButton.setFocusPainted(false);
	zeroButton.setIcon(zero);
	zeroButton.setPressedIcon(zeroInv);
	zeroButton.addActionListener(new UUIRTUI_zeroButton_actionAdapter(this));
	zeroButton.setBorder(null);
	zeroButton.setForeground(Color.gray);
	zeroButton.setFont(new Font("Dialog", Font.BOLD, 14));
	zeroButton.setActionCommand(ACT_ZERO_BUTTON);
	twoButton.setOpaque(false);
	twoButton.setRequestFocusEnabled(false);
	twoButton.setActionCommand("2_BUTTON");
	twoButton.setBorderPainted(false);
	twoButton.setContentAreaFilled(false);
	twoButton.setFocusPainted(false);
	twoButton.setIcon(two);
	twoButton.setPressedIcon(twoInv);
	twoButton.addActionListener(new UUIRTUI_twoButton_actionAdapter(this));
	twoButton.setBorder(null);
	twoButton.setForeground(Color.gray);
	twoButton.setFont(new Font("Dialog", Font.BOLD, 14));
	twoButton.setActionCommand(ACT_TWO_BUTTON);
	fourButton.setOpaque(false);
	fourButton.setRequestFocusEnabled(false);
	fourButton.setActionCommand("4_BUTTON");
	fourButton.setBorderPainted(false);
	fourButton.setContentAreaFilled(false);
	fourButton.setFocusPainted(false);
	fourButton.setIcon(four);
	fourButton.setPressedIcon(fourInv);
	fourButton.addActionListener(new UUIRTUI_fourButton_actionAdapter(this));
	fourButton.setBorder(null);
	fourButton.setForeground(Color.gray);
	fourButton.setFont(new Font("Dialog", Font.BOLD, 14));
	fourButton.setActionCommand(ACT_FOUR_BUTTON);
	nineButton.setOpaque(false);
	nineButton.setRequestFocusEnabled(false);
	nineButton.setActionCommand("9_BUTTON");
	nineButton.setBorderPainted(false);
	nineButton.setContentAreaFilled(false);
	nineButton.setFocusPainted(false);
	nineButton.setIcon(nine);
	nineButton.setPressedIcon(nineInv);
	nineButton.addActionListener(new UUIRTUI_nineButton_actionAdapter(this));
	nineButton.setBorder(null);
	nineButton.setForeground(Color.gray);
	nineButton.setFont(new Font("Dialog", Font.BOLD, 14));
	nineButton.setActionCommand(ACT_NINE_BUTTON);
	numberPanel.setLayout(numberLayout);
	numberPanel.setBorder(numberBorder);
	numberPanel.setOpaque(false);
	eightButton.setOpaque(false);
	eightButton.setRequestFocusEnabled(false);
	eightButton.setActionCommand("8_BUTTON");
	eightButton.setBorderPainted(false);
	eightButton.setContentAreaFilled(false);
	eightButton.setFocusPainted(false);
	eightButton.setIcon(eight);
	eightButton.setPressedIcon(eightInv);
	eightButton.addActionListener(new UUIRTUI_eightButton_actionAdapter(this));
	eightButton.setBorder(null);
	eightButton.setForeground(Color.gray);
	eightButton.setFont(new Font("Dialog", Font.BOLD, 14));
	eightButton.setActionCommand(ACT_EIGHT_BUTTON);
	threeButton.setOpaque(false);
	threeButton.setRequestFocusEnabled(false);
	threeButton.setActionCommand("3_BUTTON");
	threeButton.setBorderPainted(false);
	threeButton.setContentAreaFilled(false);
	threeButton.setFocusPainted(false);
	threeButton.setIcon(three);
	threeButton.setPressedIcon(threeInv);
	threeButton.addActionListener(new UUIRTUI_threeButton_actionAdapter(this));
	threeButton.setBorder(null);
	threeButton.setForeground(Color.gray);
	threeButton.setFont(new Font("Dialog", Font.BOLD, 14));
	threeButton.setActionCommand(ACT_THREE_BUTTON);
	sevenButton.setOpaque(false);
	sevenButton.setRequestFocusEnabled(false);
	sevenButton.setActionCommand("7_BUTTON");
	sevenButton.setBorderPainted(false);
	sevenButton.setContentAreaFilled(false);
	sevenButton.setFocusPainted(false);
	sevenButton.setIcon(seven);
	sevenButton.setPressedIcon(sevenInv);
	sevenButton.addActionListener(new UUIRTUI_sevenButton_actionAdapter(this));
	sevenButton.setBorder(null);
	sevenButton.setForeground(Color.gray);
	sevenButton.setFont(new Font("Dialog", Font.BOLD, 14));
	sevenButton.setActionCommand(ACT_SEVEN_BUTTON);
	statusPanel.setOpaque(false);
    statusPanel.setLayout(statusLayout);
	stbText.setFont(new Font("Dialog", Font.BOLD, 10));
	stbText.setForeground(Color.gray);
	stbText.setHorizontalAlignment(SwingConstants.CENTER);
	stbText.setHorizontalTextPosition(SwingConstants.CENTER);
	stbText.setText("Set Top Box controller");
	backlitContentLayout.setHgap(0);
	backlitContentLayout.setVgap(0);
	backlitContentPanel.setOpaque(false);
	controlColumnsPanel.setBorder(controlColumnsBorder);
	controlColumnsPanel.setOpaque(false);
	lastChannelBlankLabel.setText("");
	lastChannelButton.setBorder(null);
	lastChannelButton.setOpaque(false);
	lastChannelButton.setRequestFocusEnabled(false);
	lastChannelButton.setToolTipText("Last Channel");
	lastChannelButton.setVerifyInputWhenFocusTarget(true);
	lastChannelButton.setBorderPainted(false);
	lastChannelButton.setContentAreaFilled(false);
	lastChannelButton.setFocusPainted(false);
	lastChannelButton.setHorizontalTextPosition(SwingConstants.TRAILING);
	lastChannelButton.setIcon(lastChannel);
	lastChannelButton.setPressedIcon(lastChannelInv);
	lastChannelButton.setText("");
	lastChannelButton.addActionListener(new UUIRTUI_lastChannelButton_actionAdapter(this));
	lastChannelButton.setActionCommand(ACT_LAST_CH_BUTTON);
	muteButton.setBorder(null);
	muteButton.setOpaque(false);
	muteButton.setRequestFocusEnabled(false);
	muteButton.setToolTipText("Mute");
	muteButton.setBorderPainted(false);
	muteButton.setContentAreaFilled(false);
	muteButton.setFocusPainted(false);
	muteButton.setIcon(mute);
	muteButton.setPressedIcon(muteInv);
	muteButton.setText("");
	muteButton.addActionListener(new UUIRTUI_muteButton_actionAdapter(this));
	muteButton.setActionCommand(ACT_MUTE_BUTTON);
	muteLastGapLabel.setText(" ");
	muteLastPanel.setBorder(null);
	muteLastPanel.setOpaque(false);
	muteLastPanel.setLayout(muteLastLayout);
	volumeLabel.setText("Vol");
	volumeLabel.setForeground(Color.gray);
	volumeLabel.setHorizontalAlignment(SwingConstants.CENTER);
	volUpButton.setBorder(null);
	volUpButton.setOpaque(false);
	volUpButton.setRequestFocusEnabled(false);
	volUpButton.setToolTipText("Volume Up");
	volUpButton.setBorderPainted(false);
	volUpButton.setContentAreaFilled(false);
	volUpButton.setFocusPainted(false);
	volUpButton.setIcon(upArrow);
	volUpButton.setPressedIcon(upArrowInv);
	volUpButton.setText("");
	volUpButton.addActionListener(new UUIRTUI_volUpButton_actionAdapter(this));
	volUpButton.setActionCommand(ACT_VOL_UP_BUTTON);
	volumePanel.setBorder(null);
	volumePanel.setOpaque(false);
	volumePanel.setLayout(volumeLayout);
	volDownButton.setBorder(null);
	volDownButton.setOpaque(false);
	volDownButton.setRequestFocusEnabled(false);
	volDownButton.setToolTipText("Volume Down");
	volDownButton.setBorderPainted(false);
	volDownButton.setContentAreaFilled(false);
	volDownButton.setFocusPainted(false);
	volDownButton.setIcon(downArrow);
	volDownButton.setPressedIcon(downArrowInv);
	volDownButton.setText("");
	volDownButton.addActionListener(new UUIRTUI_volDownButton_actionAdapter(this));
	volDownButton.setActionCommand(ACT_VOL_DOWN_BUTTON);
	// Two rows: the set-top-box text above the owner text.
	statusLayout.setRows(2);
	ownerText.setFont(new Font("Dialog", Font.PLAIN, 10));
	ownerText.setForeground(Color.gray);
	ownerText.setHorizontalAlignment(SwingConstants.CENTER);
	ownerText.setHorizontalTextPosition(SwingConstants.CENTER);
	ownerText.setText("Owner: none");
	this.add(headerPanel, BorderLayout.NORTH);
	// The header grid has the logo in column 0, the power button in column 1 and the LED in column
	// 2. Only the power button has weight, so it takes the spare width and sits at its east edge.
	headerPanel.add(logoLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
	headerPanel.add(powerButton, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 10, 10, 0), 0, 0));
	headerPanel.add(getLED(), new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
	this.add(backlitPanel, BorderLayout.CENTER);
	// Fills the backlit panel across its width; its height spans two grid rows.
	backlitPanel.add(backlitContentPanel, new GridBagConstraints(0, 0, 1, 2, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
	backlitContentPanel.add(controlColumnsPanel, BorderLayout.NORTH);
	// Mute sits in row 0, the gap label in row 1 and the last-channel items in row 2 of a single
	// column.
	muteLastPanel.add(muteButton, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // The blank label and lastChannelButton share cell (0, 2); the blank label is centred and
        // the button is anchored to the bottom of the cell.
        muteLastPanel.add(lastChannelBlankLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	muteLastPanel.add(lastChannelButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	muteLastPanel.add(muteLastGapLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	// Volume up, its label and volume down stack in rows 0 to 2; the channel column below uses the
	// same layout.
	volumePanel.add(volUpButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        volumePanel.add(volumeLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	volumePanel.add(volDownButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	// controlColumnsPanel is a 3-column grid, so volume, mute and last channel, and channel
	// controls sit left to right in this order.
	controlColumnsPanel.add(volumePanel, null);
	controlColumnsPanel.add(muteLastPanel, null);
	controlColumnsPanel.add(channelPanel, null);
	channelPanel.add(channelUpButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        channelPanel.add(channelLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	channelPanel.add(channelDownButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	backlitContentPanel.add(numberPanel, BorderLayout.CENTER);
	// GridLayout fills row by row, so the keypad reads 1 2 3, 4 5 6, 7 8 9, then filler, 0, enter;
	// the filler keeps the bottom-left cell blank.
	numberPanel.add(oneButton, null);
	numberPanel.add(twoButton, null);
	numberPanel.add(threeButton, null);
	numberPanel.add(fourButton, null);
	numberPanel.add(fiveButton, null);
	numberPanel.add(sixButton, null);
	numberPanel.add(sevenButton, null);
	numberPanel.add(eightButton, null);
	numberPanel.add(nineButton, null);
	numberPanel.add(keypadFiller, null);
	numberPanel.add(zeroButton, null);
	numberPanel.add(enterButton, null);
	backlitContentPanel.add(statusPanel, BorderLayout.SOUTH);
	statusPanel.add(stbText,
			null);
        statusPanel.add(ownerText,
                        null);
  }

  /**
   * Creates the LED label on first use, showing the off image; jbInit makes the first call when it
   * builds the header.
   */
  private JLabel getLED() {
      if (led == null) {
	  led = new JLabel("");
	  led.setIcon(ledOff);
      }
      return led;
  }

  /**
   * Shows the red on image or the generic off image; it is called from worker threads and from the
   * blink timer.
   */
  public void setLEDOn(boolean on) {
      if (on)
	  getLED().setIcon(ledOn);
      else getLED().setIcon(ledOff);
  }

  private void buttonPressed(String buttonAction)
  {
      // The action command must be one of the ACT_ keys registered in init. Any other command
      // makes the map return null, and unboxing it then throws NullPointerException.
      final int buttonCode = buttonToCodeMap.get(buttonAction);
      // In PLAYBACK, a code is sent only if the app reports it as learned; pressing a button that
      // has not been learned does nothing. The LEARN branch does not check this.
      if (mode == UIRTMode.PLAYBACK && app.buttonLearned(buttonCode)) {
	  // The LED turns on before the worker starts, and the worker turns it off once pressButton
	  // returns, so it stays lit for the length of the send.
	  setLEDOn(true);
	  Runnable task = new Runnable() {
		  public void run() {
		      app.pressButton(buttonCode);
		      setLEDOn(false);
		  }
	      };

	  // Every press starts its own thread, so rapid presses can have several sends running at
	  // once.
	  Thread thread = new Thread(task);
	  thread.start();
      } else if (mode == UIRTMode.LEARN) {
	  // Blinks the LED every 50 ms for as long as learning runs: on, off, on, and so on. The Timer
	  // fires on the event dispatch thread, and is stopped there once learnCode returns.
	  final Timer ledTimer = new Timer(50, new ActionListener() {
		  // The first tick turns the LED on. Example: ticks at 50, 100 and 150 ms give on, off,
		  // on.
		  boolean ledState = true;

		  public void actionPerformed( ActionEvent event ) {
		      setLEDOn(ledState);
		      ledState = !ledState;
		  }
	      });
	  ledTimer.setRepeats(true);
	  ledTimer.start();
	  // Finds the button from its code and shows its pressed icon for the length of the learn. The
	  // normal icon is saved first so that the finishing task can put it back.
	  final JButton button = codeToButtonMap[buttonCode];
	  final Icon normalIcon = button.getIcon();
	  button.setIcon(button.getPressedIcon());
	  // learnCode runs on a separate thread so the window stays responsive while waiting for a
	  // code. The blink timer, LED and icon are reset on the event dispatch thread only after it
	  // returns, so no queued tick runs after the LED is turned off.
	  Runnable task = new Runnable() {
		  public void run() {
		      // Blocks this worker thread until learning ends; only after it returns is the
		      // cleanup queued.
		      app.learnCode(buttonCode);
		      SwingUtilities.invokeLater(new Runnable() {
			      public void run() {
				  ledTimer.stop();
				  setLEDOn(false);
				  button.setIcon(normalIcon);
			      }
			  });
		  }
	      };

	  Thread thread = new Thread(task);
	  thread.start();
      }
  }
  /**
   * The handlers below are all identical. Each passes its button's ACT_ action command, which
   * jbInit set, on to buttonPressed.
   */
  void volUpButton_actionPerformed(ActionEvent e) {
    buttonPressed(e.getActionCommand());
  }

  void volDownButton_actionPerformed(ActionEvent e) {
    buttonPressed(e.getActionCommand());
  }

  void muteButton_actionPerformed(ActionEvent e) {
    buttonPressed(e.getActionCommand());
  }

  void lastChannelButton_actionPerformed(ActionEvent e) {
    buttonPressed(e.getActionCommand());
  }

  void channelUpButton_actionPerformed(ActionEvent e) {
    buttonPressed(e.getActionCommand());
  }

  void channelDownButton_actionPerformed(ActionEvent e) {
    buttonPressed(e.getActionCommand());
  }

  void oneButton_actionPerformed(ActionEvent e) {
    buttonPressed(e.getActionCommand());
  }

  void twoButton_actionPerformed(ActionEvent e) {
    buttonPressed(e.getActionCommand());
  }

  void threeButton_actionPerformed(ActionEvent e) {
    buttonPressed(e.getActionCommand());
  }

  void fourButton_actionPerformed(ActionEvent e) {
    buttonPressed(e.getActionCommand());
  }

  void fiveButton_actionPerformed(ActionEvent e) {
    buttonPressed(e.getActionCommand());
  }

  void sixButton_actionPerformed(ActionEvent e) {
    buttonPressed(e.getActionCommand());
  }

  void sevenButton_actionPerformed(ActionEvent e) {
    buttonPressed(e.getActionCommand());
  }

  void eightButton_actionPerformed(ActionEvent e) {
    buttonPressed(e.getActionCommand());
  }

  void nineButton_actionPerformed(ActionEvent e) {
    buttonPressed(e.getActionCommand());
  }

  void zeroButton_actionPerformed(ActionEvent e) {
    buttonPressed(e.getActionCommand());
  }

  void enterButton_actionPerformed(ActionEvent e) {
    buttonPressed(e.getActionCommand());
  }

  void powerButton_actionPerformed(ActionEvent e) {
    buttonPressed(e.getActionCommand());
  }

  /**
   * Joins make and model with one space. Example: make "A" and model "B" give "A B", and two empty
   * strings give " ".
   */
  private void displayStatusText(String manuf, String model)
  {
    StringBuffer sb = new StringBuffer();
    sb.append(manuf);
    sb.append(" ");
    sb.append(model);
    stbText.setText(sb.toString());
  }
 
/**
 * Takes effect on the next press. A learn or send that has already started keeps running, because
 * its thread was started with its code already fixed.
 */
public void setMode(UIRTMode mode) {
    this.mode = mode;
    if (mode == UIRTMode.LEARN) {
	
    }
}
}
