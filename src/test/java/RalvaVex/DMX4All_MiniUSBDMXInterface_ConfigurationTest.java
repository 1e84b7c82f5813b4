/*
 * Drives the configuration dialog that Main_2 opens, reaching its components by field name, either
 * against a StandIn on PORT or with nothing serving it. Each test opens the dialog and lets its
 * port search finish. It then clicks buttons, sends mouse events or picks combo entries, and polls
 * labels, colours and enabled states with waitUntil. Component reads go through onSwing. After
 * each test the driver is closed and the dialog is disposed.
 */
package RalvaVex;

import static RalvaVex.StandIn.field;
import static RalvaVex.StandIn.onSwing;
import static RalvaVex.StandIn.waitUntil;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Main.Main_2;

import SwingComponents.PopUpToolTip;

import com.fazecast.jSerialComm.SerialPort;

import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The dialog as Main_2 opens it, against the device stand-in. */
class DMX4All_MiniUSBDMXInterface_ConfigurationTest {
	private static final String PORT = "/dev/ttyDMXTest0";
	/**
	 * Set by open; while it is null, closeDialog does nothing.
	 */
	private DMX4All_MiniUSBDMXInterface_Configuration m_Dialog;

	/** Opens the dialog the way Main_2 does */
	private void open() throws Exception {
		Main_2.main(new String[0]);
		waitUntil(() -> {
			// Scans every window until a showing configuration dialog appears; if there are
			// several, the last one found is kept.
			for(Window o_Window : Window.getWindows())
				if(o_Window instanceof DMX4All_MiniUSBDMXInterface_Configuration && o_Window.isShowing())
					m_Dialog = (DMX4All_MiniUSBDMXInterface_Configuration)o_Window;
			return m_Dialog!=null;
		});
	}
	@AfterEach
	void closeDialog() throws Exception {
		if(m_Dialog==null) return;
		// Closes the driver that the dialog holds, then disposes the dialog on the Swing thread.
		DMX4All_MiniUSBDMXInterface o_Interface = field(m_Dialog, "m_DMX4All_MiniUSBDMXInterface");
		o_Interface.close();
		onSwing(() -> { m_Dialog.dispose(); return null; });
	}

	private <T> T part(String p_Name) throws Exception {
		return field(m_Dialog, p_Name);
	}
	private void click(String p_Button) throws Exception {
		JButton o_Button = part(p_Button);
		// invokeLater returns at once, so whatever the click sets off must be waited for with
		// waitUntil.
		javax.swing.SwingUtilities.invokeLater(o_Button::doClick);
	}
	private boolean showing(String p_Label) throws Exception {
		return onSwing(() -> ((JLabel)part(p_Label)).isVisible());
	}
	private String info() throws Exception {
		return onSwing(() -> ((JLabel)part("jLabel_ConnectionChecked")).getText());
	}
	private java.awt.Color status() throws Exception {
		return onSwing(() -> ((JLabel)part("jLabel_ConnectionStatus")).getBackground());
	}
	/** Selects the port once the list shows it, and checks the hardware */
	private void check() throws Exception {
		JComboBox<SerialPort> o_ComboBox = part("jComboBox_CommPort");
		waitUntil(() -> {
			// While jLabel_DetectCommPorts shows, the port search is still filling the list.
			if(showing("jLabel_DetectCommPorts")) return false;
			for(int intPort=0; intPort<o_ComboBox.getItemCount(); intPort++)
				if(PORT.endsWith(o_ComboBox.getItemAt(intPort).getSystemPortName())) {
					o_ComboBox.setSelectedIndex(intPort);
					return true;
				}
			return false;
		});
		click("jButton_CheckConnection");
		// The check counts as done once the info label shows a pin layout.
		waitUntil(() -> info().contains("Pin layout"));
	}

