package RalvaVex;

/** A universe of the host program, as a plugin sees it once it is plugged in. */
public interface DMXHardwarePluginFeedbackInterface {
	public String getName();
	/** p_DMXUniverseFeedbackInterface is the universe now plugged in, null when unplugged */
	public void eventPlugin(DMXHardwareInterface p_DMXHardwareInterface, DMXHardwarePluginInterface p_DMXHardwarePluginInterface, DMXHardwarePluginFeedbackInterface p_DMXUniverseFeedbackInterface);
	public void eventPluginException(DMXHardwareInterface p_DMXHardwareInterface, DMXHardwarePluginInterface p_DMXHardwarePluginInterface, int p_ExceptionType, String p_Remark);
	/** p_AllValues holds the plugin's 512 values after the write */
	public void eventPluginWriteValues(DMXHardwareInterface p_DMXHardwareInterface, DMXHardwarePluginInterface p_DMXHardwarePluginInterface, int[] p_AllValues);
	/** p_AllValues holds the plugin's 512 values after the read */
	public void eventPluginReadValues(DMXHardwareInterface p_DMXHardwareInterface, DMXHardwarePluginInterface p_DMXHardwarePluginInterface, int[] p_AllValues);
	public void eventPluginConnectionStatus(DMXHardwareInterface p_DMXHardwareInterface, DMXHardwarePluginInterface p_DMXHardwarePluginInterface, int p_ConnectionStatus, String p_Remark);
}
