package RalvaVex;

import java.util.ArrayList;

/** One DMX plugin of a hardware interface, into which a universe of the host program is plugged. */
public interface DMXHardwarePluginInterface {
	public DMXHardwareInterface getDMXHardwareInterface();
	public String getDMXPluginInfo();
	/** 0 output, 1 input */
	public int getDMXPluginType();
	public boolean changeDMXPluginType(int p_PlugInType);
	/** null unplugs the universe that is plugged in */
	public boolean requestDMXPlugConnection(DMXHardwarePluginFeedbackInterface p_DMXUniverseFeedbackInterface);
	public DMXHardwarePluginFeedbackInterface getDMXPluggedInUniverse();
	public int[] getDMXPluginValues();
	public boolean requestWriteValues(ArrayList<Integer> p_ChangedAddresses, int[] p_AllValues);
	public boolean requestReadValues(ArrayList<Integer> p_Addresses);
	public int getPluginIndex();
	public void propertyChanged(DMXHardwarePluginFeedbackInterface p_DMXHardwarePluginFeedbackInterface);
	public boolean requestWriteMIDIMessage(byte[] p_MIDIBytes);
}
