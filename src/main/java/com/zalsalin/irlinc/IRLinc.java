package com.zalsalin.irlinc;

import com.zalsalin.connection.Connection;
import com.zalsalin.protocol.SimpleProtocol;
import com.zalsalin.transport.SerialTransport;
import com.zalsalin.unirem.PreferencesManager;
import com.zalsalin.unirem.device.AbstractDevice;
import com.zalsalin.unirem.device.Device;
import com.zalsalin.unirem.device.STBController;
import com.zalsalin.unirem.device.ui.DeviceUI;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.prefs.Preferences;

/**
 * Device driver for the IRLinc set top box controller; it sends button presses over a serial port,
 * either as formatted commands for a preset box code or as raw learned code bytes.
 */
public class IRLinc
    extends AbstractDevice
    implements STBController {
    
    /**
     * User interface
     */
    private IRLincUI ui;
    
    /**
     * Setup user interface
     */
    private IRLincSetup setupUI;
    
    /**
     * Serial connection to the IRLinc
     */
    private Connection connection;
    
    /**
     * Mode of the set top box: cable, satellite, learned
     */
    private int stbMode = STB_CABLE;
    
    /**
     * Code of the selected box
     */
    private int boxCode;
    
    /**
     * Delay in ms after each button press
     */
    private int buttonDelay;
    
    /**
     * The mode values double as the high bits of a box code, shifted left by 12 when the code
     * lists are built.
     */
    public static final int STB_CABLE = 0x01;
    public static final int STB_SATELLITE = 0x03;
    public static final int STB_LEARNED = 0x09;
    
    /**
     * The currently selected learned codeset
     */
    private LearnedCodeset codeSet = null;
    
    /**
     * Map of cable codes, indexed by manufacturer
     */
    private Map<String, List<Integer>> cableCodeMap;
    
    /**
     * Map of satellite codes, indexed by manufacturer
     */
    private Map<String, List<Integer>> satCodeMap;
    
    /**
     * Map of learned codesets, indexed by manufacturer and model
     */
    private Map<String, Map<String, LearnedCodeset>> learnedCodeMap;
    
    /**
     * Executor used to run channel set tasks.
     */
    Executor executor = Executors.newSingleThreadExecutor();
    
    /**
     * State used during parsing of learned codes file
     */
    private enum State {
        /**
         * The parser only advances one state per line, so a block must be "Start", then "Make:",
         * then "Model:" on consecutive lines; anything else drops back to FIND_DEVICE.
         */
        FIND_DEVICE,
        FIND_MAKE,
        FIND_MODEL,
        FIND_CODE,
        /**
         * CODE_FOUND is never assigned by the parser and falls through to the default case.
         */
        CODE_FOUND
    }

    /**
     * Construct IRLinc.
     */
    public IRLinc() {
        // Code tables are loaded once at construction from the classpath; each list is read
        // separately for its own mode.
        URL cableCodesURL = getClass().getResource("/codes/cable.txt");
        URL satCodesURL = getClass().getResource("/codes/satellite.txt");
        URL learnedURL = getClass().getResource("/codes/learned.txt");
        
        // The mode is ORed into the top bits of every code, so cable code 372 becomes 0x1000 | 372
        // = 4468.
        cableCodeMap = createCodeMap(cableCodesURL, STB_CABLE << 12);
        satCodeMap = createCodeMap(satCodesURL, STB_SATELLITE << 12);
        
        learnedCodeMap = parseLearnedCodes(learnedURL);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zalsalin.unirem.device.AbstractDevice#activate()
     */
    @Override
    public void activate() {
    	getMainUI().setApp(this);
    }
    
    /**
     * Return a Map of lists, where the map index is the manufacturer name
     * and the list contains the code values for that manufacturer
     * 
     * @return The map of manufacturers to codes
     */
    public Map<String, List<Integer>> getCableCodeMap() {
        return cableCodeMap;
    }
    
    /**
     * Return a Map of lists, where the map index is the manufacturer name
     * and the list contains the code values for that manufacturer
     * 
     * @return The map of manufacturers to codes
     */
    public Map<String, List<Integer>> getSatelliteCodeMap() {
        return satCodeMap;
    }

    /**
     * Return a Map of the STBs with learned codesets. The first map index is the
     * manufacturer name and the list contains the model names for that manufacturer.
     * The second map index is the model name and the contents is a LearnedCodeset
     * object containing the actual IR code data.
     * 
     * @return The map of manufacturers to models to learned codes
     */
    public Map<String, Map<String, LearnedCodeset>> getLearnedCodeMap() {
        return learnedCodeMap;
    }
    
    /**
     * Create the codeset map
     */
    private Map<String, Map<String, LearnedCodeset>> parseLearnedCodes(URL codesURL) {
        Map<String, Map<String, LearnedCodeset>> learnedMap = new HashMap<String, Map<String, LearnedCodeset>>();
        Map<String, LearnedCodeset> modelMap = null;
        LearnedCodeset codeSet = null;
                
        try (BufferedReader in = new BufferedReader(new InputStreamReader(codesURL.openStream()))) {

            String line;
            State currentState = State.FIND_DEVICE;
            String make = "";
            String model = "";

            line = in.readLine();
            while (line != null) {
                switch (currentState) {
                case FIND_DEVICE:
                    if (line.startsWith("Start")) {
                        currentState = State.FIND_MAKE;
                    }
                    break;
                    
                case FIND_MAKE:
                    if (line.startsWith("Make:")) {
                        make = line.substring(line.indexOf(':') + 1, line.length()).trim();
                        if (learnedMap.containsKey(make)) {
                            modelMap = learnedMap.get(make);
                        } else {
                            modelMap = new HashMap<String, LearnedCodeset>();
                            learnedMap.put(make, modelMap);
                        }
                        currentState = State.FIND_MODEL; 
                    } else {
                        currentState = State.FIND_DEVICE;
                    }
                    break;
                    
                case FIND_MODEL:
                    if (line.startsWith("Model:")) {
                        model = line.substring(line.indexOf(':') + 1, line.length()).trim();
                        if (modelMap.containsKey(model)) {
                            codeSet = modelMap.get(model);
                        } else {
                            codeSet = new LearnedCodeset(make, model);
                            modelMap.put(model, codeSet);
                        }
                        currentState = State.FIND_CODE; 
                    } else {
                        currentState = State.FIND_DEVICE;
                    }
                    break;
                    
                case FIND_CODE:
                    if (line.startsWith("End")) {
                        currentState = State.FIND_DEVICE;
                        break;
                    }
                    
                    // A code line without a colon, such as a blank line, is skipped.
                    if (line.indexOf(':') < 0)
                        break;
                    String cmd = line.substring(0, line.indexOf(':')).trim();
                    try {
                        // Lines whose button label is not a decimal number, or with a bad hex
                        // byte, are printed and skipped.
                        int buttonNumber = Integer.parseInt(cmd);                        
                        String code = line.substring(line.indexOf(':') + 1, line.length()).trim();
                        StringTokenizer tokenizer = new StringTokenizer(code);
                        int numBytes = tokenizer.countTokens();
                        byte[] codeArray = new byte[numBytes];
                        for (int idx = 0; idx < numBytes; idx++) {
                            // Each space separated token is a hex byte, so "1A FF" becomes the two
                            // bytes 0x1A and 0xFF.
                            int codeByte = Integer.parseInt(tokenizer.nextToken(), 16);
                            codeArray[idx] = (byte)codeByte;
                        }
                        if (codeSet != null) {
                            codeSet.setCode(buttonNumber, codeArray);
                        } else {
                            throw new IllegalStateException("codeSet is null");
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    
                // The FIND_CODE case has no break, so it falls into default, which only breaks.
                default:
                    break;
                }
                
                line = in.readLine();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        return learnedMap;
    }
    
    /**
     * Create the codeset list
     */
    private Map<String, List<Integer>> createCodeMap(URL codesFile, int deviceTypeID) {
        Map<String, List<Integer>> codeMap = new TreeMap<String, List<Integer>>();
        
        try (BufferedReader in =
                    new BufferedReader(new InputStreamReader(codesFile.openStream()))) {

            String line;
            while ((line = in.readLine()) != null) {
                // A line without a comma, such as a blank line, is skipped.
                if (line.indexOf(",") < 0)
                    continue;
                String manuf = line.substring(0, line.indexOf(","));
                String codeLine = line.substring(line.indexOf(",")+1, line.length());
                List<Integer> codeList = new ArrayList<Integer>();
                // A manufacturer listed twice keeps only the codes from its last line.
                codeMap.put(manuf, codeList);
                
                StringTokenizer st = new StringTokenizer(codeLine, ", ");
                while (st.hasMoreTokens()) {
                    int code = Integer.parseInt(st.nextToken()) | deviceTypeID;
                    codeList.add(code);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        return codeMap;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zalsalin.unirem.device.AbstractDevice#deactivate()
     */
    @Override
    public void deactivate() {
    	ui = null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zalsalin.unirem.device.Device#getMainUI()
     */
    @Override
    public IRLincUI getMainUI() {
        if (ui == null) {
            ui = new IRLincUI(this);
        }
        return ui;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zalsalin.unirem.device.Device#getDeviceName()
     */
    @Override
    public String getDeviceName() {
        return "IRLinc 1623PC";
    }

    /*
     *  (non-Javadoc)
     */
    @Override
    public void pressButton(int buttonCode) {
        // Up to three attempts; a send counts as confirmed only when the reply ends with the bytes
        // 1, 0.
        int retries = 0;
        boolean sendOK = false;
        while (!sendOK && retries < 3) {
            try {
                retries++;
                DataOutputStream dos = new DataOutputStream(getConnection().getTransport().getDataOutputStream());
                DataInputStream dis = new DataInputStream(getConnection().getTransport().getDataInputStream());
                
                ((SerialTransport)getConnection().getTransport()).getPort().setRTS(true);
                // RTS is raised around the write with 20 ms of settling on each side.
                Thread.sleep(20);
                
                // In learned mode the code set must be selected first, otherwise codeSet is null
                // here and the call throws.
                if (stbMode == STB_LEARNED) {
                    // Learned codes - send the entire button code
                    byte[] code = codeSet.getCode(buttonCode);
                    // A button with no learned code sends nothing, so the reply check fails and
                    // all three attempts are used.
                    if (code != null)
                        dos.write(code);
                } else {
                    // Programmed button codes -- need to format the command completely
                    dos.writeByte(0x05);
                    dos.writeByte(1);
                    dos.writeShort(boxCode);
                    dos.writeByte(buttonCode);
                    dos.writeByte(0);
                }
                
                Thread.sleep(20);
                ((SerialTransport)getConnection().getTransport()).getPort().setRTS(false);
                
                // The reply is read after a fixed 200 ms wait, taking only the bytes available at
                // that moment.
                Thread.sleep(200);
                byte[] in = new byte[dis.available()];
                dis.readFully(in);
                if ((in.length >= 2) && (in[in.length - 2] == 1) && (in[in.length - 1] == 0))
                    sendOK = true;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Set the mode of the STB
     * @param mode
     */
    public void setSTBMode(int mode) {
        stbMode = mode;
    }
    
    /**
     * The currently selected learned codeset
     * @param set
     */
    public void setLearnedCodeset(LearnedCodeset set) {
        codeSet = set;
    }
    
    /**
     * Set the code of the box
     * @param code
     */
    public void setBoxCode(int code) {
        boxCode = code;
    }
    
    /**
     * Set the delay between button presses
     * @param delay
     */
    public void setButtonDelay(int delay) {
        buttonDelay = delay;
    }
    
    /*
     * (non-Javadoc)
     * @see com.zalsalin.unirem.device.STBController#setChannel(int)
     */
    @Override
    public void setChannel(final int num) {
        Runnable r = new Runnable() {
            public void run() {
                int number = num;
                // Splits the channel into three digits, using button 10 for a zero digit; channel
                // 45 sends 10, 4, 5, then button 17.
                int hundreds = number / 100;
                // Channels above 999 put a value above 9 in hundreds, which is sent as that button
                // number.
                if (hundreds == 0) hundreds = 10;
                number = number % 100;
                int tens = number / 10;
                if (tens == 0) tens = 10;
                number = number % 10;
                int units = number;
                if (units == 0) units = 10;
                
                pressButton(hundreds);
                try {
                    Thread.sleep(buttonDelay);
                } catch (InterruptedException e) {
                    // Do nothing
                }
                pressButton(tens);
                try {
                    Thread.sleep(buttonDelay);
                } catch (InterruptedException e) {
                    // Do nothing
                }
                pressButton(units);
                try {
                    Thread.sleep(buttonDelay);
                } catch (InterruptedException e) {
                    // Do nothing
                }
                pressButton(17);
                try {
                    Thread.sleep(buttonDelay);
                } catch (InterruptedException e) {
                    // Do nothing
                }
            }
        };
        // The single thread executor makes channel requests run one after another, so their key
        // presses never interleave.
        executor.execute(r);
    }
    
    /**
     * Device which "owns" or controls the STB.
     */
    private Device owner;
    
    /*
     * (non-Javadoc)
     * 
     * @see com.zalsalin.unirem.device.STBController#setOwner(com.zalsalin.unirem.device.Device)
     */
    @Override
    public void setOwner(Device owner) {
        this.owner = owner;
        if(owner != null) {
            getMainUI().setOwnerText(owner.toString());
        } else {
            getMainUI().setOwnerText("Owner: none");
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zalsalin.unirem.device.STBController#getOwner()
     */
    @Override
    public Device getOwner() {
        return owner;
    }
    
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.zalsalin.unirem.device.AbstractDevice#getConnection()
	 */
	public Connection getConnection() {
    	// The connection is created on first use from device preferences, defaulting to COM1 at
    	// 19.2k.
    	if (connection == null) {
    		Preferences devicePrefs = PreferencesManager.instance().getDevicePreferences(this);
    		String portName = devicePrefs.get( "cxonSerialPort", "COM1" );
    		String baudRate = devicePrefs.get( "cxonSerialSpeed", "19.2k" );
    		// The protocol and unit ID are read but their values are not used; the protocol is
    		// always SimpleProtocol.
    		devicePrefs.get( "cxonProtocol", "Simple" );
    		devicePrefs.getInt( "cxonSMPTEUnitID", 0x8280 );

    		connection = new Connection();
    		new SimpleProtocol(connection, new SerialTransport( connection, portName, baudRate ));
    	}
    	return connection;
    }
    
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.zalsalin.unirem.device.AbstractDevice#getSetupUI()
	 */
	public DeviceUI getSetupUI() {
        if (setupUI == null) {
            setupUI = new IRLincSetup(this);
            setupUI.setApp(this);
        }
    	return setupUI;
    }
}
