/*
 * Exercises the UUIRT through two files named by environment variables. Lines appended to the
 * learn file are what the driver learns next, and every code it sends is written as a line in the
 * send file, prefixed by the repeat count. Each test empties the send file, clears the setup
 * preferences, and activates and starts a new UUIRT; teardown shuts down the protocol and then the
 * transport. Assertions poll the send file, and the UI is driven by clicking components found by
 * their class.
 */
package com.zalsalin.unirem.modules.usbuirt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.zalsalin.irlinc.LearnedCodeset;
import com.zalsalin.unirem.PreferencesManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.HeadlessException;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JToggleButton;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * What the USB-UIRT does, on the driver stand-in: it learns the lines of UUIRT_LEARN_FILE in turn
 * and appends what it sends to UUIRT_SEND_FILE.
 */
public class UUIRTDeviceTest {

    /**
     * System.getenv returns null when the variable is unset, and new File(null) then throws, so
     * the class fails before any test runs.
     */
    private static final File learnFile = new File(System.getenv("UUIRT_LEARN_FILE"));

    private static final File sendFile = new File(System.getenv("UUIRT_SEND_FILE"));

    private final List<String> statuses = new ArrayList<String>();

    private UUIRT uirt;

    @BeforeClass
    public static void emptyLearnFile() throws IOException {
        // Nothing has been learned yet in this run, so the stand-in reads from the file's start.
        Files.write(learnFile.toPath(), new byte[0]);
    }

    @Before
    public void start() throws Exception {
        // Emptied before each test so that expectSent sees only this test's lines.
        Files.write(sendFile.toPath(), new byte[0]);
        uirt = new UUIRT();
        // Cleared before activate, so every test starts from the default settings, such as delay
        // 250 and repeat count 4.
        prefs().clear();
        uirt.activate();
        uirt.getConnection().getTransport().startup(statuses::add);
    }

    @After
    public void shutDown() {
        uirt.getConnection().getProtocol().shutdown();
        uirt.getConnection().getTransport().shutdown();
    }

    private Preferences prefs() {
        return PreferencesManager.instance().getDevicePreferences(uirt, UUIRTSetup.class);
    }

    private static void hear(String... codes) throws IOException {
        // APPEND keeps the lines already queued for learning.
        Files.write(learnFile.toPath(), Arrays.asList(codes), StandardOpenOption.APPEND);
    }

    /** Waits for the stand-in to have sent the given lines, and then for it to send no more. */
    private static void expectSent(String... lines) throws Exception {
        // Waits up to 5 seconds for enough lines, then 300 ms more, so that an extra line would
        // show up in the comparison.
        for (int i = 0; i < 50 && Files.readAllLines(sendFile.toPath()).size() < lines.length; i++)
            Thread.sleep(100);
        Thread.sleep(300);
        assertEquals(Arrays.asList(lines), Files.readAllLines(sendFile.toPath()));
    }