	@Test
	void helpIconOpensTheHelpPage() throws Exception {
		open();
		JLabel o_Help = part("jLabel_Help");
		onSwing(() -> { o_Help.dispatchEvent(new MouseEvent(o_Help, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1)); return null; });
		JDialog o_HelpDialog = part("m_HelpDialog");
		// The page is the view of the scroll pane that is the help dialog's first content
		// component.
		JEditorPane o_Page = (JEditorPane)((JScrollPane)o_HelpDialog.getContentPane().getComponent(0)).getViewport().getView();
		waitUntil(() -> o_HelpDialog.isShowing() && o_Page.getText().contains("Check Hardware Connection"));
		onSwing(() -> { o_HelpDialog.dispose(); return null; });
	}

	@Test
	void rightClickShowsTheTooltip() throws Exception {
		open();
		JButton o_Button = part("jButton_CheckConnection");
		// This is a right-button press with popupTrigger true; PopUpToolTip shows only for
		// controls whose tooltip text is not null.
		onSwing(() -> { o_Button.dispatchEvent(new MouseEvent(o_Button, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3)); return null; });
		PopUpToolTip o_PopUp = PopUpToolTip.getSelfReference();
		waitUntil(() -> o_PopUp.isVisible() && ((JLabel)o_PopUp.getComponent(0)).getText().equals(o_Button.getToolTipText()));
		onSwing(() -> { o_PopUp.setVisible(false); return null; });
	}

	@Test
	void lowerBaudRateShowsTheHint() throws Exception {
		open();
		JComboBox<String> o_BaudRate = part("jComboBox_BaudRate");
		// The port search that the dialog starts clears the hint when it ends
		waitUntil(() -> !showing("jLabel_DetectCommPorts"));
		// 19200 shows the better-baud-rate hint, and 38400 hides it again.
		onSwing(() -> { o_BaudRate.setSelectedItem("19200"); return null; });
		assertTrue(showing("jLabel_BetterBaudrate"));
		onSwing(() -> { o_BaudRate.setSelectedItem("38400"); return null; });
		assertFalse(showing("jLabel_BetterBaudrate"));
	}

	@Test
	void checkLocksThePortAndShowsTheInfoOfAMini() throws Exception {
		try(StandIn o_StandIn = StandIn.start(PORT, "")) {
			open();
			check();
			assertTrue(info().contains("Mini"));
			assertTrue(showing("jLabel_ConnectionChecked"));
			assertEquals(DMXHardwareInterface.COLOR_CONNECTIONSTATUS_CHECKED, status());
			// After a check, neither the port nor the baud rate can be changed.
			assertFalse(onSwing(() -> ((JComboBox<?>)part("jComboBox_CommPort")).isEnabled() || ((JComboBox<?>)part("jComboBox_BaudRate")).isEnabled()));
			assertTrue(onSwing(() -> ((JButton)part("jButton_RebootHardware")).isVisible() && ((JButton)part("jButton_MartinPins")).isVisible()));
		}
	}

	@Test
	void checkHidesTheMiniButtonsForANano() throws Exception {
		try(StandIn o_StandIn = StandIn.start(PORT, "nano")) {
			open();
			check();
			assertTrue(info().contains("Nano"));
			// With "nano" the info names a Nano, and the reboot and international pins buttons
			// stay hidden.
			assertFalse(onSwing(() -> ((JButton)part("jButton_RebootHardware")).isVisible() || ((JButton)part("jButton_InternationalPins")).isVisible()));
		}
	}

	@Test
	void infoPinsAndRebootReachTheDevice() throws Exception {
		try(StandIn o_StandIn = StandIn.start(PORT, "")) {
			open();
			check();
			// Emptying the info label first makes the next wait see the text that HardwareInfo
			// brings, not the text the check left.
			onSwing(() -> { ((JLabel)part("jLabel_ConnectionChecked")).setText(""); return null; });
			click("jButton_HardwareInfo");
			waitUntil(() -> info().contains("Pin layout: International"));
			click("jButton_MartinPins");
			waitUntil(() -> info().contains("Pin layout: Martin"));
			click("jButton_InternationalPins");
			waitUntil(() -> info().contains("Pin layout: International"));
			click("jButton_RebootHardware");
			// After the reboot the info reports two boots, and the status is still checked.
			waitUntil(() -> info().contains("Boots: 2"));
			assertTrue(showing("jLabel_ConnectionChecked"));
			assertEquals(DMXHardwareInterface.COLOR_CONNECTIONSTATUS_CHECKED, status());
		}
	}

