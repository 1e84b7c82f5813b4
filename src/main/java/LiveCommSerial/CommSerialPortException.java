package LiveCommSerial;

/** A failure of a connection's serial port, of one of the types below. */
public class CommSerialPortException extends Exception {
	public static final int EXCEPTION_PORTNOTOPENED = 1;
	public static final int EXCEPTION_WRITEFAILED = 2;
	public static final int EXCEPTION_PORTDISCONNECTED = 256;

	private final int m_ExceptionType;

	public CommSerialPortException(int p_ExceptionType, String p_Message) {
		super(p_Message);
		m_ExceptionType = p_ExceptionType;
	}
	public int getExceptionType() {
		return m_ExceptionType;
	}
}