    /**
     * Searches depth first, matches the exact class only and not subclasses, and returns the first
     * match or null.
     */
    private static <T> T find(Container container, Class<T> type) {
        for (Component c : container.getComponents()) {
            if (c.getClass() == type)
                return type.cast(c);
            T found = c instanceof Container ? find((Container) c, type) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    @Test
    public void connectionStartsOnTheDriverAndShutsDown() throws Exception {
        assertEquals(Arrays.asList("USB UIRT started successfully."), statuses);
        assertNotEquals(-1, uirt.getConnection().getTransport().getHandle());
        uirt.getConnection().getTransport().shutdown();
        // After transport shutdown a send must produce nothing, so expectSent with no lines
        // expects an empty file.
        uirt.getConnection().getProtocol().sendCode("0000 006D 0001", 1);
        expectSent();
    }

    @Test
    public void learnToggleLearnsPressedButtonsThenPlaysThemBack() throws Exception {
        hear("0000 006D 0001", "0000 006D 0002");
        UUIRTUI ui = uirt.getMainUI();
        JToggleButton learn = find(uirt.getSetupUI(), JToggleButton.class);
        learn.doClick();
        ui.powerButton.doClick();
        // Each press waits until its button reports learned, so the next press takes the next line
        // of the learn file.
        for (int i = 0; i < 50 && !uirt.buttonLearned(16); i++)
            Thread.sleep(100);
        ui.muteButton.doClick();
        for (int i = 0; i < 50 && !uirt.buttonLearned(13); i++)
            Thread.sleep(100);
        // Power is 16 and mute is 13; they took the first and second lines heard.
        assertEquals("0000 006D 0001", new String(uirt.getCodeSet().getCode(16)));
        assertEquals("0000 006D 0002", new String(uirt.getCodeSet().getCode(13)));

        learn.doClick();
        // With learn toggled off, the next press plays back, and 2 prefixes the sent line as the
        // repeat count.
        uirt.setButtonRepeatCount(2);
        ui.muteButton.doClick();
        expectSent("2 0000 006D 0002");
    }

    @Test
    public void playbackSendsLearnedCodesOnceEachWithTheRepeatCount() throws Exception {
        uirt.getCodeSet().setCode(16, "0000 006D 0010".getBytes());
        uirt.getCodeSet().setCode(13, "0000 006D 000D".getBytes());
        uirt.getCodeSet().setCode(11, "0000 006D 000B".getBytes());
        uirt.setButtonRepeatCount(3);
        UUIRTUI ui = uirt.getMainUI();
        // Button 1 has no code; the three expected lines show that its press sent nothing.
        ui.oneButton.doClick();
        ui.powerButton.doClick();
        Thread.sleep(200);
        ui.muteButton.doClick();
        Thread.sleep(200);
        ui.volUpButton.doClick();
        expectSent("3 0000 006D 0010", "3 0000 006D 000D", "3 0000 006D 000B");
    }

    @Test
    public void openedCodesetRefreshesBothPanels() throws Exception {
        File f = File.createTempFile("codeset", ".stb");
        Files.write(f.toPath(), Arrays.asList("Start", "Make: Acme", "Model: Box 9", "", "16: 0000 006D 0010", "End"));
        // The file has a blank line between the header and the codes, and loading still yields
        // button 16's code.
        LearnedCodeset cs = UUIRT.loadCodeSet(f);
        assertEquals("0000 006D 0010", new String(cs.getCode(16)));

        uirt.setCodeSet(cs);
        // setApp is called on both panels after setCodeSet so they pick up the new set; the label
        // joins make and model.
        uirt.getSetupUI().setApp(uirt);
        uirt.getMainUI().setApp(uirt);
        assertEquals("Acme Box 9", uirt.getMainUI().stbText.getText());
    }

    @Test
    public void savedCodesetAndSettingsComeBackAtStart() throws Exception {
        File f = File.createTempFile("codeset", ".stb");
        uirt.getCodeSet().setCode(10, "0000 006D 000A".getBytes());
        // What the setup stores before it saves the codeset.
        prefs().putInt("stb_repeat_count", 6);
        prefs().putInt("STB Delay", 120);
        prefs().putBoolean("stb_send_enter", true);
        uirt.saveCurrentCodeSet(f, "Acme", "Box 7");
        assertEquals(Arrays.asList("Start", "Make: Acme", "Model: Box 7", "10: 0000 006D 000A", "End"),
                Files.readAllLines(f.toPath()));

        // A second UUIRT on the same preferences reloads the saved codeset and settings when it
        // activates.
        UUIRT restarted = new UUIRT();
        restarted.activate();
        assertEquals("Box 7", restarted.getCodeSet().getModel());
        assertArrayEquals("0000 006D 000A".getBytes(), restarted.getCodeSet().getCode(10));
        assertEquals(120, restarted.getButtonDelay());
        assertEquals(6, restarted.getRepeatCount());
        assertTrue(restarted.doesSendEnterCode());
        assertEquals("Acme Box 7", restarted.getMainUI().stbText.getText());
    }

    @Test
    public void settingsApplyWithoutACodesetOrWhenItFailsToLoad() {
        assertEquals(250, uirt.getButtonDelay());
        assertEquals(4, uirt.getRepeatCount());

        // The repeat count stored here is checked after activate throws, showing it was applied
        // even though the codeset failed to load.
        prefs().put("Codeset.Path", new File("target/no-such-codeset.stb").getAbsolutePath());
        prefs().putInt("stb_repeat_count", 6);
        UUIRT restarted = new UUIRT();
        // Headless, the error dialog throws as it is shown.
        assertThrows(HeadlessException.class, restarted::activate);
        assertEquals(6, restarted.getRepeatCount());
    }

    @Test
    public void setChannelSendsThreeDigitsThenEnterWhenAsked() throws Exception {
        // Only buttons 2, 4, 5, 10 and 17 get codes, which are the ones channels 45 and 205 need.
        for (int button : new int[] { 2, 4, 5, 10, 17 })
            uirt.getCodeSet().setCode(button, ("code" + button).getBytes());
        uirt.setButtonRepeatCount(1);
        uirt.setButtonDelay(1);
        // 45 sends 0 (code 10), 4 and 5 with no enter. After setSendsEnterCode, 205 sends 2, 0 and
        // 5 and then 17.
        uirt.setChannel(45);
        uirt.setSendsEnterCode(true);
        uirt.setChannel(205);
        expectSent("1 code10", "1 code4", "1 code5", "1 code2", "1 code10", "1 code5", "1 code17");
    }

    @Test
    public void consoleCheckReplaysWhatItLearns() throws Exception {
        hear("0000 006D 0042");
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // System.out is swapped so the console check's output can be read, and it is restored in
        // finally even if main throws.
        System.setOut(new PrintStream(out, true));
        try {
            UIRTTest.main(new String[0]);
        } finally {
            System.setOut(console);
        }
        String[] lines = out.toString().split("\n");
        assertTrue(lines[0], lines[0].matches("Device handle: \\d+"));
        assertEquals("USB-UIRT Info: FirmwareVer=1.2 ProtVer=1.1 FirmwareDate=15/3/2008", lines[1]);
        assertEquals("Config: LED Rx    = true", lines[2]);
        assertEquals("0000 006D 0042", lines[5]);
        assertEquals("Code sent OK!", lines[6]);
        assertEquals(Collections.singletonList("3 0000 006D 0042"), Files.readAllLines(sendFile.toPath()));
    }
}
