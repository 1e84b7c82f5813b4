package LiveCommSerial;

import java.util.EventObject;

/** Something happened on a connection's serial port; the source is the connection. */
public class CommSerialPortEvent extends EventObject {
	public CommSerialPortEvent(CommSerialPortConnection p_CommSerialPortConnection) {
		super(p_CommSerialPortConnection);
	}
}
