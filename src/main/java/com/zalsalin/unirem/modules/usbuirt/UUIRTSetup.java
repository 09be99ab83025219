/*
 * Builds the setup panel for a UUIRT device: a JGoodies form that shows the codeset path, make,
 * model, button delay, repeat count and send-Enter flag, plus a toggle button that starts and
 * stops learning. setApp and setActive(true) copy state into the fields. setActive(false) stops
 * learning and offers to validate the fields, write them to per-device Preferences and the UUIRT,
 * and save the codeset to a .stb file. The Open and New buttons replace the UUIRT's codeset once
 * the user confirms. Widgets are created lazily by getters, so jbInit and the handlers share one
 * instance of each. setApp must run before any handler or setActive(true), because they use app
 * without a null check.
 */
package com.zalsalin.unirem.modules.usbuirt;

import com.zalsalin.irlinc.LearnedCodeset;
import com.zalsalin.unirem.PreferencesManager;
import com.zalsalin.unirem.device.Device;
import com.zalsalin.unirem.device.ui.AbstractDeviceUI;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.IOException;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.filechooser.FileFilter;

/**
 * Setup panel for the USB UIRT module.  Lets the user load, create, learn
 * and save a codeset and edit its sending options.
 */
public class UUIRTSetup extends AbstractDeviceUI
{
    /**
     * Icons for the Open and New buttons, loaded once from the classpath when the class is
     * initialised.
     */
    private static final ImageIcon	folderIcon = new ImageIcon(UUIRTSetup.class.getResource("/toolbarButtonGraphics/general/Open16.gif"));
    private static final ImageIcon	newIcon = new ImageIcon(UUIRTSetup.class.getResource("/toolbarButtonGraphics/general/New16.gif"));
    
    private LearnedCodeset codeset;
    
    /**
     * The UUIRT being configured. It is null until setApp runs, and the learn, open and new
     * handlers and setActive all call it directly.
     */
    private UUIRT app;
    
    private JPanel buttonPanel;
    private JPanel currentPanel;
    private JToggleButton learnButton;
    private JButton newButton;
    private JTextField currentPath;
    private JButton openButton;
    private JPanel currentButtonPanel;
    private JTextField manufacturer;
    private JTextField model;
    /**
     * Free text that is parsed as an int only when saving, and it must be a positive number to be
     * saved.
     */
    private JTextField buttonDelay;
    private JSpinner buttonRepeat;
    /**
     * Backs the repeat spinner and is read back as an Integer when saving.
     */
    private SpinnerNumberModel buttonRepeatModel;
    private JCheckBox sendEnterCheckbox;
    


