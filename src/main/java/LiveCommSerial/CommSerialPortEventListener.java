package LiveCommSerial;

/** Hears what happens on a CommSerialPortConnection. */
public interface CommSerialPortEventListener {
	/** 1 when the port has opened, 0 when it has closed */
	public void eventCommSerialPortConnection(int p_ConnectionStatus);
	public void eventCommSerialPortComm(CommSerialPortEvent p_CommSerialPortEvent);
	/** A CommSerialPortException */
	public void eventCommSerialPortException(Exception p_Exception);
	/** Called on the port's own event thread */
	public void eventCommSerialPortDataReceived(byte[] p_InputBytes, int p_InputLength);
}
