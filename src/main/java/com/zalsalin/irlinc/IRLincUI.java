/*
 * Draws a set-top-box remote as a Swing panel and turns each button press into a numbered code
 * that is passed to an IRLinc controller. The constructor builds the layout in jbInit and then
 * runs init, which fills the command-to-code tables and watches the device's saved set-top-box
 * settings so the status line follows them. setApp attaches the controller and copies the saved
 * type, code or learned codeset, and delay into it. Until that call, app is null. Each button's
 * action command is looked up in buttonToCodeMap, and the press is handed to the controller's
 * executor off the Swing event thread.
 */
package com.zalsalin.irlinc;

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
import java.util.HashMap;
import java.util.Map;
import java.util.prefs.PreferenceChangeEvent;
import java.util.prefs.PreferenceChangeListener;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class IRLincUI extends AbstractDeviceUI {

    /**
     * Only delegates to the superclass. The override adds no behaviour of its own.
     */
    @Override
    public void setActive(boolean b) {
        super.setActive(b);
    }

    /**
     * Fills the second line of the status panel, which starts as "Owner: none".
     */
    public void setOwnerText(String text) {
        // The text replaces the whole line, the "Owner:" prefix included, so callers must supply
        // any prefix themselves.
        ownerText.setText(text);
    }

    /**
     * Links each ACT_ action command to a code from 1 to 18 and each code back to its button, then
     * subscribes to the preference node. A repeat call clears and refills buttonToCodeMap and
     * overwrites the array slots with the same buttons.
     */
    public void init() {
        // build the button code translation maps
        buttonToCodeMap.clear();
        // Digits one to nine map to their own value. These keys must equal the action commands set
        // last on each button in jbInit, or sendButtonCode finds no entry.
        buttonToCodeMap.put(ACT_ONE_BUTTON, 1);
        buttonToCodeMap.put(ACT_TWO_BUTTON, 2);
        buttonToCodeMap.put(ACT_THREE_BUTTON, 3);
        buttonToCodeMap.put(ACT_FOUR_BUTTON, 4);
        buttonToCodeMap.put(ACT_FIVE_BUTTON, 5);
        buttonToCodeMap.put(ACT_SIX_BUTTON, 6);
        buttonToCodeMap.put(ACT_SEVEN_BUTTON, 7);
        buttonToCodeMap.put(ACT_EIGHT_BUTTON, 8);
        buttonToCodeMap.put(ACT_NINE_BUTTON, 9);
        // Zero maps to code 10, not 0, so codes run from 1 to 18 with no gap.
        buttonToCodeMap.put(ACT_ZERO_BUTTON, 10);
        // Volume up and down take 11 and 12, mute 13, and channel up and down 14 and 15.
        buttonToCodeMap.put(ACT_VOL_UP_BUTTON, 11);
        buttonToCodeMap.put(ACT_VOL_DOWN_BUTTON, 12);
        buttonToCodeMap.put(ACT_MUTE_BUTTON, 13);
        buttonToCodeMap.put(ACT_CHAN_UP_BUTTON, 14);
        buttonToCodeMap.put(ACT_CHAN_DOWN_BUTTON, 15);
        // Power, enter and last channel close the range at 16, 17 and 18, which is also the
        // highest index codeToButtonMap can hold.
        buttonToCodeMap.put(ACT_POWER_BUTTON, 16);
        buttonToCodeMap.put(ACT_ENTER_BUTTON, 17);
        buttonToCodeMap.put(ACT_LAST_CH_BUTTON, 18);
        // The buttons are created as field initialisers before the constructor body runs, so they
        // already exist here whichever of jbInit or init runs first.
        codeToButtonMap[1] = oneButton;
        // Each slot's index is the button's code. For example, slot 10 holds zeroButton, matching
        // ACT_ZERO_BUTTON mapping to 10 above.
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

        // refresh the status text whenever the STB preference settings change
        final Preferences rootPrefs = PreferencesManager.instance().getDevicePreferences(device, IRLincSetup.class);
        // The listener is added on every call to init(), and nothing here removes it. Calling
        // init() again therefore adds another listener to the same node.
        rootPrefs.addPreferenceChangeListener(new PreferenceChangeListener() {
            // The event's own key and value are not read. Any change on the node causes all four
            // settings to be reread, so a change to "STB Delay" also refreshes the label.
            public void preferenceChange(PreferenceChangeEvent evt) {
                // These keys and defaults match the ones read in setApp. Keep the two places in
                // step, or the status text and the configured box will disagree about unset
                // values.
                int deviceType = rootPrefs.getInt("STB Device Type", IRLinc.STB_CABLE);
                String manuf = rootPrefs.get("STB Manufacturer", "General Instrument");
                String model = rootPrefs.get("STB Model", "");
                // For cable and satellite types the number read here is shown as the third word of
                // the status line. When the key is unset, 4372 is used.
                int code = rootPrefs.getInt("STB Code", 4372);

                // the learned type uses a codeset looked up by manufacturer and model
                if (deviceType == IRLinc.STB_LEARNED) {
                    // The learned code map is keyed by manufacturer first and then by model. If
                    // the manufacturer has no entry, the inner get runs on null and throws. The
                    // listener also relies on app, which is set only by setApp, so a change to
                    // the learned type before setApp cannot be resolved.
                    LearnedCodeset codeset = app.getLearnedCodeMap().get(manuf).get(model);
                    // This branch only changes the label. The codeset it looks up is not handed to
                    // app, and the mode, code and delay reach the controller through setApp alone.
                    displayStatusText(deviceType, manuf, model);
                } else {
                    // Non-learned types show the numeric code as text. The default 4372 becomes
                    // "4372" in the label.
                    displayStatusText(deviceType, manuf, Integer.toString(code));
                }
            }
        });
    }

    /**
     * The super call receives the device and the name "IRLinc". The device preferences that init
     * reads are looked up through the device field.
     */
    public IRLincUI(Device d) {
        super(d, "IRLinc");
        // jbInit must run before init, because init reads the device preferences and registers the
        // listener on an already built panel.
        try {
            jbInit();
            init();
        }
        catch (Exception e) {
            // Any exception from jbInit or init is printed and swallowed, so the constructor still
            // returns. If jbInit fails part way, init is skipped and the panel is left partly
            // built with empty lookup tables.
            e.printStackTrace();
        }
    }

    /**
     * The controller is configured only here, from saved preferences. Until this is called, app is
     * null and any button press would fail inside sendButtonCode.
     */
    public void setApp(IRLinc app) {
        // Stored before anything else, so the preference listener and any later press see this
        // controller. Presses sent from now on run through app.executor.
        this.app = app;

        // read saved config params
        final Preferences rootPrefs = PreferencesManager.instance().getDevicePreferences(device, IRLincSetup.class);
        // The type chooses between the learned branch and the numeric-code branch below. Anything
        // other than the learned type uses the numeric code.
        int deviceType = rootPrefs.getInt("STB Device Type", IRLinc.STB_CABLE);
        String manuf = rootPrefs.get("STB Manufacturer", "General Instrument");
        String model = rootPrefs.get("STB Model", "");
        int code = rootPrefs.getInt("STB Code", 4372);
        // Read only here, not in the listener, so the controller sees a new delay value only when
        // setApp runs again.
        int buttonDelay = rootPrefs.getInt("STB Delay", 500);

        // set configuration parameters into the lower-level app
        if (deviceType == IRLinc.STB_LEARNED) {
            // Same two-level lookup as in the listener: manufacturer first, then model. A
            // manufacturer without an entry makes the inner get run on null.
            LearnedCodeset codeset = app.getLearnedCodeMap().get(manuf).get(model);
            // In the learned branch no box code is set, so the controller keeps whatever numeric
            // code it already had.
            app.setLearnedCodeset(codeset);
            displayStatusText(deviceType, manuf, model);
        } else {
            displayStatusText(deviceType, manuf, Integer.toString(code));
            // In the numeric branch the learned codeset is left as it was. setSTBMode below
            // receives the type that decides which one is used.
            app.setBoxCode(code);
        }
        // Mode and delay are applied for both branches. The delay defaults to 500 when it is
        // unset.
        app.setSTBMode(deviceType);
        app.setButtonDelay(buttonDelay);
    }

    /**
     * Top strip holding the logo on the left and the power button on the right, laid out by
     * headerLayout.
     */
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
     * Every icon is loaded from the classpath when the object is created, before the constructor
     * body runs. Each normal image has an Inv partner that the matching button shows while it is
     * held down.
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
    /**
     * Logo shown in the header by logoLabel.
     */
    ImageIcon ddLogo = new ImageIcon(this.getClass().getResource("/images/DDLogo.png"));
    GridBagLayout headerLayout = new GridBagLayout();

    /**
     * Maps an action command such as "ACT_MUTE_BUTTON" to its code, here 13. It is filled by init
     * and read by sendButtonCode on the Swing event thread.
     */
    private Map<String, Integer> buttonToCodeMap = new HashMap<String, Integer>();
    /**
     * Indexed directly by button code, so its length of 19 covers codes 1 to 18. Slot 0 is never
     * filled, and any new code above 18 needs a longer array.
     */
    private JButton[] codeToButtonMap = new JButton[19];

    /**
     * Each constant serves both as the button's action command and as its key in buttonToCodeMap,
     * so its text must not differ between the two uses.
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

    /**
     * Null until setApp is called. It is read on the event thread by sendButtonCode and the
     * listener, and again on the executor thread when the queued press runs.
     */
    IRLinc app;
    /**
     * Holds the three control columns at the top, the keypad in the centre and the status lines at
     * the bottom of the backlit area.
     */
    JPanel backlitContentPanel = new JPanel();
    BorderLayout backlitContentLayout = new BorderLayout();
    JPanel controlColumnsPanel = new JPanel();
    /**
     * Laid out as one row of three columns: Vol, then mute and last channel, then Chn.
     */
    GridLayout controlColumnsLayout = new GridLayout();
    GridBagLayout channelLayout = new GridBagLayout();
    GridLayout spareKeypadLayout = new GridLayout();
    GridLayout numberLayout = new GridLayout();
    JPanel statusPanel = new JPanel();
    /**
     * First status line. It starts as "Set Top Box controller" and is rewritten by
     * displayStatusText.
     */
    JLabel stbText = new JLabel();
    Border loweredBevelBorder;
    Border numberBorder;
    Border controlColumnsBorder;
    JLabel lastChannelBlankLabel = new JLabel();
    /**
     * Sits in the middle column below mute and sends code 18.
     */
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

    GridLayout statusLayout = new GridLayout();
    /**
     * Second status line, changed only through setOwnerText.
     */
    JLabel ownerText = new JLabel();

    /**
     * Builds the whole panel. The power button and logo go along the top, and a lowered,
     * light-blue panel holds the volume, mute and channel columns above a 4 by 3 keypad. Two
     * status lines sit underneath.
     */
    private void jbInit() throws Exception {
        loweredBevelBorder = BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED,Color.white,Color.lightGray,new Color(103, 101, 98),Color.lightGray), BorderFactory.createEmptyBorder(5,5,5,5));
        grayLineBorder = BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.gray,2),BorderFactory.createEmptyBorder(5,5,5,5));
        // A 10 pixel dark grey matte frame forms the outer edge of the remote.
        outerFrameBorder = BorderFactory.createMatteBorder(10, 10, 10, 10,Color.darkGray);
        // Pads the keypad by 20 pixels on the left and right and 10 at the bottom, pulling the
        // digit grid in from the backlit edges.
        numberBorder = BorderFactory.createEmptyBorder(0,20,10,20);
        // Leaves 10 pixels above the control columns and 20 below, separating them from the
        // keypad.
        controlColumnsBorder = BorderFactory.createEmptyBorder(10,0,20,0);
        oneButton.setOpaque(false);
        // Turning off request focus means a mouse click does not pull focus onto the button. The
        // panel, which has its own key listener, can then keep focus. This pattern is repeated on
        // every button.
        oneButton.setRequestFocusEnabled(false);
        oneButton.setActionCommand("1_BUTTON");
        oneButton.setBorderPainted(false);
        // With the border and content area not painted, only the icon shows, and the pressed icon
        // gives the visual feedback.
        oneButton.setContentAreaFilled(false);
        oneButton.setFocusPainted(false);
        oneButton.setIcon(one);
        oneButton.setMnemonic('1');
        oneButton.setPressedIcon(oneInv);
        oneButton.addActionListener(new IRLincUI_oneButton_actionAdapter(this));
        // oneButton is the only button given its own key listener in this method. The other
        // buttons respond only to clicks.
        oneButton.addKeyListener(new IRLincUI_oneButton_keyAdapter(this));
        oneButton.setBorder(null);
        oneButton.setForeground(Color.gray);
        oneButton.setFont(new Font("SansSerif", Font.BOLD, 14));
        // This second setActionCommand replaces the "1_BUTTON" set above. Only the ACT_ value
        // matches a key in buttonToCodeMap, so this call must come last. The same pattern holds
        // for the other digit buttons.
        oneButton.setActionCommand(ACT_ONE_BUTTON);
        // The dark grey background matches the panel and the matte frame, so the header blends
        // into the outer edge.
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
        powerButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        powerButton.addActionListener(new IRLincUI_powerButton_actionAdapter(this));
        // Power has no interim command. ACT_POWER_BUTTON is the only command set, which the
        // handler passes on to sendButtonCode.
        powerButton.setActionCommand(ACT_POWER_BUTTON);
        logoLabel.setRequestFocusEnabled(false);
        logoLabel.setIcon(ddLogo);
        logoLabel.setText("");
        this.setLayout(remoteLayout);
        this.setBackground(Color.darkGray);
        this.setBorder(outerFrameBorder);
        // Key events reach this listener while the panel holds focus. That is why the buttons are
        // kept from taking focus on a click.
        this.addKeyListener(new IRLincUI_this_keyAdapter(this));
        // The light blue fill marks the backlit area, and the lowered bevel sets it into the dark
        // frame.
        backlitPanel.setBackground(new Color(171, 255, 255));
        backlitPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        backlitPanel.setRequestFocusEnabled(false);
        backlitPanel.setLayout(backlitLayout);
        backlitContentPanel.setLayout(backlitContentLayout);
        // Only columns are set here. With GridLayout's default single row, the three column panels
        // sit side by side in one row.
        controlColumnsPanel.setLayout(controlColumnsLayout);
        controlColumnsLayout.setColumns(3);
        channelPanel.setBorder(null);
        channelPanel.setOpaque(false);
        channelPanel.setLayout(channelLayout);
        // Label between the channel arrows, in the middle row of channelPanel.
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
        channelDownButton.addActionListener(new IRLincUI_channelDownButton_actionAdapter(this));
        // The same up and down arrow images are shared by the channel and volume buttons. Only the
        // action command tells them apart.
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
        channelUpButton.addActionListener(new IRLincUI_channelUpButton_actionAdapter(this));
        channelUpButton.setActionCommand(ACT_CHAN_UP_BUTTON);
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
        sixButton.addActionListener(new IRLincUI_sixButton_actionAdapter(this));
        sixButton.setBorder(null);
        sixButton.setForeground(Color.gray);
        sixButton.setFont(new Font("Dialog", Font.BOLD, 14));
        sixButton.setActionCommand(ACT_SIX_BUTTON);
        // Four rows of three cells with 5 pixel gaps give the 12 keypad cells filled in order
        // later in this method.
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
        fiveButton.addActionListener(new IRLincUI_fiveButton_actionAdapter(this));
        fiveButton.setBorder(null);
        fiveButton.setForeground(Color.gray);
        fiveButton.setFont(new Font("Dialog", Font.BOLD, 14));
        fiveButton.setActionCommand(ACT_FIVE_BUTTON);
        enterButton.setOpaque(false);
        enterButton.setRequestFocusEnabled(false);
        // The icon is the only visible mark, so the tooltip is the sole text naming the button.
        enterButton.setToolTipText("Enter");
        enterButton.setBorderPainted(false);
        enterButton.setContentAreaFilled(false);
        enterButton.setFocusPainted(false);
        enterButton.setIcon(enter);
        enterButton.setPressedIcon(enterInv);
        enterButton.addActionListener(new IRLincUI_enterButton_actionAdapter(this));
        enterButton.setBorder(null);
        enterButton.setForeground(Color.gray);
        // The font is set for enter, but no text is set in this method, so only the icon is drawn.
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
        zeroButton.addActionListener(new IRLincUI_zeroButton_actionAdapter(this));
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
        twoButton.addActionListener(new IRLincUI_twoButton_actionAdapter(this));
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
        fourButton.addActionListener(new IRLincUI_fourButton_actionAdapter(this));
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
        nineButton.addActionListener(new IRLincUI_nineButton_actionAdapter(this));
        nineButton.setBorder(null);
        nineButton.setForeground(Color.gray);
        nineButton.setFont(new Font("Dialog", Font.BOLD, 14));
        nineButton.setActionCommand(ACT_NINE_BUTTON);
        // The keypad is transparent so the light blue backlit panel shows behind the digits.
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
        eightButton.addActionListener(new IRLincUI_eightButton_actionAdapter(this));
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
        threeButton.addActionListener(new IRLincUI_threeButton_actionAdapter(this));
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
        sevenButton.addActionListener(new IRLincUI_sevenButton_actionAdapter(this));
        sevenButton.setBorder(null);
        sevenButton.setForeground(Color.gray);
        sevenButton.setFont(new Font("Dialog", Font.BOLD, 14));
        sevenButton.setActionCommand(ACT_SEVEN_BUTTON);
        statusPanel.setOpaque(false);
        statusPanel.setLayout(statusLayout);
        // Small bold grey text keeps the status lines readable without crowding the keypad.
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
        lastChannelButton.addActionListener(new IRLincUI_lastChannelButton_actionAdapter(this));
        // As with the other arrow and icon buttons, the action command is set once and matches the
        // key put in buttonToCodeMap by init.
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
        muteButton.addActionListener(new IRLincUI_muteButton_actionAdapter(this));
        // Mute sends code 13 and sits at the top of the middle column.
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
        volUpButton.addActionListener(new IRLincUI_volUpButton_actionAdapter(this));
        volUpButton.setActionCommand(ACT_VOL_UP_BUTTON);
        volumePanel.setBorder(null);
        volumePanel.setOpaque(false);
        // Volume column in the same three-row form as channelPanel: up arrow, label, down arrow.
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
        volDownButton.addActionListener(new IRLincUI_volDownButton_actionAdapter(this));
        volDownButton.setActionCommand(ACT_VOL_DOWN_BUTTON);
        // There are two rows: the set-top box status on top and the owner line below it.
        statusLayout.setRows(2);
        ownerText.setFont(new Font("Dialog", Font.PLAIN, 10));
        ownerText.setForeground(Color.gray);
        ownerText.setHorizontalAlignment(SwingConstants.CENTER);
        ownerText.setHorizontalTextPosition(SwingConstants.CENTER);
        ownerText.setText("Owner: none");
        // The header goes at the top of the remote, and the backlit panel below fills the centre.
        this.add(headerPanel, BorderLayout.NORTH);
        headerPanel.add(logoLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
        // A weight of 1.0 with an EAST anchor gives this cell all the spare width. That pushes the
        // power button to the right edge while the logo stays at its natural size on the left.
        headerPanel.add(powerButton, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 10, 10, 0), 0, 0));
        this.add(backlitPanel, BorderLayout.CENTER);
        // A weight of 1.0 with horizontal fill stretches the content across the backlit panel's
        // width while keeping its natural height.
        backlitPanel.add(backlitContentPanel, new GridBagConstraints(0, 0, 1, 2, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        backlitContentPanel.add(controlColumnsPanel, BorderLayout.NORTH);
        // The NORTH anchor with full weight keeps mute at the top of its cell, level with the up
        // arrows beside it.
        muteLastPanel.add(muteButton, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // lastChannelBlankLabel and lastChannelButton are both placed at gridy 2. The empty label
        // shares the cell, and the button's SOUTH anchor keeps it at the bottom.
        muteLastPanel.add(lastChannelBlankLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        muteLastPanel.add(lastChannelButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // The single space label fills row 1, so mute and last channel line up with the up and
        // down arrows in the Vol and Chn columns beside them.
        muteLastPanel.add(muteLastGapLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        volumePanel.add(volUpButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        volumePanel.add(volumeLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        volumePanel.add(volDownButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // Adding order fixes the left-to-right order in the single-row grid: volume, then mute and
        // last channel, then channel.
        controlColumnsPanel.add(volumePanel, null);
        controlColumnsPanel.add(muteLastPanel, null);
        controlColumnsPanel.add(channelPanel, null);
        // The up arrow in row 0 and the down arrow in row 2 put the label between them, mirroring
        // the volume column.
        channelPanel.add(channelUpButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        channelPanel.add(channelLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        channelPanel.add(channelDownButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        backlitContentPanel.add(numberPanel, BorderLayout.CENTER);
        // Added in order, the digits fill the grid row by row: 1 2 3, 4 5 6, 7 8 9.
        numberPanel.add(oneButton, null);
        numberPanel.add(twoButton, null);
        numberPanel.add(threeButton, null);
        numberPanel.add(fourButton, null);
        numberPanel.add(fiveButton, null);
        numberPanel.add(sixButton, null);
        numberPanel.add(sevenButton, null);
        numberPanel.add(eightButton, null);
        numberPanel.add(nineButton, null);
        // keypadFiller is an empty transparent filler in the tenth cell. It puts zero under eight
        // and enter under nine, so the 12 cells are 9 digits, the filler, zero and enter.
        numberPanel.add(keypadFiller, null);
        numberPanel.add(zeroButton, null);
        numberPanel.add(enterButton, null);
        // The status panel sits at the bottom of the backlit area, below the keypad.
        backlitContentPanel.add(statusPanel, BorderLayout.SOUTH);
        // The set-top-box line is added first, so it takes the upper of the two rows.
        statusPanel.add(stbText, null);
        statusPanel.add(ownerText, null);
    }

    /**
     * The code is read on the calling thread, and only the controller call is deferred. For
     * example, zeroButton's "ACT_ZERO_BUTTON" becomes 10 here, and app.pressButton(10) later runs
     * on the executor.
     */
    private void sendButtonCode(String buttonAction) {
        // The action command must be one of the ACT_ keys put into buttonToCodeMap by init(). For
        // any other command, get returns null and unboxing it throws NullPointerException before
        // anything is queued.
        final int buttonCode = buttonToCodeMap.get(buttonAction);
        // The press runs on app.executor, not on the Swing event thread, so a slow device call
        // does not freeze the panel. It also means presses are carried out in whatever order that
        // executor gives.
        Runnable r = new Runnable() {
            public void run() {
                app.pressButton(buttonCode);
            }
        };
        // app is dereferenced here on the event thread, so a press before setApp fails at this
        // point, before anything is queued.
        app.executor.execute(r);
    }

    /**
     * Every handler below has the same body. Each passes its own button's action command, so the
     * lookup in sendButtonCode, not the handler, picks the code.
     */
    void volUpButton_actionPerformed(ActionEvent e) {
        sendButtonCode(e.getActionCommand());
    }

    void volDownButton_actionPerformed(ActionEvent e) {
        sendButtonCode(e.getActionCommand());
    }

    void muteButton_actionPerformed(ActionEvent e) {
        sendButtonCode(e.getActionCommand());
    }

    void lastChannelButton_actionPerformed(ActionEvent e) {
        sendButtonCode(e.getActionCommand());
    }

    void channelUpButton_actionPerformed(ActionEvent e) {
        sendButtonCode(e.getActionCommand());
    }

    void channelDownButton_actionPerformed(ActionEvent e) {
        sendButtonCode(e.getActionCommand());
    }

    /**
     * The digit handlers work only because jbInit's last setActionCommand on each digit button
     * replaces its interim "N_BUTTON" command with the ACT_ key.
     */
    void oneButton_actionPerformed(ActionEvent e) {
        sendButtonCode(e.getActionCommand());
    }

    void twoButton_actionPerformed(ActionEvent e) {
        sendButtonCode(e.getActionCommand());
    }

    void threeButton_actionPerformed(ActionEvent e) {
        sendButtonCode(e.getActionCommand());
    }

    void fourButton_actionPerformed(ActionEvent e) {
        sendButtonCode(e.getActionCommand());
    }

    void fiveButton_actionPerformed(ActionEvent e) {
        sendButtonCode(e.getActionCommand());
    }

    void sixButton_actionPerformed(ActionEvent e) {
        sendButtonCode(e.getActionCommand());
    }

    void sevenButton_actionPerformed(ActionEvent e) {
        sendButtonCode(e.getActionCommand());
    }

    void eightButton_actionPerformed(ActionEvent e) {
        sendButtonCode(e.getActionCommand());
    }

    void nineButton_actionPerformed(ActionEvent e) {
        sendButtonCode(e.getActionCommand());
    }

    /**
     * The zero command resolves to code 10, not 0.
     */
    void zeroButton_actionPerformed(ActionEvent e) {
        sendButtonCode(e.getActionCommand());
    }

    void enterButton_actionPerformed(ActionEvent e) {
        sendButtonCode(e.getActionCommand());
    }

    /**
     * Power is the last of the 18 handlers and sends code 16.
     */
    void powerButton_actionPerformed(ActionEvent e) {
        sendButtonCode(e.getActionCommand());
    }

    /**
     * The cable type is labelled cable. Every other type, the learned type included, is labelled
     * satellite. For example, the defaults produce "General Instrument cable 4372".
     */
    private void displayStatusText(int deviceType, String manuf, String code) {
        // The label is built in three parts: manufacturer, a type word padded with spaces, then
        // the code or model.
        StringBuffer sb = new StringBuffer();
        sb.append(manuf);
        // Only an exact match with IRLinc.STB_CABLE gives the cable word. Any other type falls to
        // the satellite branch.
        if (deviceType == IRLinc.STB_CABLE) {
            sb.append(" cable ");
        } else {
            sb.append(" satellite ");
        }
        // For the learned type this is the model name, not a number, so the line reads
        // manufacturer, "satellite", model.
        sb.append(code);
        // Called from setApp and from the preference listener. The label is replaced in full each
        // time, with no trace of the previous setting.
        stbText.setText(sb.toString());
    }
}