    /**
     * Exceptions from building the form are printed and swallowed, so construction never fails but
     * may leave a partly built panel; the empty border adds 10 pixels on every side.
     */
    public UUIRTSetup(Device device)
    {
        super(device, "UUIRT Setup");
        try
        {
            jbInit();
            setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
    /**
     * Stores the device and copies its state into the form. The path shown comes from the
     * "Codeset.Path" preference and changes only when that key exists. Make, model, delay, repeat
     * and send-Enter come from the UUIRT object, not from Preferences, and change only when it has
     * a codeset; with a null codeset the previous field values stay. The Open handler calls this
     * again after a load to refresh the form.
     */
    public void setApp(UUIRT app) {
        this.app = app;
        LearnedCodeset cs = app.getCodeSet();
        
    	Preferences rootPrefs = PreferencesManager.instance().getDevicePreferences(app, UUIRTSetup.class);
        String codesetPath = rootPrefs.get("Codeset.Path", null);

    	if (codesetPath != null)
        	getCurrentPath().setText(codesetPath);
        
        if (cs != null) {
        	getModel().setText(cs.getModel());
        	getManufacturer().setText(cs.getMake());
        	getButtonDelay().setText(Integer.toString(app.getButtonDelay()));
        	getButtonRepeatModel().setValue(app.getRepeatCount());
        	getSendEnterCheckbox().setSelected(app.doesSendEnterCode());
        }
    }

    /**
     * Lays out four component columns (label, path, Open, New) separated by 3dlu gaps. The empty
     * row spec lets DefaultFormBuilder add a row on each append, and nextLine moves back to column
     * 1.
     */
    private void jbInit() throws Exception
    {
        FormLayout layout = new FormLayout(
                	"pref:grow, 3dlu, pref:grow, 3dlu, pref, 3dlu, pref",
                	""
                );
        DefaultFormBuilder builder = new DefaultFormBuilder(layout);
        builder.setDefaultDialogBorder();
        
        builder.append("Current codeset:");
        builder.append(getCurrentPath());
        builder.append(getOpenButton());
        builder.append(getNewButton());
        builder.nextLine();
        
        builder.append("Manufacturer:");
        // A span of 5 covers columns 3 to 7, so the field lines up under the path and both
        // buttons.
        builder.append(getManufacturer(), 5);
        builder.nextLine();
        
        builder.append("Model:");
        builder.append(getModel(), 5);
        builder.nextLine();
        
        builder.append("Button Delay (ms):");
        builder.append(getButtonDelay(), 5);
        builder.nextLine();
        
        builder.append("Button Repeat:");
        builder.append(getButtonRepeat());
        builder.nextLine();
        
        builder.append("Send 'Enter' after code:");
        builder.append(getSendEnterCheckbox());
        builder.nextLine();
        
        // Separates the settings rows from the learn button with a wider gap.
        builder.appendUnrelatedComponentsGapRow();
        builder.nextLine();
        
        CellConstraints cc = new CellConstraints();
        
        // The learn button row is appended here because it is placed with add and explicit
        // constraints rather than append; it is at least 30dlu tall and takes any extra height.
        builder.appendRow(new RowSpec("fill:30dlu:grow"));
        // Spans all seven columns from the builder's current cell, which nextLine has reset to
        // column 1.
        builder.add(getLearnButton(), cc.xywh(builder.getColumn(), builder.getRow(), 7, 1));
        
        add(builder.getPanel());
    }
    
    
    private JCheckBox getSendEnterCheckbox() {
    	if (sendEnterCheckbox == null) {
    		sendEnterCheckbox = new JCheckBox();
    	}
    	
    	return sendEnterCheckbox;
    }
    
    private JSpinner getButtonRepeat() {
    	if (buttonRepeat == null) {
    		buttonRepeat = new JSpinner(getButtonRepeatModel());
    	}
    	return buttonRepeat;
    }
    
    /**
     * Default 4 repeats, range 1 to 10, step 1. The declared type is SpinnerModel, so callers pass
     * values through setValue(Object) with autoboxing.
     */
    private SpinnerModel getButtonRepeatModel() {
    	if (buttonRepeatModel == null) {
    		buttonRepeatModel = new SpinnerNumberModel(4, 1, 10, 1);
    	}
    	return buttonRepeatModel;
    }
    
    private JTextField getButtonDelay() {
    	if (buttonDelay == null) {
    		buttonDelay = new JTextField();
    	}
    	
    	return buttonDelay;
    }
    
    /**
     * Starts as "unknown", the same make the New button gives a fresh codeset.
     */
    private JTextField getManufacturer() {
    	if (manufacturer == null) {
    		manufacturer = new JTextField("unknown");
    	}
    	return manufacturer;
    }
    
    private JTextField getModel() {
    	if (model == null) {
    		model = new JTextField("unknown");
    	}
    	return model;
    }

    private JPanel getCurrentPanel() {
        if (currentPanel == null) {
            currentPanel = new JPanel();
            currentPanel.setLayout(new BorderLayout(5, 5));
            currentPanel.add(new JLabel("Current codeset:"),
    		BorderLayout.NORTH);
            currentPanel.add(getCurrentPath(), BorderLayout.CENTER);
            currentPanel.add(getCurrentButtonPanel(), BorderLayout.EAST);
        }
        return currentPanel;
    }
    
    private JPanel getCurrentButtonPanel() {
    	if (currentButtonPanel == null) {
    		currentButtonPanel = new JPanel();
    		currentButtonPanel.add(getOpenButton());
    		currentButtonPanel.add(getNewButton());
    	}
    	return currentButtonPanel;
    }

    private JPanel getButtonPanel()
    {
        if (buttonPanel == null)
        {
            buttonPanel = new JPanel();
            buttonPanel.add(getLearnButton());
            buttonPanel.add(getNewButton());            
        }
        return buttonPanel;
    }

    /**
     * Selecting the toggle relabels it and starts learning on the UUIRT; deselecting it relabels
     * it and stops learning. A programmatic setSelected(false) also fires this listener, which is
     * how setActive stops learning.
     */
    private JToggleButton getLearnButton()
    {
        if (learnButton == null)
        {
            learnButton = new JToggleButton("Start learning...");
            learnButton.addItemListener( new ItemListener() {
                public void itemStateChanged(ItemEvent ev) {
                    if (ev.getStateChange() == ItemEvent.SELECTED)
                    {
                        learnButton.setText("STOP Learning...");
                        app.startLearning();
                    }
                    else
                    {
                        learnButton.setText("START Learning...");
                        app.stopLearning();
                    }
    
                }
            });
        }
        return learnButton;
    }

    /**
     * After a Yes confirmation, gives the UUIRT a new codeset with make and model "unknown", shows
     * those values and clears the displayed path. The stored "Codeset.Path" preference is not
     * changed here.
     */
    private JButton getNewButton()
    {
        if (newButton == null)
        {
            newButton = new JButton(newIcon);
            newButton.addActionListener( new ActionListener() {

                public void actionPerformed(ActionEvent ev)
                {
                    int ans = JOptionPane.showConfirmDialog(
                            UUIRTSetup.this, 
                            "You will lose any changes to the current codeset.  Continue?", 
                            "Create New Codeset", 
                            JOptionPane.YES_NO_OPTION);
                    // Any answer but Yes, including closing the dialog, leaves the current codeset
                    // as it is.
                    if (ans != JOptionPane.YES_OPTION)
                        return;
                    
                    LearnedCodeset cs = new LearnedCodeset("unknown", "unknown");
                    app.setCodeSet(cs);
                    getModel().setText(cs.getModel());
                    getManufacturer().setText(cs.getMake());
                    getCurrentPath().setText("");
                }
                
            });
        }
        
        return newButton;
    }
    
    /**
     * After a Yes confirmation, lets the user pick a .stb file, loads it, records its absolute
     * path under "Codeset.Path", installs the codeset in the UUIRT and refreshes both this panel
     * and the main UI.
     */
    private JButton getOpenButton()
    {
        if (openButton == null)
        {
            openButton = new JButton(folderIcon);
            openButton.addActionListener( new ActionListener() {

                public void actionPerformed(ActionEvent ev)
                {
                    int ans = JOptionPane.showConfirmDialog(
                            UUIRTSetup.this, 
                            "You will lose any changes to the current codeset.  Continue?", 
                            "Load Codeset", 
                            JOptionPane.YES_NO_OPTION);
                    if (ans != JOptionPane.YES_OPTION)
                        return;
                    
                    // Seeds the chooser with the displayed path; an empty path does not name an
                    // existing file, so nothing is preselected.
                    File currentFile = new File(getCurrentPath().getText());
                    
                    JFileChooser jfc = new JFileChooser();
                    jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
                    // Directories always pass so the user can navigate; files pass only when the
                    // name ends in .stb in any letter case, for example "tv.STB".
                    jfc.setFileFilter(new FileFilter()
            		{
                		/*
                		 * @see javax.swing.filechooser.FileFilter#getDescription()
                		 */
                		public String getDescription() { return "Set-top box IR code files (*.stb)"; }
                		
                		/*
                		 * @see javax.swing.filechooser.FileFilter#accept(java.io.File)
                		 */
                		public boolean accept(File file)
                		{
                			if (!file.isDirectory() && !file.getName().toUpperCase().endsWith(".STB"))
                				return false;
                			
                			return true;
                		}
            		});
                    
                    if (currentFile.exists() && currentFile.isFile())
                    	jfc.setSelectedFile(currentFile);
                    
                    int loadOK = jfc.showOpenDialog(UUIRTSetup.this);
                    
                    // Cancelling or closing the chooser changes nothing.
                    if (loadOK == JFileChooser.APPROVE_OPTION)
                    { 
                        // Load the chosen code file
                        try {
                            File f = jfc.getSelectedFile();
                            // The load runs before any state changes, so if it throws IOException
                            // the preference, codeset and fields are left as they were.
                            LearnedCodeset cs = UUIRT.loadCodeSet(f);

                            Preferences rootPrefs = PreferencesManager.instance().getDevicePreferences(app, UUIRTSetup.class);
                            rootPrefs.put("Codeset.Path", f.getAbsolutePath());
                            
                            app.setCodeSet(cs);
                            
                            // Runs after the path is stored, so setApp reads the new
                            // "Codeset.Path" back into the path field along with the loaded make
                            // and model.
                            setApp(app);
                            app.getMainUI().setApp(app);
                        } catch (IOException e) {
                            e.printStackTrace();
                            JOptionPane.showMessageDialog(
                                    UUIRTSetup.this, 
                                    ("Could not load the codeset file: " + e.getMessage()), 
                                    "Load Codeset Error", 
                                    JOptionPane.ERROR_MESSAGE);
                        }
                    }
                }
                
            });
        }
        return openButton;
    }

    /**
     * Read-only display of the codeset file path, 30 columns wide.
     */
    private JTextField getCurrentPath()
    {
        if (currentPath == null)
        {
            currentPath = new JTextField();
            currentPath.setEditable(false);
            currentPath.setColumns(30);
        }
        return currentPath;
    }
    
    
    /**
     * isActive is read before super.setActive so the active-to-inactive transition can be
     * detected. On activation the fields are refilled from Preferences rather than from the UUIRT
     * object.
     */
    public void setActive(boolean active) {
    	boolean wasActive = super.isActive();
    	super.setActive(active);

        if (active)
        {
            LearnedCodeset cs = app.getCodeSet();
            
        	Preferences rootPrefs = PreferencesManager.instance().getDevicePreferences(app, UUIRTSetup.class);
            String codesetPath = rootPrefs.get("Codeset.Path", null);

        	if (codesetPath != null)
            	getCurrentPath().setText(codesetPath);
            
            if (cs != null) {
            	getModel().setText(cs.getModel());
            	getManufacturer().setText(cs.getMake());
            	// With no stored preference the defaults are a 250 ms delay, 4 repeats and
            	// send-Enter off.
            	getButtonDelay().setText(Integer.toString(rootPrefs.getInt("STB Delay", 250)));
            	getButtonRepeatModel().setValue(rootPrefs.getInt("stb_repeat_count", 4));
            	getSendEnterCheckbox().setSelected(rootPrefs.getBoolean("stb_send_enter", false));
            }
        }
        
    	// Only a real change from active to inactive gets here, so a repeated setActive(false)
    	// asks nothing. Deselecting the toggle fires its listener, which calls stopLearning.
    	if (wasActive && !isActive()) {
    		// Going inactive.  Make sure to stop learning, then ask the user
    		// whether they would like to save the codeset before leaving.
    		
    		if (getLearnButton().isSelected())
    			getLearnButton().setSelected(false);
    		
    		int save = JOptionPane.showConfirmDialog(
                    this, 
                    "Do you want to save any changes to this codeset?", 
                    "Save Codeset?", 
                    JOptionPane.YES_NO_OPTION);
            // Any answer other than Yes skips validation and saving; edits remain only in the
            // form.
            if (save != JOptionPane.YES_OPTION)
                return;
            
            // Validate fields
            int buttonDelay = -1;
            // A non-numeric or empty field throws and leaves the value at -1. For example, "abc"
            // gives -1 and "0" gives 0, and both are rejected, while "250" is accepted.
            try {
                buttonDelay = Integer.parseInt(getButtonDelay().getText());
            } catch (NumberFormatException e) {
            	e.printStackTrace();
            }
            
            // On an invalid delay only the error is shown, and no preference, UUIRT setting or
            // file is written.
            if (buttonDelay <= 0)
                JOptionPane.showMessageDialog(
                        this, 
                        "The 'Button Delay' must be a positive integer.", 
                        "Field Error", 
                        JOptionPane.ERROR_MESSAGE);
            else {
	            // The chooser is set up the same way as in the Open handler: .stb files only,
	            // starting from the current path when that file exists.
	            File currentFile = new File(getCurrentPath().getText());
	            
	            JFileChooser jfc = new JFileChooser();
	            jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
	            jfc.setFileFilter(new FileFilter()
				{
	        		/*
	        		 * @see javax.swing.filechooser.FileFilter#getDescription()
	        		 */
	        		public String getDescription() { return "Set-top box IR code files (*.stb)"; }
	        		
	        		/*
	        		 * @see javax.swing.filechooser.FileFilter#accept(java.io.File)
	        		 */
	        		public boolean accept(File file)
	        		{
	        			if (!file.isDirectory() && !file.getName().toUpperCase().endsWith(".STB"))
	        				return false;
	        			
	        			return true;
	        		}
	    		});
	            
	            if (currentFile.exists() && currentFile.isFile())
	            	jfc.setSelectedFile(currentFile);
	            
	            int saveOK = jfc.showSaveDialog(this);
	            if (saveOK == JFileChooser.APPROVE_OPTION) {
	            	File f = jfc.getSelectedFile();
	            	// Adds the extension when it is missing, so "tv" becomes "tv.stb" in the same
	            	// folder, while "tv.STB" is kept as is.
	            	if (f != null && !f.getName().toUpperCase().endsWith(".STB"))
	    				f = new File (f.getParentFile(), f.getName() + ".stb"); 
	            	
	            	int ans = JOptionPane.YES_OPTION;
	            	// Only an existing file triggers the overwrite prompt; otherwise ans stays YES
	            	// and the save goes ahead.
	            	if (f.exists())
	            		ans = JOptionPane.showConfirmDialog(this, "This file already exists.  Overwrite it?", "File Exists", JOptionPane.YES_NO_OPTION);
	            	
	            	if (ans == JOptionPane.YES_OPTION) {
			            try
			            {
				            // The cast holds because the spinner model was built from int
				            // arguments and so stores Integer values.
				            int repeatCount = (Integer) getButtonRepeatModel().getValue();
				            
				            // Each setting is written both to Preferences, which setActive(true)
				            // reads, and to the UUIRT, which setApp reads. This happens before the
				            // file write, so the settings stay changed even if the save throws.
				            Preferences rootPrefs = PreferencesManager.instance().getDevicePreferences(app, UUIRTSetup.class);
				            rootPrefs.putInt("stb_repeat_count", repeatCount);
				            app.setButtonRepeatCount(repeatCount);
				            
				        	rootPrefs.putInt("STB Delay", buttonDelay);
				        	app.setButtonDelay(buttonDelay);
				        	
				        	rootPrefs.putBoolean("stb_send_enter", getSendEnterCheckbox().isSelected());
			            	app.setSendsEnterCode(getSendEnterCheckbox().isSelected());
				        	
				        	// The make and model are taken from the text fields as the user left
				        	// them.
				        	app.saveCurrentCodeSet(f, getManufacturer().getText(), getModel().getText());
			            } catch (IOException e)
			            {
			                e.printStackTrace();
			                JOptionPane.showMessageDialog(
			            	        this, 
			            	        ("Could not save the codeset file: " + e.getMessage()), 
			            	        "Error Saving File", 
			            	        JOptionPane.ERROR_MESSAGE);
			            }
	            	}
	            }
            }
    	}
    }
}
