/*
 * Contract between the host lighting program and one DMX hardware driver. Through it the driver
 * describes itself and its manufacturer, keeps its serial settings, connects and disconnects,
 * reports to DMXHardwareFeedbackInterface listeners and hands out its DMX plugins. Several calls
 * mirror a DMXHardwarePluginInterface method, taking the plugin as their first argument. Because
 * the interface extends Externalizable, each implementation needs a public no-argument constructor
 * and writes and reads its own state.
 */
package RalvaVex;

import java.awt.Color;
import java.awt.Frame;
import java.io.Externalizable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.ImageIcon;

/**
 * A DMX hardware interface as the host lighting program sees it: its description, its
 * connection, its feedback listeners and its DMX plugins.
 */
public interface DMXHardwareInterface extends Externalizable {
	// Colours of the connection status box
	public static final Color COLOR_CONNECTIONSTATUS_CHECKED = Color.GREEN;
	public static final Color COLOR_CONNECTIONSTATUS_CONNECTED = Color.YELLOW;
	public static final Color COLOR_CONNECTIONSTATUS_PROGRESS = Color.ORANGE;
	/**
	 * The tests read these colours from the dialog's status box: CHECKED after a hardware check,
	 * and NOTCONNECTED after a disconnect, a silent port or a device that went away.
	 */
	public static final Color COLOR_CONNECTIONSTATUS_NOTCONNECTED = Color.RED;
	public static final Color COLOR_CONNECTIONSTATUS_NOHARDWARE = Color.GRAY;

	/** The interfaces whose port is open; added to and removed from on the port's event thread */
	public static final List<DMXHardwareInterface> s_ConnectedHardwareInterfaces = Collections.synchronizedList(new ArrayList<DMXHardwareInterface>());

	public void close();
	public String getID();
	public void setID(String p_ID);
	public ImageIcon getIconInterface();
	public ImageIcon getIconLogo();
	public void showConfigurationDialog(Frame p_Frame);
	public void closeConfigurationDialog();
	public String getInterfaceName();
	public String getInterfaceDescription();
	public int getInterfaceVersionGroup();
	public String getManufacturerName();
	public String getManufacturerAddress();
	public String getManufacturerHomepage();
	public int getConnectionType();
	public void setComm_Port(String p_CommPortName);
	public void setComm_BaudRate(int p_BaudRate);
	public int getComm_BaudRate();
	public int getComm_DataBits();
	public int getComm_StopBits();
	public int getComm_Parity();
	/**
	 * Main_3 sizes its value array by this count and indexes it by address; the tests use
	 * addresses 0 to 511.
	 */
	public int getAddressCount();
	public void addDMXHardwareFeedbackInterface(DMXHardwareFeedbackInterface p_DMXHardwareFeedbackInterface);
	public void removeDMXHardwareFeedbackInterface(DMXHardwareFeedbackInterface p_DMXHardwareFeedbackInterface);
	public int getDMXPluginCount();
	public String getDMXPluginInfo(DMXHardwarePluginInterface p_DMXHardwarePluginInterface);
	public int getDMXPluginType(DMXHardwarePluginInterface p_DMXHardwarePluginInterface);
	/**
	 * p_DMXPlugInType uses the plugin type numbers, 0 for output and 1 for input.
	 */
	public boolean changeDMXPluginType(DMXHardwarePluginInterface p_DMXHardwarePluginInterface, int p_DMXPlugInType);
	public DMXHardwarePluginFeedbackInterface getDMXPluggedInUniverse(DMXHardwarePluginInterface p_DMXHardwarePluginInterface);
	/**
	 * Here the plugin is named explicitly; on the plugin's own form, a null universe unplugs.
	 */
	public boolean requestDMXPlugConnection(DMXHardwarePluginInterface p_DMXHardwarePluginInterface, DMXHardwarePluginFeedbackInterface p_DMXUniverseFeedbackInterface);
	public int[] getDMXPluginValues(DMXHardwarePluginInterface p_DMXHardwarePluginInterface);
	public void setDebugOn(boolean p_DebugOn);
	public void setDebugFailureOn(boolean p_DebugOn);
	/** Connects with the parameters that getConnectionParameters gives */
	public boolean connect(String p_ConnectionParam);
	public boolean disconnect();
	public boolean getIsConnected();
	/** 5 checked, 4 connected, 3 in progress, 2 not connected */
	public int getConnectionStatus();
	public int getConnectionStatus(DMXHardwarePluginInterface p_DMXHardwarePluginInterface);
	/**
	 * Main_3 passes connect a port and a baud rate joined by ";", as in "/dev/ttyDMXTest1;38400".
	 */
	public String getConnectionParameters();
	/**
	 * p_AllValues is indexed by address, and p_ChangedAddresses names the addresses to send.
	 */
	public boolean requestWriteValues(DMXHardwarePluginInterface p_DMXHardwarePluginInterface, ArrayList<Integer> p_ChangedAddresses, int[] p_AllValues);
	public DMXHardwarePluginInterface getDMXHardwarePlugin(int p_Index);
	public DMXHardwarePluginInterface getDMXHardwarePlugin_Output(int p_Index);
	public DMXHardwarePluginInterface getDMXHardwarePlugin_Input(int p_Index);
}
