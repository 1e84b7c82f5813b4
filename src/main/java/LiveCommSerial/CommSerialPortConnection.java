package LiveCommSerial;

import com.fazecast.jSerialComm.SerialPort;
import com.fazecast.jSerialComm.SerialPortDataListener;
import com.fazecast.jSerialComm.SerialPortEvent;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * One serial port connection over jSerialComm. Its listeners hear of the port opening and
 * closing, of every failure as a CommSerialPortException, and of the received bytes on the port's
 * own event thread.
 */
public class CommSerialPortConnection implements SerialPortDataListener {
	/** The connections whose port is open */
	private static final ArrayList<CommSerialPortConnection> s_OpenConnections = new ArrayList<CommSerialPortConnection>();

	private final ArrayList<CommSerialPortEventListener> m_CommSerialPortEventListeners = new ArrayList<CommSerialPortEventListener>();
	private SerialPort m_SerialPort;

	/** Sets jSerialComm's application id and loads its native library; a failure throws. */
	public static void loadLibrary(String p_ApplicationName) throws Exception {
		System.setProperty("fazecast.jSerialComm.appid", p_ApplicationName);
		try {
			SerialPort.getVersion();
		}
		catch(LinkageError e_LinkageError) {
			throw new Exception("The serial library could not be loaded", e_LinkageError);
		}
	}
	/** Closes every connection that is still open. */
	public static void unloadLibrary() {
		ArrayList<CommSerialPortConnection> o_OpenConnections;
		synchronized(s_OpenConnections) {
			o_OpenConnections = new ArrayList<CommSerialPortConnection>(s_OpenConnections);
		}
		for(CommSerialPortConnection o_CommSerialPortConnection : o_OpenConnections)
			o_CommSerialPortConnection.disconnect();
	}
	public static ArrayList<SerialPort> getSerialPorts() {
		return new ArrayList<SerialPort>(Arrays.asList(SerialPort.getCommPorts()));
	}
	public static ByteArray_Write getByteArrayWrite(int p_Length) {
		return new ByteArray_Write(p_Length);
	}

	public void addCommSerialPortEventListener(CommSerialPortEventListener p_CommSerialPortEventListener) {
		synchronized(m_CommSerialPortEventListeners) {
			m_CommSerialPortEventListeners.add(p_CommSerialPortEventListener);
		}
	}
	/** Opens the port by its system name; a port that is open already is closed first. */
	public boolean connect(String p_PortName, int p_BaudRate, int p_DataBits, int p_StopBits, int p_Parity) {
		disconnect();
		SerialPort o_SerialPort;
		try {
			o_SerialPort = SerialPort.getCommPort(p_PortName);
		}
		catch(Exception e_Port) {
			fireException(new CommSerialPortException(CommSerialPortException.EXCEPTION_PORTNOTOPENED, "Port "+p_PortName+" not found"));
			return false;
		}
		o_SerialPort.setComPortParameters(p_BaudRate, p_DataBits, p_StopBits, p_Parity);
		if(!o_SerialPort.openPort()) {
			fireException(new CommSerialPortException(CommSerialPortException.EXCEPTION_PORTNOTOPENED, "Port "+p_PortName+" could not be opened"));
			return false;
		}
		synchronized(s_OpenConnections) {
			m_SerialPort = o_SerialPort;
			s_OpenConnections.add(this);
		}
		o_SerialPort.addDataListener(this);
		fireConnection(1);
		return true;
	}
	/** Closes the port, if it is open. */
	public void disconnect() {
		closeSerialPort(takeSerialPort());
	}
	/** Closes the port and drops the listeners. */
	public void close() {
		disconnect();
		synchronized(m_CommSerialPortEventListeners) {
			m_CommSerialPortEventListeners.clear();
		}
	}
	public void write(ByteArray_Write p_ByteArray_Write) {
		write(p_ByteArray_Write.getByteArray());
	}
	public void write(byte[] p_Bytes) {
		SerialPort o_SerialPort = m_SerialPort;
		if(o_SerialPort==null || o_SerialPort.writeBytes(p_Bytes, p_Bytes.length)!=p_Bytes.length)
			fireException(new CommSerialPortException(CommSerialPortException.EXCEPTION_WRITEFAILED, "Writing to the port failed"));
	}

	// jSerialComm's event thread------------------------------------------
	@Override
	public int getListeningEvents() {
		return SerialPort.LISTENING_EVENT_DATA_AVAILABLE | SerialPort.LISTENING_EVENT_PORT_DISCONNECTED;
	}
	@Override
	public void serialEvent(SerialPortEvent p_SerialPortEvent) {
		for(CommSerialPortEventListener o_Listener : getListeners())
			o_Listener.eventCommSerialPortComm(new CommSerialPortEvent(this));
		SerialPort o_SerialPort = p_SerialPortEvent.getSerialPort();
		if(p_SerialPortEvent.getEventType()==SerialPort.LISTENING_EVENT_PORT_DISCONNECTED) {
			// Only the thread that takes the port closes it. A disconnect on another thread that
			// took it first waits in closePort for this thread, so this thread then stays silent.
			if(takeSerialPort()==null) return;
			fireException(new CommSerialPortException(CommSerialPortException.EXCEPTION_PORTDISCONNECTED, "Port "+o_SerialPort.getSystemPortName()+" went away"));
			closeSerialPort(o_SerialPort);
			return;
		}
		int intAvailable;
		while((intAvailable = o_SerialPort.bytesAvailable())>0) {
			byte[] o_Bytes = new byte[intAvailable];
			int intRead = o_SerialPort.readBytes(o_Bytes, intAvailable);
			if(intRead<=0) return;
			for(CommSerialPortEventListener o_Listener : getListeners())
				o_Listener.eventCommSerialPortDataReceived(o_Bytes, intRead);
		}
	}

	/** Takes the open port out of this connection; null if none is open */
	private SerialPort takeSerialPort() {
		synchronized(s_OpenConnections) {
			SerialPort o_SerialPort = m_SerialPort;
			m_SerialPort = null;
			s_OpenConnections.remove(this);
			return o_SerialPort;
		}
	}
	private void closeSerialPort(SerialPort p_SerialPort) {
		if(p_SerialPort==null) return;
		p_SerialPort.closePort();
		fireConnection(0);
	}
	private ArrayList<CommSerialPortEventListener> getListeners() {
		synchronized(m_CommSerialPortEventListeners) {
			return new ArrayList<CommSerialPortEventListener>(m_CommSerialPortEventListeners);
		}
	}
	private void fireConnection(int p_ConnectionStatus) {
		for(CommSerialPortEventListener o_Listener : getListeners())
			o_Listener.eventCommSerialPortConnection(p_ConnectionStatus);
	}
	private void fireException(CommSerialPortException p_CommSerialPortException) {
		for(CommSerialPortEventListener o_Listener : getListeners())
			o_Listener.eventCommSerialPortException(p_CommSerialPortException);
	}

	/** The bytes of one write, of a fixed length */
	public static class ByteArray_Write {
		private final byte[] m_ByteArray;

		public ByteArray_Write(int p_Length) {
			m_ByteArray = new byte[p_Length];
		}
		public byte[] getByteArray() {
			return m_ByteArray;
		}
	}
}