	@Test
	void disconnectUnlocksAndSelectsTheStoredPortAgain() throws Exception {
		try(StandIn o_StandIn = StandIn.start(PORT, "")) {
			open();
			check();
			JComboBox<SerialPort> o_ComboBox = part("jComboBox_CommPort");
			Object o_PortBefore = onSwing(o_ComboBox::getSelectedItem);
			// The disconnect starts a new port search, so the new selection must be a different
			// SerialPort object that names the same port.
			click("jButton_Disconnect");
			// The list is searched again: the selection is the stored port in the new list
			waitUntil(() -> o_ComboBox.getSelectedItem()!=null && o_ComboBox.getSelectedItem()!=o_PortBefore
					&& PORT.endsWith(((SerialPort)o_ComboBox.getSelectedItem()).getSystemPortName()));
			assertEquals(DMXHardwareInterface.COLOR_CONNECTIONSTATUS_NOTCONNECTED, status());
			assertTrue(onSwing(() -> o_ComboBox.isEnabled() && ((JButton)part("jButton_CheckConnection")).isEnabled() && !((JButton)part("jButton_HardwareInfo")).isEnabled()));
		}
	}

	@Test
	void silentPortEndsInExceptionInterfaceAfterTheTimeout() throws Exception {
		try(StandIn o_StandIn = StandIn.startSilent(PORT)) {
			open();
			// Taken after open, so the elapsed time covers the port search, the check and the wait
			// for the exception.
			long longStart = System.currentTimeMillis();
			JComboBox<SerialPort> o_ComboBox = part("jComboBox_CommPort");
			waitUntil(() -> !showing("jLabel_DetectCommPorts"));
			((DMX4All_MiniUSBDMXInterface)field(m_Dialog, "m_DMX4All_MiniUSBDMXInterface")).setComm_Port(PORT);
			// With no combo entry selected, the only port given is the one set on the driver just
			// before.
			onSwing(() -> { o_ComboBox.setSelectedItem(null); return null; });
			click("jButton_CheckConnection");
			waitUntil(() -> showing("jLabel_ConnectionHardwareException"));
			// The hardware exception shows no sooner than REQUESTTIMEOUT milliseconds after the
			// start.
			assertTrue(System.currentTimeMillis()-longStart>=DMX4All_MiniUSBDMXInterface.REQUESTTIMEOUT);
			assertEquals(DMXHardwareInterface.COLOR_CONNECTIONSTATUS_NOTCONNECTED, status());
		}
	}

	@Test
	void portThatIsGoneShowsExceptionCommPort() throws Exception {
		// The StandIn is started and closed at once, so nothing serves PORT when the dialog checks
		// it.
		StandIn.start(PORT, "").close();
		open();
		((DMX4All_MiniUSBDMXInterface)field(m_Dialog, "m_DMX4All_MiniUSBDMXInterface")).setComm_Port(PORT);
		JComboBox<SerialPort> o_ComboBox = part("jComboBox_CommPort");
		waitUntil(() -> !showing("jLabel_DetectCommPorts"));
		onSwing(() -> { o_ComboBox.setSelectedItem(null); return null; });
		click("jButton_CheckConnection");
		waitUntil(() -> showing("jLabel_ConnectionCommException"));
		// After a comm exception the check button is enabled again.
		assertTrue(onSwing(() -> ((JButton)part("jButton_CheckConnection")).isEnabled()));
	}

	@Test
	void deviceThatGoesAwayShowsExceptionInterface() throws Exception {
		// This is not in try-with-resources, because closing the StandIn mid-test is the event
		// under test.
		StandIn o_StandIn = StandIn.start(PORT, "");
		open();
		check();
		// Closing the StandIn after a check must end in a hardware exception and a not-connected
		// status.
		o_StandIn.close();
		waitUntil(() -> showing("jLabel_ConnectionHardwareException"));
		waitUntil(() -> status().equals(DMXHardwareInterface.COLOR_CONNECTIONSTATUS_NOTCONNECTED));
	}
}
