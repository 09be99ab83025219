/*
 * Runs the IRLinc against a Python script started once per class. The script prints its
 * pseudo-terminal path first and then one hex line per command it receives, which a daemon thread
 * queues. Each test builds a fresh IRLinc pointed at that port with cleared setup preferences,
 * starts it as the launcher does, clicks its panels, and expects exact command lines from the
 * queue in order.
 */
package com.zalsalin.irlinc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.zalsalin.connection.Connection;
import com.zalsalin.transport.SerialTransport;
import com.zalsalin.unirem.PreferencesManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * What the IRLinc does, against its stand-in on a pseudo-terminal.
 */
public class IRLincTest {

    private static Process standIn;

    private static String port;

    /** Commands the stand-in received, in hex. */
    private static final BlockingQueue<String> received = new LinkedBlockingQueue<String>();

    private final List<String> statuses = new ArrayList<String>();

    private IRLinc irlinc;

    @BeforeClass
    public static void startStandIn() throws IOException {
        standIn = new ProcessBuilder("python3", "stubs/irlinc/irlinc_standin.py").start();
        final BufferedReader out = new BufferedReader(new InputStreamReader(standIn.getInputStream()));
        // readLine blocks until the script prints its first line, the port name, so the port is
        // known before any test runs.
        port = out.readLine();
        // This thread drains every later line into the shared queue. As a daemon, it does not keep
        // the JVM alive after the tests.
        Thread reader = new Thread(() -> {
            try {
                for (String line; (line = out.readLine()) != null;)
                    received.add(line);
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
        reader.setDaemon(true);
        reader.start();
    }

    @AfterClass
    public static void stopStandIn() {
        standIn.destroy();
    }

    @Before
    public void createIRLinc() throws Exception {
        irlinc = new IRLinc();
        // Points the IRLinc's serial port setting at the script's terminal before anything reads
        // it.
        PreferencesManager.instance().getDevicePreferences(irlinc).put("cxonSerialPort", port);
        // The remote panels of earlier tests listen to these settings: the type goes first, so
        // that none of them looks up a learned codeset by a manufacturer that is already gone.
        setupPrefs().remove("STB Device Type");
        setupPrefs().clear();
        // Lines left over from an earlier test would otherwise be taken by this test's expect
        // calls.
        received.clear();
    }

    @After
    public void shutDown() throws InterruptedException {
        // Presses still running on the IRLinc's executor finish first.
        CountDownLatch idle = new CountDownLatch(1);
        // await gives up after 5 seconds and its result is ignored, so a stuck press cannot hang
        // the teardown.
        irlinc.executor.execute(idle::countDown);
        idle.await(5, TimeUnit.SECONDS);
        Connection connection = irlinc.getConnection();
        // Protocol first, then transport, the same order as the launcher's close handler.
        connection.getProtocol().shutdown();
        connection.getTransport().shutdown();
    }

    /** Activates the IRLinc and starts its connection, as the launcher does. */
    private IRLincUI start() {
        irlinc.activate();
        Connection connection = irlinc.getConnection();
        // statuses::add serves as the ConnectionManager because that interface has a single
        // method, so each status text is recorded in order.
        assertTrue(connection.getTransport().startup(statuses::add));
        connection.getProtocol().startup(statuses::add);
        return irlinc.getMainUI();
    }

    private Preferences setupPrefs() {
        return PreferencesManager.instance().getDevicePreferences(irlinc, IRLincSetup.class);
    }

    private static void expect(String... commands) throws InterruptedException {
        // poll returns null after 5 seconds, so a command that never arrives fails the assertion
        // against null instead of hanging.
        for (String command : commands)
            assertEquals(command, received.poll(5, TimeUnit.SECONDS));
    }

    /** The command that presses a button of the default cable box, 4372. */
    private static String cable(int button) {
        // For example, cable(17) gives "05 01 11 14 11 00", since 17 is 0x11.
        return String.format("05 01 11 14 %02x 00", button);
    }

    private static List<Object> items(JComboBox combo) {
        List<Object> items = new ArrayList<Object>();
        for (int i = 0; i < combo.getItemCount(); i++)
            items.add(combo.getItemAt(i));
        return items;
    }

    private static void waitForText(String text, JLabel label) throws InterruptedException {
        // Polls up to 50 times at 100 ms apart, about 5 seconds, and then asserts whatever the
        // label holds.
        for (int i = 0; i < 50 && !text.equals(label.getText()); i++)
            Thread.sleep(100);
        assertEquals(text, label.getText());
    }

    @Test
    public void codeListsCarryTheModeInTheirTopBits() {
        // Cable entries are plain numbers, while satellite entries carry 0x3000 in their top bits;
        // for example, 0x3000 | 99 = 12288 + 99 = 12387.
        assertTrue(irlinc.getCableCodeMap().get("General Instrument").contains(4372));
        assertEquals(Arrays.asList(0x3000 | 99, 0x3000 | 247, 0x3000 | 392), irlinc.getSatelliteCodeMap().get("DirecTV"));
        LearnedCodeset box = irlinc.getLearnedCodeMap().get("Acme").get("Box 100");
        assertArrayEquals(new byte[] { 0x09, 0x10, (byte) 0xa1, 0x0d }, box.getCode(13));
        assertEquals(null, box.getCode(3));
    }

    @Test
    public void eachRemoteButtonSendsItsCodeToTheBox() throws Exception {
        IRLincUI ui = start();
        JButton[] byCode = { ui.oneButton, ui.twoButton, ui.threeButton, ui.fourButton, ui.fiveButton, ui.sixButton,
                ui.sevenButton, ui.eightButton, ui.nineButton, ui.zeroButton, ui.volUpButton, ui.volDownButton,
                ui.muteButton, ui.channelUpButton, ui.channelDownButton, ui.powerButton, ui.enterButton,
                ui.lastChannelButton };
        // Codes 1 to 18 index byCode from 0, so code 10 is the zero button and code 18 is last
        // channel.
        for (int code = 1; code <= 18; code++) {
            byCode[code - 1].doClick();
            expect(cable(code));
        }
    }

    @Test
    public void setupAppliesTheChosenBoxOrLearnedCodeset() throws Exception {
        IRLincUI ui = start();
        IRLincSetup setup = (IRLincSetup) irlinc.getSetupUI();
        setup.satelliteOption.doClick();
        assertEquals(new ArrayList<Object>(irlinc.getSatelliteCodeMap().keySet()), items(setup.manufacturerCombo));
        setup.manufacturerCombo.setSelectedItem("Dish Network");
        assertEquals(Arrays.asList(0x3000 | 775, 0x3000 | 1505), items(setup.codeSetCombo));
        setup.codeSetCombo.setSelectedItem(0x3000 | 1505);
        setup.buttonDelay.setText("50");
        setup.applyButton.doClick();

        Preferences prefs = setupPrefs();
        assertEquals(IRLinc.STB_SATELLITE, prefs.getInt("STB Device Type", 0));
        assertEquals("Dish Network", prefs.get("STB Manufacturer", null));
        assertEquals(0x3000 | 1505, prefs.getInt("STB Code", 0));
        assertEquals(50, prefs.getInt("STB Delay", 0));
        ui.powerButton.doClick();
        // 0x3000 | 1505 = 0x35e1 = 13793. That value appears as the bytes 35 e1 here and as the
        // number on the label, and 10 is power's code 16 in hex.
        expect("05 01 35 e1 10 00");
        // The label may change after the click returns, hence the wait.
        waitForText("Dish Network satellite 13793", ui.stbText);

        setup.learnedOption.doClick();
        assertEquals(Arrays.asList("Box 100"), items(setup.codeSetCombo));
        setup.applyButton.doClick();
        assertEquals("Box 100", prefs.get("STB Model", null));
        ui.twoButton.doClick();
        // Box 100's learned bytes are sent with the button code last: its code for 13 ends in 0d,
        // and button 2 ends in 02.
        expect("09 10 a1 02");
    }

    @Test
    public void setupRefusesADelayThatIsNotANumber() throws Exception {
        IRLincSetup setup = (IRLincSetup) irlinc.getSetupUI();
        setup.satelliteOption.doClick();
        setup.buttonDelay.setText("abc");
        // Parsing "abc" fails when Apply is pressed, and the assertion below checks that no
        // setting was written before the throw.
        assertThrows(NumberFormatException.class, () -> setup.applyButton.doClick());
        assertEquals(0, setupPrefs().keys().length);
    }

    @Test
    public void savedSettingsApplyAtStart() throws Exception {
        Preferences prefs = setupPrefs();
        // These are stored before start so that activate picks them up. 0x3000 | 247 = 12535 =
        // 0x30f7, which shows up below on the label and in the bytes.
        prefs.putInt("STB Device Type", IRLinc.STB_SATELLITE);
        prefs.put("STB Manufacturer", "DirecTV");
        prefs.putInt("STB Code", 0x3000 | 247);
        IRLincUI ui = start();
        assertEquals("DirecTV satellite 12535", ui.stbText.getText());
        ui.powerButton.doClick();
        expect("05 01 30 f7 10 00");

        // The remote's listener looks a learned type up by the stored manufacturer, so that goes
        // in first.
        prefs.put("STB Manufacturer", "Acme");
        prefs.put("STB Model", "Box 100");
        prefs.putInt("STB Device Type", IRLinc.STB_LEARNED);
        irlinc.activate();
        assertEquals("Acme satellite Box 100", ui.stbText.getText());
        ui.oneButton.doClick();
        expect("09 10 a1 01");
    }

    @Test
    public void setChannelPressesDigitsThenEnterOneRequestAfterAnother() throws Exception {
        // Stored before start so the short delay applies to every press.
        setupPrefs().putInt("STB Delay", 10);
        start();
        irlinc.setChannel(45);
        irlinc.setChannel(205);
        // 45 is pressed as three digits, 10 for zero then 4 and 5, followed by enter 17. The
        // presses for 205 follow only after those for 45.
        expect(cable(10), cable(4), cable(5), cable(17), cable(2), cable(10), cable(5), cable(17));
    }

    @Test
    public void ownerShowsOnTheSecondStatusLine() {
        irlinc.activate();
        IRLinc other = new IRLinc();
        // setOwner updates the owner label on the main panel, showing the owner's toString, or
        // "Owner: none" for null.
        irlinc.setOwner(other);
        assertSame(other, irlinc.getOwner());
        assertEquals(other.toString(), irlinc.getMainUI().ownerText.getText());
        irlinc.setOwner(null);
        assertEquals("Owner: none", irlinc.getMainUI().ownerText.getText());
    }

    @Test
    public void connectionOpensTheConfiguredPortAtItsSpeed() {
        start();
        // The IRLinc asks for 19.2k, and the status text is the one SerialTransport.startup writes
        // on success.
        assertEquals(Arrays.asList("Serial port " + port + " open at 19.2k."), statuses);
        // 19.2 × 1000 = 19200, by the k rule in SerialTransport.
        assertEquals(19200, ((SerialTransport) irlinc.getConnection().getTransport()).getPort().getBaudRate());
    }

    @Test
    public void connectionReportsAPortThatDoesNotOpen() {
        PreferencesManager.instance().getDevicePreferences(irlinc).put("cxonSerialPort", "/dev/no-such-port");
        // No protocol startup follows, matching the launcher, which starts the protocol only after
        // the transport succeeds.
        assertFalse(irlinc.getConnection().getTransport().startup(statuses::add));
        assertTrue(statuses.get(0), statuses.get(0).startsWith("Could not open serial port /dev/no-such-port at 19.2k"));
    }
}
