/*
 * Drives a serial-port DMX interface with 512 addresses (0 to 511), and acts both as the hardware
 * interface and as its one plugin. Each request builds a telegram, appends an ExpectedAnswer to a
 * first-in-first-out list and writes the telegram. It then waits on m_RequestWait until
 * parseReceivedBytes completes that answer from incoming bytes, or until REQUESTTIMEOUT
 * milliseconds pass. Confirmed values are kept in m_ArrayPluginValues and reported to the plugged
 * universe; status changes and check results go to the registered hardware feedback listeners. The
 * connection status goes to 2 on disconnect, to 4 when the port reports open and to 5 after a
 * successful hardware check; the command methods run only at 5.
 */
package RalvaVex;

import GUIDPackage.HardwareGUID;

import LiveCommSerial.CommSerialPortConnection;
import LiveCommSerial.CommSerialPortEvent;
import LiveCommSerial.CommSerialPortEventListener;
import LiveCommSerial.CommSerialPortException;

import java.awt.Frame;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.nio.charset.Charset;
import java.util.ArrayList;

import javax.swing.ImageIcon;

/**
 * Serves as its own single plugin: getDMXHardwarePlugin hands back this instance, so the
 * hardware-side methods that take a plugin argument and the plugin-side methods without one end up
 * on the same fields.
 */
public class DMX4All_MiniUSBDMXInterface implements DMXHardwareInterface, DMXHardwarePluginInterface, CommSerialPortEventListener{
	// Static-----------------------------------------------------------
	public static int s_OSFlag = -1; // 0->Unknow	1->XP	2->Vista	100->Linux	1000->Mac
	public static int s_OSARchitectureFlag = -1;
	public static final int CONNECTION_TYPE = 1;
	/**
	 * Inclusive address bounds: the range splitting in requestWriteValues and requestReadValues
	 * clamps to them, and the single-value write telegram rejects addresses outside them.
	 */
	public static final int ADDRESS_FIRST=0;
	public static final int ADDRESS_LAST=511;
	public static final int DMXPLUGIN_COUNT = 1;
	/**
	 * A single-byte charset, so each character of a text telegram becomes exactly one byte; the
	 * arraycopy calls that use the string length as the byte count rely on this.
	 */
	public static Charset s_Charset = Charset.forName("ISO-8859-15");
	/**
	 * Separates port name and baud rate in the parameter string that connect splits and
	 * getConnectionParameters builds, e.g. "COM3;38400".
	 */
	private static final String PARAM_DIVIDER=";";
	
	// Members----------------------------------------------------------
	private String m_ID;
	private boolean m_DebugOn;
	private boolean m_DebugFailureOn;
	private ImageIcon m_IconInterface;
	private ImageIcon m_IconLogo;
	/**
	 * Created on the first showConfigurationDialog call and then reused; close() closes it.
	 */
	private DMX4All_MiniUSBDMXInterface_Configuration m_DMX4All_Configuration;
	// Comm
	private CommSerialPortConnection m_CommSerialPortConnection;
	/**
	 * 2 after a disconnect, 4 once the serial port reports it is open, 5 after a successful
	 * hardware check; getIsConnected treats only 5 as connected.
	 */
	private int m_ConnectionStatus;
	private String m_CommPortName;
	private int m_CommBaudrate;
	
	private static final int ANSWER_UNREADY = 0;
	private static final int ANSWER_OK = 1;
	private static final int ANSWER_WRONG = 2;
	private static final int ANSWER_UNEXPECTED = 3;	
	
	/**
	 * Pending answers in the order their requests were sent; requesters append under
	 * m_SyncAnswerMessage, and parseReceivedBytes feeds incoming bytes to the head entry.
	 */
	private ArrayList<ExpectedAnswer> m_ExpectedAnswers;
	/**
	 * The answer currently collecting bytes; it survives between receive calls so that a reply
	 * split across several chunks keeps filling the same answer.
	 */
	private ExpectedAnswer m_ActualAnswer;
	
	/**
	 * Mirror of the values the hardware confirmed or reported, indexed by DMX address;
	 * getDMXPluginValues returns this same array, and every setConnectionStatus call sets it to
	 * zero.
	 */
	public int[] m_ArrayPluginValues;
	/**
	 * Private copy of the caller's values taken by requestWriteValues, so that telegrams are built
	 * from a snapshot; it grows when a longer array arrives and never shrinks.
	 */
	private int[] m_ArrayAllNewValues;
	
	private ArrayList<DMXHardwareFeedbackInterface> m_DMXHardwareFeedbackInterfaces;
	
	/**
	 * The one universe this plugin is plugged into, or null; it is written under m_SyncRequest and
	 * m_SyncDMXPlugins together.
	 */
	private DMXHardwarePluginFeedbackInterface m_PluggedUniverse;
	
	// Constructor--------------------------------------------------
	public DMX4All_MiniUSBDMXInterface() {
		initMembers();
	}
	/**
	 * Sets up the request queue, the value arrays, the default baud rate and status 2, then loads
	 * both icons from the classpath.
	 */
	private void initMembers() {
		this.m_ID		= HardwareGUID.getUID();
		
		m_ExpectedAnswers			= new ArrayList<ExpectedAnswer>();
		m_PluggedUniverse			= null;
		m_ActualAnswer				= null;
		m_ArrayPluginValues			= new int[512];
		m_ArrayAllNewValues			= new int[512];
		m_DMXHardwareFeedbackInterfaces = new ArrayList<DMXHardwareFeedbackInterface>();
		m_DebugOn 					= false;
		m_DebugFailureOn			= false;
		// Default baud rate; 38400 is one of the three values that setComm_BaudRate accepts.
		m_CommBaudrate				= 38400;
		// Starts at 2, the same status that disconnect sets, so a new instance and a disconnected
		// one report alike.
		m_ConnectionStatus 			= 2;
		if(s_OSFlag<=0)
			checkOS();
		m_IconInterface 			= new ImageIcon(getClass().getResource("/Image/Interface.gif"));
		m_IconLogo 					= new ImageIcon(getClass().getResource("/Image/Logo.gif"));
	}
	
	// Memory-Functions-------------------------------------------
	@Override
	public void close() {
		if(m_DebugOn)System.out.println(getClass().getSimpleName()+" close");
		disconnect();
		CommSerialPortConnection o_CommSerialPortConnection = m_CommSerialPortConnection;
		if(o_CommSerialPortConnection!=null) {
			o_CommSerialPortConnection.close();
		}
		
		// Plugins
		for(int intOutput=0; intOutput<DMXPLUGIN_COUNT; intOutput++) {
			requestDMXPlugConnection(this,null);
		}
		
		// The dialog is closed and the listeners cleared under the feedback lock, so no fire
		// method can take a snapshot of the list halfway through.
		synchronized(m_SyncHardwareFeedbackInterface) {
			if(m_DMX4All_Configuration!=null) {
				m_DMX4All_Configuration.close();
			}
			if(m_DMXHardwareFeedbackInterfaces!=null) {
				m_DMXHardwareFeedbackInterfaces.clear();
			}
		}
		
		m_IconInterface 			= null;
		m_IconLogo 					= null;
	}
	
	// External Functions------------------------------------------
	@Override
	public String getID() {
		return m_ID;
	}
	@Override
	public void setID(String p_ID) {
		// A null ID is replaced by a freshly generated one, so getID does not return null after
		// this call.
		if(p_ID==null)
			this.m_ID = HardwareGUID.getUID();
		else 
			this.m_ID = p_ID;
	}
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		
	}
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		
	}
	@Override
	public ImageIcon getIconInterface() {
		return m_IconInterface;
	}
	@Override
	public ImageIcon getIconLogo() {
		return m_IconLogo;
	}
	@Override
	public void showConfigurationDialog(Frame p_Frame) {
		// The dialog is built on first use with this interface as its owner; the port list is
		// refreshed only while the status is not 5, so an open connection's port stays as shown.
		if(this.m_DMX4All_Configuration==null)
			this.m_DMX4All_Configuration = new DMX4All_MiniUSBDMXInterface_Configuration(p_Frame,false,this,m_DebugOn);
		this.m_DMX4All_Configuration.setVisible(true);
		if(this.m_ConnectionStatus!=5)
			this.m_DMX4All_Configuration.refreshCommPorts();
	}
	public DMX4All_MiniUSBDMXInterface_Configuration getConfigurationDMX4All_MiniUSBDMXInterface() {
		return this.m_DMX4All_Configuration;
	}
	@Override
	public void closeConfigurationDialog() {
		if(m_DMX4All_Configuration!=null)
			m_DMX4All_Configuration.setVisible(false);
	}
	@Override
	public String getInterfaceName() {
		// Delegates to the static form, which lets callers read the name without an instance.
		return staticInterfaceName();
	}
	public static String staticInterfaceName() {
		return "<html><b>Mini/Nano DMX USB-INTERFACE</b></html>";
	}
	@Override
	public String getInterfaceDescription() {
		return "<html>DMX USBPlugin via virtual CommPort<br>512 DMX addresses</html>";
	}
	@Override
	public int getInterfaceVersionGroup() {
		return 1;
	}
	@Override
	public String getManufacturerName() {
		return staticManufacturerName();
	}
	public static String staticManufacturerName() {
		return "DMX4All";
	}
	@Override
	public String getManufacturerAddress() {
		return "<html><b>DMX4All</b><br>Sophienstr. 8<br>D-44791 Bochum<br>Germany<br></html>";
	}
	@Override
	public String getManufacturerHomepage() {
		return "<html>www.DMX4ALL.eu</html>";
	}
	@Override
	public int getConnectionType() {
		return CONNECTION_TYPE;
	}
	@Override
	public void setComm_Port(String p_CommPortName) {
		this.m_CommPortName = p_CommPortName;
	}
	public String getComm_Port() {
		return m_CommPortName;
	}
	@Override
	public void setComm_BaudRate(int p_BaudRate) {
		// Any rate other than 19200, 38400 or 230400 is dropped silently and the previous rate is
		// kept; connect sets the field directly from its parameter string without this test.
		if((p_BaudRate!=19200)&&(p_BaudRate!=38400)&&(p_BaudRate!=230400))
			return;
		this.m_CommBaudrate=p_BaudRate;
	}
	@Override
	public int getComm_BaudRate() {
		return m_CommBaudrate;
	}
	@Override
	public int getComm_DataBits() {
		return 8;
	}
	@Override
	public int getComm_StopBits() {
		return 1;
	}
	@Override
	public int getComm_Parity() {
		return 0;
	}	
	@Override
	public int getAddressCount() {
		return 512;
	}
	@Override
	public void addDMXHardwareFeedbackInterface(DMXHardwareFeedbackInterface p_DMXHardwareFeedbackInterface) {
		if(p_DMXHardwareFeedbackInterface==null)
			return;
		
		synchronized (m_SyncHardwareFeedbackInterface) {
			if(this.m_DMXHardwareFeedbackInterfaces==null)
				return;
			if(this.m_DMXHardwareFeedbackInterfaces.contains(p_DMXHardwareFeedbackInterface))
				return;
			this.m_DMXHardwareFeedbackInterfaces.add(p_DMXHardwareFeedbackInterface);
		}
		
		if(p_DMXHardwareFeedbackInterface!=null)
			p_DMXHardwareFeedbackInterface.eventHardwareConnectionStatus(this, this,m_ConnectionStatus, getClass().getName()+" addDMXHardwareFeedbackInterface()");
	}
	@Override
	public void removeDMXHardwareFeedbackInterface(DMXHardwareFeedbackInterface p_DMXHardwareFeedbackInterface) {
		if(p_DMXHardwareFeedbackInterface==null)
			return;
		
		synchronized (m_SyncHardwareFeedbackInterface) {
			if(this.m_DMXHardwareFeedbackInterfaces==null)
				return;
			
			this.m_DMXHardwareFeedbackInterfaces.remove(p_DMXHardwareFeedbackInterface);
		}
	}
	@Override
	public int getDMXPluginCount() {
		return DMXPLUGIN_COUNT;
	}
	@Override
	public String getDMXPluginInfo(DMXHardwarePluginInterface p_DMXHardwarePluginInterface) {
		if(p_DMXHardwarePluginInterface==null)
			return "";
		return getDMXPluginInfo();
	}
	@Override
	public int getDMXPluginType(DMXHardwarePluginInterface p_DMXHardwarePluginInterface) {
		return 0;
	}
	@Override
	public boolean changeDMXPluginType(DMXHardwarePluginInterface p_DMXHardwarePluginInterface, int p_DMXPlugInType) {
		// Not supported
		return false;
	}
	@Override
	public DMXHardwarePluginFeedbackInterface getDMXPluggedInUniverse(DMXHardwarePluginInterface p_DMXHardwarePluginInterface) {
		if(p_DMXHardwarePluginInterface==null)
			return null;
		return p_DMXHardwarePluginInterface.getDMXPluggedInUniverse();
	}
	@Override
	public boolean requestDMXPlugConnection(DMXHardwarePluginInterface p_DMXHardwarePluginInterface, DMXHardwarePluginFeedbackInterface p_DMXUniverseFeedbackInterface) {
		if(p_DMXHardwarePluginInterface==null)
			return false;
		DMXHardwarePluginFeedbackInterface o_DMXUniverseFeedbackInterface=p_DMXHardwarePluginInterface.getDMXPluggedInUniverse();
		if(o_DMXUniverseFeedbackInterface==p_DMXUniverseFeedbackInterface)
			return true;
		if(o_DMXUniverseFeedbackInterface!=null)
			o_DMXUniverseFeedbackInterface.eventPlugin(this, p_DMXHardwarePluginInterface, null);
		synchronized (m_SyncRequest) {
			synchronized(m_SyncDMXPlugins) {
				m_PluggedUniverse=p_DMXUniverseFeedbackInterface;
			}
		}
		if(p_DMXUniverseFeedbackInterface!=null)
			p_DMXUniverseFeedbackInterface.eventPlugin(this, p_DMXHardwarePluginInterface, p_DMXUniverseFeedbackInterface);
		firePlugStatus(p_DMXHardwarePluginInterface, o_DMXUniverseFeedbackInterface, p_DMXUniverseFeedbackInterface);
		
		return true;
	}
	@Override
	public int[] getDMXPluginValues(DMXHardwarePluginInterface p_DMXHardwarePluginInterface) {
		return m_ArrayPluginValues;
	}
	@Override
	public void setDebugOn(boolean p_DebugOn) {
		m_DebugOn=p_DebugOn;
	}
	@Override
	public void setDebugFailureOn(boolean p_DebugOn) {
		m_DebugFailureOn=p_DebugOn;
	}
	@Override
	public boolean connect(String p_ConnectionParam) {
		if(m_CommSerialPortConnection==null) {
			m_CommSerialPortConnection= new CommSerialPortConnection();
			m_CommSerialPortConnection.addCommSerialPortEventListener(this);		
		}
		CommSerialPortConnection o_CommSerialPortConnection = m_CommSerialPortConnection;
		if(o_CommSerialPortConnection==null) return false;
		String[] arrayParams=p_ConnectionParam.split(PARAM_DIVIDER);
		if(arrayParams.length<2) return false;
		m_CommPortName	= arrayParams[0];
		m_CommBaudrate	= Integer.valueOf(arrayParams[1]);
		if(m_DebugOn)System.out.println("DMX44All_MiniUSBDMXInterface connect() Param: Port "+m_CommPortName+"Baud "+m_CommBaudrate);
		return o_CommSerialPortConnection.connect(m_CommPortName, m_CommBaudrate, getComm_DataBits(), getComm_StopBits(), getComm_Parity());
	}
	@Override
	public boolean disconnect() {
		synchronized(m_SyncRequest) {
			if(m_CommSerialPortConnection==null) return true;
			if(this.m_DebugOn)System.out.println(getClass().getSimpleName()+" disconnect");
			m_CommSerialPortConnection.disconnect();
		}
		
		synchronized (m_SyncAnswerMessage) {
			m_ExpectedAnswers.clear();
			m_ActualAnswer=null;
		}
		
		setConnectionStatus(2, getClass().getName()+" eventCommSerialPortConnection()");
		
		return true;
	}
	@Override
	public boolean getIsConnected() {
		// True only for status 5, which fireCheckConnectionSuccess sets.
		if(m_ConnectionStatus==5)
			return true;
		return false;
	}
	@Override
	public int getConnectionStatus() {
		return this.m_ConnectionStatus;
	}
	@Override
	public int getConnectionStatus(DMXHardwarePluginInterface p_DMXHardwarePluginInterface) {
		return this.m_ConnectionStatus;
	}
	private void setConnectionStatus(int p_ConnectionStatus, String p_Remark) {
		// Every status change zeroes the value mirror before the event goes out, so listeners that
		// react to the status read zeros until new values are confirmed.
		this.m_ConnectionStatus=p_ConnectionStatus;
		for(int intValue=0; intValue<m_ArrayPluginValues.length; intValue++)
			m_ArrayPluginValues[intValue]=0;
		fireConnectionStatus(p_ConnectionStatus, p_Remark);
		if(m_ConnectionStatus==5) {
		}
	}
	
	@Override
	public String getConnectionParameters() {
		// Produces the form that connect parses; before any port is set the name part reads
		// "null".
		return m_CommPortName+PARAM_DIVIDER+m_CommBaudrate;
	}
	/**
	 * Runs only at status 5. The three writes go out while m_SyncRequest is held, so no other
	 * request's telegram can slip between them. Write errors are swallowed, and the 500 ms pause
	 * also holds the lock. requestCheckHardware then either sets status 5 again or reports failure
	 * and disconnects.
	 */
	public void command_RebootHardware() {
		synchronized(m_SyncRequest) {
			if(m_ConnectionStatus!=5)
				return;
			
			try{
				// No expected answer is registered for these writes; bytes that arrive while the
				// answer list is empty are dropped by parseReceivedBytes.
				sendCommCommand("S".getBytes(s_Charset));
				sendCommCommand("99".getBytes(s_Charset));
				sendCommCommand("0".getBytes(s_Charset));
			}catch(Exception e) {}
			
			try { Thread.sleep(500); } catch (InterruptedException e) {}
		}
		requestCheckHardware();
	}
	/**
	 * Same guarded sequence as command_RebootHardware, with a different middle telegram, followed
	 * by a fresh hardware check.
	 */
	public void command_SetInternationalPins() {
		synchronized(m_SyncRequest) {
			if(m_ConnectionStatus!=5)
				return;
			
			try{
				sendCommCommand("S".getBytes(s_Charset));
				sendCommCommand("3".getBytes(s_Charset));
				sendCommCommand("0".getBytes(s_Charset));
			}catch(Exception e) {}
			
			try { Thread.sleep(500); } catch (InterruptedException e) {}
		}
		requestCheckHardware();
	}
	/**
	 * Same guarded sequence as the other two command methods, with its own middle telegram,
	 * followed by a fresh hardware check.
	 */
	public void command_SetMartinPins() {
		synchronized(m_SyncRequest) {
			if(m_ConnectionStatus!=5)
				return;
			
			try{
				sendCommCommand("S".getBytes(s_Charset));
				sendCommCommand("4".getBytes(s_Charset));
				sendCommCommand("0".getBytes(s_Charset));
			} catch(Exception e) {}
			try { Thread.sleep(500); } catch (InterruptedException e) {}
		}
		requestCheckHardware();
	}
	/**
	 * Writes raw bytes under the request lock without registering an answer; a null or empty
	 * array, or a missing connection, makes it return without writing.
	 */
	public void sendCommCommand(byte[] p_Command) {
		synchronized(m_SyncRequest) {
			CommSerialPortConnection o_CommSerialPortConnection = m_CommSerialPortConnection;
			if(p_Command==null||p_Command.length<=0) return;
			if(o_CommSerialPortConnection==null) return;
			o_CommSerialPortConnection.write(p_Command);
		}
	}
	// 1 Check Connection--------------------------------------------------------------------------------------
	public boolean requestCheckHardware() {
		boolean boolError=false;
		RequestTimeOut o_RequestTimeOut;
		CommSerialPortConnection o_CommSerialPortConnection;
		CommSerialPortConnection.ByteArray_Write o_SendBytes;
		synchronized(m_SyncRequest) {
			o_RequestTimeOut = getPool_RequestTimeOut();
			o_CommSerialPortConnection = m_CommSerialPortConnection;
			if(o_CommSerialPortConnection==null) return false;
			if(m_DebugOn)System.out.println("DMX4All_MiniUSBDMXInterface requestCheckHardware");
			
			o_SendBytes=getByteCode_CheckHardware();
			if(o_SendBytes==null)
				return false;
		}
		
		ExpectedAnswer o_ExpectedAnswer;
		synchronized(m_SyncAnswerMessage) {
			// Length mode: exactly one byte is collected, and it must equal the terminator 0x47
			// for the answer to be OK rather than wrong.
			o_ExpectedAnswer = new ExpectedAnswer(ExpectedAnswer.REQUEST_CHECKHARDWARE, 1, (byte)0x47, 1);
			m_ExpectedAnswers.add(o_ExpectedAnswer);
		}
		
		long longTimeUsed;
		try {
			// The write and the wait happen inside m_RequestWait, and parseReceivedBytes notifies
			// under the same lock, so the notification cannot land between the write and wait()
			// and be lost.
			synchronized(m_RequestWait) {
				o_CommSerialPortConnection.write(o_SendBytes);
				
				o_RequestTimeOut.start();
				// The outer loop runs until the answer is no longer unready or the total timeout
				// passes; the inner loop waits for what is left of a full timeout after each
				// wake-up.
				while((o_ExpectedAnswer.getAnswerStatus()==ExpectedAnswer.ANSWER_UNREADY)) {
					long longWaitTime = REQUESTTIMEOUT;
					// Spurious or unrelated wake-ups (notifyAll wakes every requester) subtract
					// the time already waited and wait again while the answer is still unready.
					while((longWaitTime>0)&&(o_ExpectedAnswer.getAnswerStatus()==ExpectedAnswer.ANSWER_UNREADY)) {
						long longWaitStart = System.nanoTime()/1000000;
						m_RequestWait.wait(longWaitTime);
						longWaitTime-=(System.nanoTime()/1000000-longWaitStart);
					}
					// Measures from start(), so the whole exchange is limited to REQUESTTIMEOUT
					// milliseconds however many times the thread woke.
					if(o_RequestTimeOut.isTimedOut(REQUESTTIMEOUT))
						break;
				}

				// stop() fixes the elapsed time and close() returns the timeout object to the
				// shared pool, where another request may take it; the local reference must not be
				// used after this.
				longTimeUsed=o_RequestTimeOut.stop(); o_RequestTimeOut.close();
			}
		} catch (InterruptedException e_InterruptedException) {
			if(m_DebugOn)System.out.println("DMX4All_MiniUSBDMXInterface requestCheckHardware InterruptedException");
			return false;
		}
		// A timeout is decided by elapsed time alone; an answer that finished wrong before the
		// timeout is passed on to parseAnswer_CheckHardware, which reports it as a wrong answer.
		if(longTimeUsed>=REQUESTTIMEOUT) {
			if(m_DebugOn || m_DebugFailureOn)System.out.println("DMX4All_MiniUSBDMXInterface requestCheckHardware TimedOut");
			boolError=true;
		}
		if(boolError) {
			synchronized(m_SyncAnswerMessage) {
				// The timed-out answer is taken off the queue so that later bytes are not assigned
				// to it.
				m_ExpectedAnswers.remove(o_ExpectedAnswer);
			}
			fireCheckConnectionFailed(910,"Request Check Connection TimeOut");
			return false;
		}
		return parseAnswer_CheckHardware(o_ExpectedAnswer);
	}
	
	/**
	 * The two-character check telegram encoded once; getByteCode_CheckHardware copies it into a
	 * fresh write buffer for each request.
	 */
	public static byte[] s_Bytes_CheckHardware="C?".getBytes(s_Charset);
	
	private CommSerialPortConnection.ByteArray_Write getByteCode_CheckHardware() {
		// If the buffer from getByteArrayWrite holds fewer than two bytes, arraycopy throws, null
		// comes back, and requestCheckHardware returns false without writing.
		CommSerialPortConnection.ByteArray_Write o_ByteArray_Write = CommSerialPortConnection.getByteArrayWrite(2);
		byte[] o_ByteCode=o_ByteArray_Write.getByteArray();
		try {
			System.arraycopy(s_Bytes_CheckHardware, 0, o_ByteCode,0,2);
		}
		catch(Exception e_Command) {
			return null;
		}
		return o_ByteArray_Write;
	}

	/**
	 * A missing answer or any status other than OK fires a failure with code 951 and disconnects;
	 * OK moves the status to 5.
	 */
	private boolean parseAnswer_CheckHardware(ExpectedAnswer p_ExpectedAnswer) {
		if(p_ExpectedAnswer==null || p_ExpectedAnswer.getAnswerStatus()!=ExpectedAnswer.ANSWER_OK){
			fireCheckConnectionFailed(951, "<html>Wrong Hardware Answer<br> (request Check Hardware) -> <br></html>");
			return false;
		}
			
		fireCheckConnectionSuccess();
		return true;
	}

	/**
	 * Copies the listener list under the lock and calls the listeners outside it, so a listener
	 * may add or remove listeners without deadlock or concurrent modification. Each listener gets
	 * a failed check and an exception event; then disconnect sets status 2.
	 */
	private void fireCheckConnectionFailed(int p_ExceptionType, String p_Remark) {
		if(m_DebugOn || m_DebugFailureOn)System.out.println(getClass().getSimpleName()+" fireCheckConnectionFailed -> disconnect");
		ArrayList<DMXHardwareFeedbackInterface> o_DMXHardwareFeedbackInterfaces;
		synchronized (m_SyncHardwareFeedbackInterface) {
			if(this.m_DMXHardwareFeedbackInterfaces==null) return;
			if(this.m_DMXHardwareFeedbackInterfaces.size()<=0) return;
			o_DMXHardwareFeedbackInterfaces = new ArrayList<DMXHardwareFeedbackInterface>(this.m_DMXHardwareFeedbackInterfaces.size());
			o_DMXHardwareFeedbackInterfaces.addAll(m_DMXHardwareFeedbackInterfaces);
		}
		
		DMXHardwareFeedbackInterface o_DMXHardwareFeedbackInterface;
			for(int intInterface=0;intInterface< o_DMXHardwareFeedbackInterfaces.size();intInterface++){
				o_DMXHardwareFeedbackInterface=o_DMXHardwareFeedbackInterfaces.get(intInterface);
				o_DMXHardwareFeedbackInterface.eventHardwareCheck(this, false, p_Remark);
				o_DMXHardwareFeedbackInterface.eventHardwareException(this, 910, p_Remark);
			}
		o_DMXHardwareFeedbackInterfaces.clear();
		disconnect();
	}
	/**
	 * Sets status 5 first, which zeroes the value mirror and fires the status event, and only then
	 * reports the successful check to the listeners.
	 */
	private void fireCheckConnectionSuccess() {
		if(m_DebugOn)System.out.println(getClass().getSimpleName()+" fireCheckConnectionSuccess");
		setConnectionStatus(5, getClass().getName()+" fireCheckConnectionSuccess()");
		ArrayList<DMXHardwareFeedbackInterface> o_DMXHardwareFeedbackInterfaces;
		synchronized (m_SyncHardwareFeedbackInterface) {
			if(this.m_DMXHardwareFeedbackInterfaces==null) return;
			if(this.m_DMXHardwareFeedbackInterfaces.size()<=0) return;
			o_DMXHardwareFeedbackInterfaces = new ArrayList<DMXHardwareFeedbackInterface>(this.m_DMXHardwareFeedbackInterfaces.size());
			o_DMXHardwareFeedbackInterfaces.addAll(m_DMXHardwareFeedbackInterfaces);
		}
		
		DMXHardwareFeedbackInterface o_DMXHardwareFeedbackInterface;
			for(int intInterface=0;intInterface< o_DMXHardwareFeedbackInterfaces.size();intInterface++){
				o_DMXHardwareFeedbackInterface=o_DMXHardwareFeedbackInterfaces.get(intInterface);
				o_DMXHardwareFeedbackInterface.eventHardwareCheck(this, true, "");
			}
		o_DMXHardwareFeedbackInterfaces.clear();
	}
	// 1 Request HardwareInfo--------------------------------------------------------------------------------------
	public boolean requestHardwareInfo() {
		boolean boolError=false;
		RequestTimeOut o_RequestTimeOut = getPool_RequestTimeOut();
		byte[] lastChars;
		CommSerialPortConnection o_CommSerialPortConnection;
		CommSerialPortConnection.ByteArray_Write o_SendBytes;
		synchronized(m_SyncRequest) {
			o_CommSerialPortConnection = m_CommSerialPortConnection;
			if(o_CommSerialPortConnection==null) return false;
			if(m_DebugOn)System.out.println("DMX4All_MiniUSBDMXInterface requestHardwareInfo");
			o_SendBytes=getByteCode_HardwareInfo();
			if(o_SendBytes==null)
				return false;
			// The newline encoded in the single-byte charset; its one byte becomes the terminator
			// the answer counts.
			lastChars = "\n".getBytes(s_Charset);
		}
		ExpectedAnswer o_ExpectedAnswer;
		synchronized(m_SyncAnswerMessage) {
			// A negative length selects terminator mode: bytes are collected until the terminator
			// has been seen seven times, so the reply length need not be known in advance.
			o_ExpectedAnswer = new ExpectedAnswer(ExpectedAnswer.REQUEST_HARDWAREINFORMATION, -1, lastChars[0],7);
			m_ExpectedAnswers.add(o_ExpectedAnswer);
		}

		long longTimeUsed;
		try {
			synchronized(m_RequestWait) {
				o_CommSerialPortConnection.write(o_SendBytes);
				
				o_RequestTimeOut.start();
				while((o_ExpectedAnswer.getAnswerStatus()==ExpectedAnswer.ANSWER_UNREADY)) {
					long longWaitTime = REQUESTTIMEOUT;
					while((longWaitTime>0)&&(o_ExpectedAnswer.getAnswerStatus()==ExpectedAnswer.ANSWER_UNREADY)) {
						long longWaitStart = System.nanoTime()/1000000;
						m_RequestWait.wait(longWaitTime);
						longWaitTime-=(System.nanoTime()/1000000-longWaitStart);
					}
					if(o_RequestTimeOut.isTimedOut(REQUESTTIMEOUT))
						break;
				}

				longTimeUsed=o_RequestTimeOut.stop(); o_RequestTimeOut.close();
			}
		} catch (InterruptedException e) {
			return false;
		}
		// As in the check request, only the elapsed time decides the timeout; a finished answer
		// goes on to be parsed.
		if(longTimeUsed>=REQUESTTIMEOUT)
			boolError=true;
		if(boolError) {
			synchronized(m_SyncAnswerMessage) {
				m_ExpectedAnswers.remove(o_ExpectedAnswer);
			}
			fireHardwareInfoFailed(952,"HardwareInfo request timeout");
			return false;
		}
		return parseAnswer_HardwareInfo(o_ExpectedAnswer);
	}
	private static byte[] s_Bytes_HardwareInfo="I".getBytes(s_Charset);
	
	private CommSerialPortConnection.ByteArray_Write getByteCode_HardwareInfo() {
		CommSerialPortConnection.ByteArray_Write o_ByteArray_Write = CommSerialPortConnection.getByteArrayWrite(1);
		byte[] o_ByteCode=o_ByteArray_Write.getByteArray();
		try {
			System.arraycopy(s_Bytes_HardwareInfo, 0, o_ByteCode,0,1);
		}
		catch(Exception e_Command) {
			return null;
		}
		return o_ByteArray_Write;
	}
	/**
	 * The test runs on the HTML-wrapped text, lowercased. A match passes that HTML text to the
	 * listeners; any other text, like a non-OK status, fires 951 and disconnects.
	 */
	private boolean parseAnswer_HardwareInfo(ExpectedAnswer p_ExpectedAnswer) {
		if(p_ExpectedAnswer==null || p_ExpectedAnswer.getAnswerStatus()!=ExpectedAnswer.ANSWER_OK){
			fireHardwareInfoFailed(951, "<html>Wrong Hardware Answer<br> (request HardwareInfo) -> <br></html>");
			return false;
		}
		String stringHardwareInfo = p_ExpectedAnswer.getAnswerStringHTML();
		if(stringHardwareInfo.toLowerCase().contains("mini")||stringHardwareInfo.toLowerCase().contains("nano")) {
			fireHardwareInfoSuccess(p_ExpectedAnswer.getAnswerStringHTML());
			return true;
		}
		fireHardwareInfoFailed(951, "<html>Wrong Hardware Answer<br> (request HardwareInfo) -> <br></html>");
		return false;
	}
	/**
	 * Reports p_ExceptionType to each listener in a snapshot taken under the lock, then
	 * disconnects.
	 */
	private void fireHardwareInfoFailed(int p_ExceptionType, String p_Remark) {
		if(m_DebugOn || m_DebugFailureOn)System.out.println(getClass().getSimpleName()+" fireHardwareInfoFailed -> disconnect");
		ArrayList<DMXHardwareFeedbackInterface> o_DMXHardwareFeedbackInterfaces;
		
		synchronized (m_SyncHardwareFeedbackInterface) {
			if(this.m_DMXHardwareFeedbackInterfaces==null) return;
			if(this.m_DMXHardwareFeedbackInterfaces.size()<=0) return;
			
			o_DMXHardwareFeedbackInterfaces = new ArrayList<DMXHardwareFeedbackInterface>(this.m_DMXHardwareFeedbackInterfaces.size());
			o_DMXHardwareFeedbackInterfaces.addAll(m_DMXHardwareFeedbackInterfaces);
		}
		DMXHardwareFeedbackInterface o_DMXHardwareFeedbackInterface;
		for(int intInterface=0; intInterface<o_DMXHardwareFeedbackInterfaces.size(); intInterface++) {
			o_DMXHardwareFeedbackInterface=o_DMXHardwareFeedbackInterfaces.get(intInterface);
			o_DMXHardwareFeedbackInterface.eventHardwareException(this, p_ExceptionType, p_Remark);
		}
		o_DMXHardwareFeedbackInterfaces.clear();
		disconnect();
	}	
	/**
	 * Hands the HTML-formatted info text to each listener in a snapshot of the list.
	 */
	private void fireHardwareInfoSuccess(String p_Info) {
		ArrayList<DMXHardwareFeedbackInterface> o_DMXHardwareFeedbackInterfaces;
		
		synchronized (m_SyncHardwareFeedbackInterface) {
			if(this.m_DMXHardwareFeedbackInterfaces==null) return;
			if(this.m_DMXHardwareFeedbackInterfaces.size()<=0) return;
			
			o_DMXHardwareFeedbackInterfaces = new ArrayList<DMXHardwareFeedbackInterface>(this.m_DMXHardwareFeedbackInterfaces.size());
			o_DMXHardwareFeedbackInterfaces.addAll(m_DMXHardwareFeedbackInterfaces);
		}
		DMXHardwareFeedbackInterface o_DMXHardwareFeedbackInterface;
		for(int intInterface=0; intInterface<o_DMXHardwareFeedbackInterfaces.size(); intInterface++) {
			o_DMXHardwareFeedbackInterface=o_DMXHardwareFeedbackInterfaces.get(intInterface);
			o_DMXHardwareFeedbackInterface.eventHardwareInfo(this, p_Info);
		}
		o_DMXHardwareFeedbackInterfaces.clear();
	}	
	// Write All------------------------------------------------------------------------------------------------------------------------
	@Override
	public boolean requestWriteValues(DMXHardwarePluginInterface p_DMXHardwarePluginInterface, ArrayList<Integer> p_ChangedAddresses, int[] p_AllValues) {
		if(p_AllValues==null) return false;
		if(p_DMXHardwarePluginInterface==null) return false;
		int intChangedAddressCount=p_ChangedAddresses.size();
		if(intChangedAddressCount<=0) return true;
		if(m_CommSerialPortConnection==null) return false;
		// The copy array grows to fit a longer input; positions past p_AllValues.length keep their
		// earlier contents.
		if((m_ArrayAllNewValues==null)||(m_ArrayAllNewValues.length<p_AllValues.length))
			m_ArrayAllNewValues=new int[p_AllValues.length];
		System.arraycopy(p_AllValues, 0, m_ArrayAllNewValues, 0, p_AllValues.length);
		// Message to which plugin?
		DMXHardwarePluginFeedbackInterface o_DMXUniverseFeedbackInterface = getDMXPluggedInUniverse(p_DMXHardwarePluginInterface);
		// Without a plugged universe nothing is sent, since the results could not be reported.
		if(o_DMXUniverseFeedbackInterface==null) return false;
		// Which message?
		
		if(intChangedAddressCount<0){
			if(m_DebugOn)System.out.println("DMX4All_MiniUSBDMXInterface requestWriteValues single value changed");
			return requestWriteValueSingle(p_DMXHardwarePluginInterface, p_ChangedAddresses.get(0), m_ArrayAllNewValues);
		}
		if(m_DebugOn)System.out.println("DMX4All_MiniUSBDMXInterface requestWriteValues multiple values changed");
		// Multi Values
		int intTemp=0,intTelegram=0;
		// Takes the last list entry as the highest address; entries in between are not inspected,
		// so the whole span between the ends is sent.
		int intHighestAddress=p_ChangedAddresses.get(p_ChangedAddresses.size()-1);
		int intLowestAddress=p_ChangedAddresses.get(0);
		if(intLowestAddress<ADDRESS_FIRST) intLowestAddress=ADDRESS_FIRST; if(intLowestAddress>ADDRESS_LAST) intLowestAddress=ADDRESS_LAST;
		if(intHighestAddress<ADDRESS_FIRST) intHighestAddress=ADDRESS_FIRST; if(intHighestAddress>ADDRESS_LAST) intHighestAddress=ADDRESS_LAST;
		if(intHighestAddress<intLowestAddress) {intTemp=intLowestAddress;	intLowestAddress=intHighestAddress;	intHighestAddress=intTemp;}
		// From here the count is the span width, not the number of changed entries.
		intChangedAddressCount=intHighestAddress-intLowestAddress+1;
		int intStartAddress			=-1,
				intEndAddress			=-1,
				intTelegramCount		=-1,
				intMaxTelegramSize	=251;
		// The end offset of 251 gives 252 addresses per telegram, inside the limit
		// requestWriteValuesMultiple checks. Example 0 to 511: 512 is above 502, so three
		// telegrams go out: 0 to 251, 252 to 503, and 504 to 511.
		if(intChangedAddressCount>(intMaxTelegramSize*2)) 								// High distance between changed values
		{intTelegramCount=3;	intStartAddress=intLowestAddress;	intEndAddress=intStartAddress+intMaxTelegramSize;}					
		else if(intChangedAddressCount>intMaxTelegramSize) 								// middle distance between changed values
		{intTelegramCount=2;	intStartAddress=intLowestAddress;	intEndAddress=intStartAddress+intMaxTelegramSize;}
		else																								// low distance between changed values
		{intTelegramCount=1;	intStartAddress=intLowestAddress;	intEndAddress=intHighestAddress;}
		// Parse and Send
		for(intTelegram=0; intTelegram<intTelegramCount; intTelegram++) {
			// The last telegram is cut back to the highest address, so it may be shorter than the
			// others.
			if(intEndAddress>intHighestAddress)
				intEndAddress=intHighestAddress;
			
			// The first failing telegram stops the loop; telegrams already confirmed stay recorded
			// in the mirror.
			if(!requestWriteValuesMultiple(p_DMXHardwarePluginInterface,intStartAddress,intEndAddress,m_ArrayAllNewValues))
				return false;
			// Each following telegram starts right after the previous end, so the ranges neither
			// overlap nor leave gaps.
			intStartAddress=intEndAddress+1;
			intEndAddress=intStartAddress+intMaxTelegramSize;
		}
		return true;
	}
	/**
	 * Sends the text telegram for one address and expects a single 0x47 byte back. After the wait,
	 * an exchange shorter than 6 ms is padded with sleep, so consecutive requests from one thread
	 * start at least 6 ms apart. Example: a reply after 2 ms adds a 4 ms sleep. On OK the value
	 * goes into the mirror and the universe is told.
	 */
	public boolean requestWriteValueSingle(DMXHardwarePluginInterface p_DMXHardwarePluginInterface, int p_ChangedAddress, int[] p_AllValues) {
		if(p_DMXHardwarePluginInterface==null) return false;
		boolean boolError=false;
		RequestTimeOut o_RequestTimeOut = getPool_RequestTimeOut();
		CommSerialPortConnection o_CommSerialPortConnection;
		CommSerialPortConnection.ByteArray_Write o_SendBytes;
		synchronized(m_SyncRequest) {
			o_CommSerialPortConnection=m_CommSerialPortConnection;
			if(o_CommSerialPortConnection==null) return false;
			DMXHardwarePluginFeedbackInterface o_DMXUniverseFeedbackInterface = getDMXPluggedInUniverse(p_DMXHardwarePluginInterface);
			if(o_DMXUniverseFeedbackInterface==null) return false;
			o_SendBytes=getByteCode_WriteValueSingle(p_ChangedAddress, p_AllValues);
			if(o_SendBytes==null) return false;
		}
	
		ExpectedAnswer o_ExpectedAnswer;
		synchronized(m_SyncAnswerMessage) {
			o_ExpectedAnswer = new ExpectedAnswer(ExpectedAnswer.REQUEST_WRITEVALUE, 1, (byte)0x47, 1);
			m_ExpectedAnswers.add(o_ExpectedAnswer);
		}
		long longTimeUsed;
		try {
			synchronized(m_RequestWait) {
				o_CommSerialPortConnection.write(o_SendBytes);
				o_RequestTimeOut.start();
				while((o_ExpectedAnswer.getAnswerStatus()==ExpectedAnswer.ANSWER_UNREADY)) {
					long longWaitTime = REQUESTTIMEOUT;
					while((longWaitTime>0)&&(o_ExpectedAnswer.getAnswerStatus()==ExpectedAnswer.ANSWER_UNREADY)) {
						long longWaitStart = System.nanoTime()/1000000;
						m_RequestWait.wait(longWaitTime);
						longWaitTime-=(System.nanoTime()/1000000-longWaitStart);
					}
					if(o_RequestTimeOut.isTimedOut(REQUESTTIMEOUT))
						break;
				}
				longTimeUsed=o_RequestTimeOut.stop(); o_RequestTimeOut.close();
			}
		} catch (InterruptedException e) {
			return false;
		}
		if(longTimeUsed>=REQUESTTIMEOUT)
			boolError=true;
		// The padding runs before the timeout check, so it applies to successful and failed
		// exchanges alike.
		if(longTimeUsed<6) {
			try{Thread.sleep(6-longTimeUsed);}catch (Exception e_Wait) {}
		}
		if(boolError) {
			synchronized(m_SyncAnswerMessage) {
				m_ExpectedAnswers.remove(o_ExpectedAnswer);
			}
			fireWriteValuesFailed(this,952,"Write Values timeout");
			return false;
		}
		return parseAnswer_WriteValueSingle(o_ExpectedAnswer	, p_DMXHardwarePluginInterface, p_ChangedAddress, p_AllValues);
	}
	/**
	 * Addresses outside 0 to 511 yield null, which makes the request return false. Address and
	 * value are zero-padded to three digits by prefixing "000" and keeping the last three
	 * characters: address 7 and value 128 give "C007L128", eight bytes.
	 */
	private CommSerialPortConnection.ByteArray_Write getByteCode_WriteValueSingle(int p_Address, int[] p_AllValuesWrite) {
		if(p_Address<ADDRESS_FIRST) return null; if(p_Address>ADDRESS_LAST) return null;
		
		String stringAddress="000"+String.valueOf(p_Address);
		stringAddress=stringAddress.substring(stringAddress.length()-3,stringAddress.length());
		String stringValue="000"+String.valueOf(p_AllValuesWrite[p_Address]);
		stringValue=stringValue.substring(stringValue.length()-3, stringValue.length());
		String stringWrite="C"+stringAddress+"L"+stringValue;
		
		try {
			CommSerialPortConnection.ByteArray_Write o_ByteArray_Write=CommSerialPortConnection.getByteArrayWrite(stringWrite.length());
			byte[] o_ByteCode=o_ByteArray_Write.getByteArray();
			// The byte count equals the string length because the charset encodes each character
			// as one byte.
			System.arraycopy(stringWrite.getBytes(s_Charset), 0, o_ByteCode,0,stringWrite.length());
			return o_ByteArray_Write;
		}
		catch(Exception e_Command) {
			return null;
		}
	}
	/**
	 * On OK only the single address in the mirror is updated, and the universe receives the whole
	 * mirror array; a missing or non-OK answer is reported to the universe with code 951.
	 */
	private boolean parseAnswer_WriteValueSingle(ExpectedAnswer p_ExpectedAnswer, DMXHardwarePluginInterface p_DMXHardwarePluginInterface, int p_Address, int[] p_AllValues) {
		ExpectedAnswer o_ExpectedAnswer;
		synchronized(m_SyncAnswerMessage) {
			o_ExpectedAnswer=p_ExpectedAnswer;
		}
		if(o_ExpectedAnswer==null || o_ExpectedAnswer.getAnswerStatus()!=ExpectedAnswer.ANSWER_OK){
			fireWriteValuesFailed(p_DMXHardwarePluginInterface, 951, "<html>Wrong Hardware Answer<br> (request WriteValues) -> <br></html>");
			return false;
		}
		m_ArrayPluginValues[p_Address]=p_AllValues[p_Address];
		fireWriteValuesSuccess(p_DMXHardwarePluginInterface,m_ArrayPluginValues);
		return true;
	}
	// Write Some------------------------------------------------------------------------------------------------------------------------
	public boolean requestWriteValuesMultiple(DMXHardwarePluginInterface p_DMXHardwarePluginInterface, int p_StartAddress, int p_EndAddress, int[] p_AllValues) {
		if(p_DMXHardwarePluginInterface==null) return false;
		if(p_EndAddress-p_StartAddress>255) return false;
		boolean boolError=false;
		RequestTimeOut o_RequestTimeOut = getPool_RequestTimeOut();
		CommSerialPortConnection o_CommSerialPortConnection;
		CommSerialPortConnection.ByteArray_Write o_SendBytes;
		synchronized(m_SyncRequest) {
			o_CommSerialPortConnection=m_CommSerialPortConnection;
			if(o_CommSerialPortConnection==null) return false;
			DMXHardwarePluginFeedbackInterface o_DMXUniverseFeedbackInterface = getDMXPluggedInUniverse(p_DMXHardwarePluginInterface);
			if(o_DMXUniverseFeedbackInterface==null) return false;
			o_SendBytes=getByteCode_WriteValuesMultiple(p_StartAddress, p_EndAddress, p_AllValues);
			if(o_SendBytes==null) return false;
		}
			
		ExpectedAnswer o_ExpectedAnswer;
		synchronized(m_SyncAnswerMessage) {
			o_ExpectedAnswer = new ExpectedAnswer(ExpectedAnswer.REQUEST_WRITEMULTIPLEVALUES, 1, (byte)0x47, 1);
			m_ExpectedAnswers.add(o_ExpectedAnswer);
		}
		long longTimeUsed;
		try {
			synchronized(m_RequestWait) {
				o_CommSerialPortConnection.write(o_SendBytes);
				
				o_RequestTimeOut.start();
				while((o_ExpectedAnswer.getAnswerStatus()==ExpectedAnswer.ANSWER_UNREADY)) {
					long longWaitTime = REQUESTTIMEOUT;
					while((longWaitTime>0)&&(o_ExpectedAnswer.getAnswerStatus()==ExpectedAnswer.ANSWER_UNREADY)) {
						long longWaitStart = System.nanoTime()/1000000;
						m_RequestWait.wait(longWaitTime);
						longWaitTime-=(System.nanoTime()/1000000-longWaitStart);
					}
					if(o_RequestTimeOut.isTimedOut(REQUESTTIMEOUT))
						break;
				}

				longTimeUsed=o_RequestTimeOut.stop(); o_RequestTimeOut.close();
			}
		} catch (InterruptedException e) {
			return false;
		}
		if(longTimeUsed>=REQUESTTIMEOUT)
			boolError=true;
		if(longTimeUsed<6) {
			try{Thread.sleep(6-longTimeUsed);}catch (Exception e_Wait) {}
		}
		if(boolError) {
			synchronized(m_SyncAnswerMessage) {
				m_ExpectedAnswers.remove(o_ExpectedAnswer);
			}
			fireWriteValuesFailed(this,952,"Write Values multiple timeout");
			return false;
		}
		return parseAnswer_WriteValuesMultiple(o_ExpectedAnswer, p_DMXHardwarePluginInterface, p_StartAddress, p_EndAddress, p_AllValues);
	}
	/**
	 * Binary telegram of 4 + count bytes: a 0xFF header, the start address low byte then high
	 * byte, the count's low byte, then one byte per value clamped to 0 to 255. Example: start 300
	 * (0x012C) with values -4, 100, 300 gives FF 2C 01 03 00 64 FF, seven bytes.
	 */
	private CommSerialPortConnection.ByteArray_Write getByteCode_WriteValuesMultiple(int p_StartAddress, int p_EndAddress, int[] p_AllValuesWrite) {
		int intAddressCount = p_EndAddress-p_StartAddress+1;
		
		CommSerialPortConnection.ByteArray_Write o_ByteArray_Write = CommSerialPortConnection.getByteArrayWrite(4+intAddressCount);
		byte[] o_ByteCode = o_ByteArray_Write.getByteArray();
		o_ByteCode[0]=(byte)0xFF;																			// 0
		o_ByteCode[1]=(byte)(p_StartAddress & 0xFF);												// 1
		o_ByteCode[2]=(byte)((p_StartAddress >> 8) & 0xFF);										// 2
		o_ByteCode[3]=(byte)(intAddressCount & 0xFF);												// 3
		int intValue;
		for(int intAddress=0; intAddress<intAddressCount; intAddress++) {
			intValue=p_AllValuesWrite[p_StartAddress+intAddress];									// 4
			if(intValue<0)
				intValue=0;
			if(intValue>255)
				intValue=255;
			o_ByteCode[4+intAddress]=(byte)(intValue & 0xFF);
		}
		return o_ByteArray_Write;
	}
	/**
	 * On OK copies exactly the sent range from the caller's values into the mirror, then reports
	 * the full mirror to the universe.
	 */
	private boolean parseAnswer_WriteValuesMultiple(ExpectedAnswer p_ExpectedAnswer, DMXHardwarePluginInterface p_DMXHardwarePluginInterface, int p_StartAddress, int p_EndAddress, int[] p_AllValues) {
		ExpectedAnswer o_ExpectedAnswer;
		synchronized(m_SyncAnswerMessage) {
			o_ExpectedAnswer = p_ExpectedAnswer;
		}
		if(o_ExpectedAnswer==null || o_ExpectedAnswer.getAnswerStatus()!=ExpectedAnswer.ANSWER_OK){
			fireWriteValuesFailed(p_DMXHardwarePluginInterface, 951, "<html>Wrong Hardware Answer<br> (request WriteValues) -> <br></html>");
			return false;
		}
		int intAddressCount=p_EndAddress-p_StartAddress+1;
		System.arraycopy(p_AllValues, p_StartAddress,m_ArrayPluginValues, p_StartAddress, intAddressCount);
		fireWriteValuesSuccess(p_DMXHardwarePluginInterface,m_ArrayPluginValues);
		return true;
	}
	/**
	 * Reports the error only to the plugged universe of the given plugin; unlike the check and
	 * info failures, it does not disconnect.
	 */
	private void fireWriteValuesFailed(DMXHardwarePluginInterface p_DMXHardwarePluginInterface, int p_ExceptionType, String p_Remark) {
		if(p_DMXHardwarePluginInterface==null) return;
		if(m_DebugOn || m_DebugFailureOn)System.out.println(getClass().getSimpleName()+" DMXOutput: "+p_DMXHardwarePluginInterface.getDMXPluginInfo()+" fireWriteValuesFailed");
		DMXHardwarePluginFeedbackInterface o_DMXUniverseFeedbackInterface;
		synchronized (m_SyncDMXPlugins) {
			o_DMXUniverseFeedbackInterface = p_DMXHardwarePluginInterface.getDMXPluggedInUniverse();
		}
		if(o_DMXUniverseFeedbackInterface==null) return;
		o_DMXUniverseFeedbackInterface.eventPluginException(this, p_DMXHardwarePluginInterface, p_ExceptionType, p_Remark);
	}
	/**
	 * The universe receives the mirror array itself, not a copy.
	 */
	private void fireWriteValuesSuccess(DMXHardwarePluginInterface p_DMXHardwarePluginInterface, int[] p_AllInterfaceValues) {
		if(p_DMXHardwarePluginInterface==null) return;
		DMXHardwarePluginFeedbackInterface o_DMXUniverseFeedbackInterface;
		synchronized (m_SyncDMXPlugins) {
			o_DMXUniverseFeedbackInterface = p_DMXHardwarePluginInterface.getDMXPluggedInUniverse();
		}
		if(o_DMXUniverseFeedbackInterface==null) return;
		o_DMXUniverseFeedbackInterface.eventPluginWriteValues(this,p_DMXHardwarePluginInterface,p_AllInterfaceValues);
		if(m_DebugOn)System.out.println(getClass().getSimpleName()+" DMXOutput: "+p_DMXHardwarePluginInterface.getDMXPluginInfo()+" fireWriteValuesSuccess");
	}
	// Read All-----------------------------------------------------------------------------------------------------------------------
	public boolean requestReadValues(DMXHardwarePluginInterface p_DMXHardwarePluginInterface, ArrayList<Integer> p_Addresses) {
		if(p_DMXHardwarePluginInterface==null) return false;
		int intAddressCount=p_Addresses.size();
		if(intAddressCount<=0) return true;
		if(m_CommSerialPortConnection==null) return false;
		// Message to which plugin?
		DMXHardwarePluginFeedbackInterface o_DMXUniverseFeedbackInterface = getDMXPluggedInUniverse(p_DMXHardwarePluginInterface);
		if(o_DMXUniverseFeedbackInterface==null) return false;
		// Which message?
		
		if(intAddressCount==1){ // 1 Value
			if(m_DebugOn)System.out.println("DMX4All_MiniUSBDMXInterface requestReadValues single value");
			return requestReadValueSingle(p_DMXHardwarePluginInterface, p_Addresses.get(0));
		}
		if(m_DebugOn)System.out.println("DMX4All_MiniUSBDMXInterface requestReadValues multiple values");
		// Multi Values
		int intTemp=0,intTelegram=0;
		int intHighestAddress=p_Addresses.get(p_Addresses.size()-1);
		int intLowestAddress=p_Addresses.get(0);
		if(intLowestAddress<ADDRESS_FIRST) intLowestAddress=ADDRESS_FIRST; if(intLowestAddress>ADDRESS_LAST) intLowestAddress=ADDRESS_LAST;
		if(intHighestAddress<ADDRESS_FIRST) intHighestAddress=ADDRESS_FIRST; if(intHighestAddress>ADDRESS_LAST) intHighestAddress=ADDRESS_LAST;
		if(intHighestAddress<intLowestAddress) {intTemp=intLowestAddress;	intLowestAddress=intHighestAddress;	intHighestAddress=intTemp;}
		intAddressCount=intHighestAddress-intLowestAddress+1;
		int intStartAddress			=-1,
				intEndAddress			=-1,
				intTelegramCount		=-1,
				intMaxTelegramSize	=254-4;
		// Example 0 to 511: 512 is above 502, so three telegrams: 0 to 250, 251 to 501, and 502 to
		// 511. A span of exactly 252 goes out as one telegram, which requestReadValuesMultiple
		// still accepts.
		if(intAddressCount>(intMaxTelegramSize+1)*2) 		// High distance between changed values
		{intTelegramCount=3;	intStartAddress=intLowestAddress;	intEndAddress=intStartAddress+intMaxTelegramSize;}					
		else if(intAddressCount>252) 						// middle distance between changed values
		{intTelegramCount=2;	intStartAddress=intLowestAddress;	intEndAddress=intStartAddress+intMaxTelegramSize;}
		else																						// low distance between changed values
		{intTelegramCount=1;	intStartAddress=intLowestAddress;	intEndAddress=intHighestAddress;}
		// Parse and Send
		for(intTelegram=0; intTelegram<intTelegramCount; intTelegram++) {
			// The last telegram is cut back to the highest address.
			if(intEndAddress>intHighestAddress)
				intEndAddress=intHighestAddress;
			
			// Stops at the first failed telegram; values from earlier telegrams are already in the
			// mirror.
			if(!requestReadValuesMultiple(p_DMXHardwarePluginInterface,intStartAddress,intEndAddress))
				return false;
			intStartAddress=intEndAddress+1;
			intEndAddress=intStartAddress+intMaxTelegramSize;
		}
		return true;
	}
	/**
	 * Sends "C" plus a three-digit address plus "?" and expects exactly four bytes, three digits
	 * and the 0x47 terminator; the digits become the mirrored value. There is no 6 ms padding on
	 * this path.
	 */
	public boolean requestReadValueSingle(DMXHardwarePluginInterface p_DMXHardwarePluginInterface, int p_Address) {
		if(p_DMXHardwarePluginInterface==null) return false;
		boolean boolError=false;
		RequestTimeOut o_RequestTimeOut = getPool_RequestTimeOut();
		CommSerialPortConnection o_CommSerialPortConnection;
		CommSerialPortConnection.ByteArray_Write o_SendBytes;
		
		synchronized(m_SyncRequest) {
			o_CommSerialPortConnection=m_CommSerialPortConnection;
			if(o_CommSerialPortConnection==null) return false;
			DMXHardwarePluginFeedbackInterface o_DMXUniverseFeedbackInterface = getDMXPluggedInUniverse(p_DMXHardwarePluginInterface);
			if(o_DMXUniverseFeedbackInterface==null) return false;
			if(getDMXPluggedInUniverse(p_DMXHardwarePluginInterface)==null) return false;
			o_SendBytes=getByteCode_ReadValueSingle(p_Address);
			if(o_SendBytes==null) return false;
		}
			
		ExpectedAnswer o_ExpectedAnswer;
		synchronized(m_SyncAnswerMessage) {
			// Length 4 means the three value digits plus the terminator; only the fourth byte is
			// compared with 0x47.
			o_ExpectedAnswer = new ExpectedAnswer(ExpectedAnswer.REQUEST_READVALUE, 4, (byte)0x47, 1);
			m_ExpectedAnswers.add(o_ExpectedAnswer);
		}
		long longTimeUsed;
		try {
			synchronized(m_RequestWait) {
				o_CommSerialPortConnection.write(o_SendBytes);
				
				o_RequestTimeOut.start();
				while((o_ExpectedAnswer.getAnswerStatus()==ExpectedAnswer.ANSWER_UNREADY)) {
					long longWaitTime = REQUESTTIMEOUT;
					while((longWaitTime>0)&&(o_ExpectedAnswer.getAnswerStatus()==ExpectedAnswer.ANSWER_UNREADY)) {
						long longWaitStart = System.nanoTime()/1000000;
						m_RequestWait.wait(longWaitTime);
						longWaitTime-=(System.nanoTime()/1000000-longWaitStart);
					}
					if(o_RequestTimeOut.isTimedOut(REQUESTTIMEOUT))
						break;
				}

				longTimeUsed=o_RequestTimeOut.stop(); o_RequestTimeOut.close();
			}
		} catch (InterruptedException e) {
			return false;
		}
		if(longTimeUsed>=REQUESTTIMEOUT)
			boolError=true;
		if(boolError) {
			synchronized(m_SyncAnswerMessage) {
				m_ExpectedAnswers.remove(o_ExpectedAnswer);
			}
			fireWriteValuesFailed(this,952,"Write Values timeout");
			return false;
		}
		return parseAnswer_ReadSingle(o_ExpectedAnswer,p_DMXHardwarePluginInterface,p_Address);
	}
	/**
	 * Zero-pads like the write telegram: address 42 gives "C042?", five bytes. No range check is
	 * made here.
	 */
	private CommSerialPortConnection.ByteArray_Write getByteCode_ReadValueSingle(int p_Address) {
		String stringAddress="000"+String.valueOf(p_Address);
		stringAddress=stringAddress.substring(stringAddress.length()-3,stringAddress.length());
		
		String stringWrite="C"+stringAddress+"?";
		CommSerialPortConnection.ByteArray_Write o_ByteArray_Write=CommSerialPortConnection.getByteArrayWrite(stringWrite.length());
		byte[] o_ByteCode=o_ByteArray_Write.getByteArray();
		try {
			System.arraycopy(stringWrite.getBytes(s_Charset), 0, o_ByteCode,0,stringWrite.length());
		}
		catch(Exception e_Command) {
			return null;
		}
		return o_ByteArray_Write;
	}
	/**
	 * The first three characters are parsed as a decimal number: the reply "128G" stores 128 at
	 * the address. Non-digits, or an address outside the mirror, are caught and reported with 951.
	 */
	private boolean parseAnswer_ReadSingle(ExpectedAnswer p_ExpectedAnswer, DMXHardwarePluginInterface p_DMXHardwarePluginInterface, int p_Address) {
		ExpectedAnswer o_ExpectedAnswer;
		synchronized(m_SyncAnswerMessage) {
			o_ExpectedAnswer = p_ExpectedAnswer;
		}
		if(o_ExpectedAnswer==null || o_ExpectedAnswer.getAnswerStatus()!=ExpectedAnswer.ANSWER_OK){
			fireReadValuesFailed(p_DMXHardwarePluginInterface, 951, "<html>Wrong Hardware Answer<br> (request ReadValues)<br></html>");
			return false;
		}
		String stringAnswer=o_ExpectedAnswer.getAnswerString(); // three digit value followed by G
		int intValueInterface;
		try {
			intValueInterface=Integer.valueOf(stringAnswer.substring(0,3));
			m_ArrayPluginValues[p_Address]=intValueInterface;
		}
		catch (Exception e_ParsingInt) {
			fireReadValuesFailed(p_DMXHardwarePluginInterface, 951
					, "<html>Wrong Value in parseAnswer_ReadSingle<br> (requestReadValueSingle)<br></html>");
			return false;
		}
		fireReadValuesSuccess(this,m_ArrayPluginValues);
		return true;
	}
	
	// Read Some------------------------------------------------------------------------------------------------------------------------
	public boolean requestReadValuesMultiple(DMXHardwarePluginInterface p_DMXHardwarePluginInterface, int p_StartAddress, int p_EndAddress) {
		if(p_DMXHardwarePluginInterface==null) return false;
		int intAddressesCount = p_EndAddress-p_StartAddress+1;
		if(intAddressesCount>252) return false;
		boolean boolError=false;
		RequestTimeOut o_RequestTimeOut = getPool_RequestTimeOut();
		CommSerialPortConnection o_CommSerialPortConnection;
		CommSerialPortConnection.ByteArray_Write o_SendBytes;
		synchronized(m_SyncRequest) {
			o_CommSerialPortConnection=m_CommSerialPortConnection;
			if(o_CommSerialPortConnection==null) return false;
			o_SendBytes=getByteCode_ReadValuesMultiple(p_StartAddress, p_EndAddress);
			if(o_SendBytes==null) return false;
		}
			
		ExpectedAnswer o_ExpectedAnswer;
		synchronized(m_SyncAnswerMessage) {
			o_ExpectedAnswer = new ExpectedAnswer(ExpectedAnswer.REQUEST_READMULTIPLEVALUES, intAddressesCount+1, (byte)0x47, 1);
			m_ExpectedAnswers.add(o_ExpectedAnswer);
		}
		long longTimeUsed;
		try {
			synchronized(m_RequestWait) {
				o_CommSerialPortConnection.write(o_SendBytes);
				
				o_RequestTimeOut.start();
				while((o_ExpectedAnswer.getAnswerStatus()==ExpectedAnswer.ANSWER_UNREADY)) {
					long longWaitTime = REQUESTTIMEOUT;
					while((longWaitTime>0)&&(o_ExpectedAnswer.getAnswerStatus()==ExpectedAnswer.ANSWER_UNREADY)) {
						long longWaitStart = System.nanoTime()/1000000;
						m_RequestWait.wait(longWaitTime);
						longWaitTime-=(System.nanoTime()/1000000-longWaitStart);
					}
					if(o_RequestTimeOut.isTimedOut(REQUESTTIMEOUT))
						break;
				}

				longTimeUsed=o_RequestTimeOut.stop(); o_RequestTimeOut.close();
			}
		} catch (InterruptedException e) {
			return false;
		}
		if(longTimeUsed>=REQUESTTIMEOUT)
			boolError=true;
		if(boolError) {
			synchronized(m_SyncAnswerMessage) {
				m_ExpectedAnswers.remove(o_ExpectedAnswer);
			}
			fireWriteValuesFailed(this,952,"Write Values timeout");
			return false;
		}
		return parseAnswer_ReadValuesMultiple(o_ExpectedAnswer, p_DMXHardwarePluginInterface, p_StartAddress, p_EndAddress);
	}
	
	/**
	 * A four-byte telegram: a 0xFE header, the start address low byte then high byte, and the
	 * count's low byte; it carries no values.
	 */
	private CommSerialPortConnection.ByteArray_Write getByteCode_ReadValuesMultiple(int p_StartAddress, int p_EndAddress) {
		CommSerialPortConnection.ByteArray_Write o_ByteArray_Write=CommSerialPortConnection.getByteArrayWrite(4);
		byte[] o_ByteCode=o_ByteArray_Write.getByteArray();
		
		int intAddressCount = p_EndAddress-p_StartAddress+1;
		o_ByteCode[0]=(byte)0xFE;																		// 0
		o_ByteCode[1]=(byte)(p_StartAddress & 0xFF);											// 1
		o_ByteCode[2]=(byte)((p_StartAddress >> 8) & 0xFF);									// 2
		o_ByteCode[3]=(byte)(intAddressCount & 0xFF);											// 3
		return o_ByteArray_Write;
	}
	
	/**
	 * Each data byte is masked with 0xff to turn Java's signed byte into 0 to 255: a received 0xFF
	 * (-1 as byte) is stored as 255. Byte i goes to address start + i.
	 */
	private boolean parseAnswer_ReadValuesMultiple(ExpectedAnswer p_ExpectedAnswer, DMXHardwarePluginInterface p_DMXHardwarePluginInterface, int p_StartAddress, int p_EndAddress) {
		// Parse Answer in plug - value array mapping
		ExpectedAnswer o_ExpectedAnswer;
		synchronized(m_SyncAnswerMessage) {
			o_ExpectedAnswer = p_ExpectedAnswer;
		}
		if(o_ExpectedAnswer==null || o_ExpectedAnswer.getAnswerStatus()!=ExpectedAnswer.ANSWER_OK) {
			fireReadValuesFailed(p_DMXHardwarePluginInterface, 951, "<html>Wrong Hardware Answer<br> (request ReadValues) -> <br></html>");
			return false;
		}
		ArrayList<Byte> o_ArrayListData=o_ExpectedAnswer.getAnswerArrayListBytes();
		int intValueInterface;
		for(int intValue=0; intValue< o_ArrayListData.size()-1 ; intValue++) {// -1 skips the trailing G
			if(o_ArrayListData.get(intValue)!=null)
				intValueInterface=o_ArrayListData.get(intValue) & 0xff;
			else
				intValueInterface=0;
			m_ArrayPluginValues[p_StartAddress+intValue]=intValueInterface;
		}
		
		fireReadValuesSuccess(this,m_ArrayPluginValues);
		return true;
	}
	/**
	 * Like the write failure, this notifies only the plugged universe and leaves the connection
	 * open.
	 */
	private void fireReadValuesFailed(DMXHardwarePluginInterface p_DMXHardwarePluginInterface, int p_ExceptionType, String p_Remark) {
		if(p_DMXHardwarePluginInterface==null) return;
		if(m_DebugOn || m_DebugFailureOn)System.out.println(getClass().getSimpleName()+" DMXPlugin: "+p_DMXHardwarePluginInterface.getDMXPluginInfo()+" fireReadValuesFailed -> disconnect");
		DMXHardwarePluginFeedbackInterface o_DMXUniverseFeedbackInterface;
		synchronized (m_SyncDMXPlugins) {
			o_DMXUniverseFeedbackInterface = p_DMXHardwarePluginInterface.getDMXPluggedInUniverse();
		}
		if(o_DMXUniverseFeedbackInterface==null) return;
		o_DMXUniverseFeedbackInterface.eventPluginException(this, p_DMXHardwarePluginInterface, p_ExceptionType, p_Remark);
	}
	/**
	 * Passes the whole mirror array to the universe.
	 */
	private void fireReadValuesSuccess(DMXHardwarePluginInterface p_DMXHardwarePluginInterface, int[] p_ArrayValues){
		if(p_DMXHardwarePluginInterface==null) return;
		DMXHardwarePluginFeedbackInterface o_DMXUniverseFeedbackInterface;
		synchronized (m_SyncDMXPlugins) {
			o_DMXUniverseFeedbackInterface = p_DMXHardwarePluginInterface.getDMXPluggedInUniverse();
		}
		if(o_DMXUniverseFeedbackInterface==null) return;
		o_DMXUniverseFeedbackInterface.eventPluginReadValues(this, p_DMXHardwarePluginInterface, p_ArrayValues);
		if(m_DebugOn)System.out.println(getClass().getSimpleName()+" DMXPlugin: "+p_DMXHardwarePluginInterface.getDMXPluginInfo()+" fireReadValuesSuccess");
	}
	/**
	 * Listeners are called from a snapshot taken under the lock; the plugged universe is then
	 * looked up under the plugin lock and told the same status.
	 */
	private void fireConnectionStatus(int p_ConnectionStatus, String p_Remark) {
		ArrayList<DMXHardwareFeedbackInterface> o_DMXHardwareFeedbackInterfaces;
		synchronized (m_SyncHardwareFeedbackInterface) {
			if(this.m_DMXHardwareFeedbackInterfaces==null) return;
			if(this.m_DMXHardwareFeedbackInterfaces.size()<=0) return;
			o_DMXHardwareFeedbackInterfaces = new ArrayList<DMXHardwareFeedbackInterface>(this.m_DMXHardwareFeedbackInterfaces.size());
			o_DMXHardwareFeedbackInterfaces.addAll(m_DMXHardwareFeedbackInterfaces);
		}
			DMXHardwareFeedbackInterface o_DMXHardwareFeedbackInterface;
			for(int intInterface=0;intInterface< o_DMXHardwareFeedbackInterfaces.size();intInterface++){
				o_DMXHardwareFeedbackInterface=o_DMXHardwareFeedbackInterfaces.get(intInterface);
				o_DMXHardwareFeedbackInterface.eventHardwareConnectionStatus(this, this,p_ConnectionStatus, p_Remark);
			}
		o_DMXHardwareFeedbackInterfaces.clear();
		DMXHardwarePluginFeedbackInterface o_DMXUniverseFeedbackInterface;
		synchronized (m_SyncDMXPlugins) {
			o_DMXUniverseFeedbackInterface = getDMXPluggedInUniverse(this);
		}
		if(o_DMXUniverseFeedbackInterface!=null)o_DMXUniverseFeedbackInterface.eventPluginConnectionStatus(this, this, p_ConnectionStatus, p_Remark);
	}
	/**
	 * Tells every listener in the snapshot which universe the plugin left and which it joined;
	 * either may be null.
	 */
	private void firePlugStatus(DMXHardwarePluginInterface p_DMXHardwarePluginInterface, DMXHardwarePluginFeedbackInterface p_OldDMXUniverseFeedbackInterface, DMXHardwarePluginFeedbackInterface p_NewDMXUniverseFeedbackInterface) {
		ArrayList<DMXHardwareFeedbackInterface> o_DMXHardwareFeedbackInterfaces;
		synchronized (m_SyncHardwareFeedbackInterface) {
			if(this.m_DMXHardwareFeedbackInterfaces==null) return;
			if(this.m_DMXHardwareFeedbackInterfaces.size()<=0) return;
			o_DMXHardwareFeedbackInterfaces = new ArrayList<DMXHardwareFeedbackInterface>(this.m_DMXHardwareFeedbackInterfaces.size());
			o_DMXHardwareFeedbackInterfaces.addAll(m_DMXHardwareFeedbackInterfaces);
		}
			DMXHardwareFeedbackInterface o_DMXHardwareFeedbackInterface;
			for(int intInterface=0;intInterface< o_DMXHardwareFeedbackInterfaces.size();intInterface++){
				o_DMXHardwareFeedbackInterface=o_DMXHardwareFeedbackInterfaces.get(intInterface);
				o_DMXHardwareFeedbackInterface.eventHardwarePlugin(this, p_DMXHardwarePluginInterface, p_OldDMXUniverseFeedbackInterface, p_NewDMXUniverseFeedbackInterface);
			}
		o_DMXHardwareFeedbackInterfaces.clear();
	}
	
	/**
	 * Reached through propertyChanged; passes the changed plugin to each listener in the snapshot.
	 */
	private void fireHardwareInterfacePluginChanged(DMXHardwarePluginInterface p_DMXHardwarePluginInterface) {
		ArrayList<DMXHardwareFeedbackInterface> o_DMXHardwareFeedbackInterfaces;
		synchronized (m_SyncHardwareFeedbackInterface) {
			if(this.m_DMXHardwareFeedbackInterfaces==null) return;
			if(this.m_DMXHardwareFeedbackInterfaces.size()<=0) return;
			o_DMXHardwareFeedbackInterfaces = new ArrayList<DMXHardwareFeedbackInterface>(this.m_DMXHardwareFeedbackInterfaces.size());
			o_DMXHardwareFeedbackInterfaces.addAll(m_DMXHardwareFeedbackInterfaces);
		}
			DMXHardwareFeedbackInterface o_DMXHardwareFeedbackInterface;
			for(int intInterface=0;intInterface< o_DMXHardwareFeedbackInterfaces.size();intInterface++){
				o_DMXHardwareFeedbackInterface=o_DMXHardwareFeedbackInterfaces.get(intInterface);
				o_DMXHardwareFeedbackInterface.eventHardwarePluginChanged(this, p_DMXHardwarePluginInterface);
			}
		o_DMXHardwareFeedbackInterfaces.clear();
	}
	/**
	 * Listeners get the exception first, then the plugged universe gets it with a null plugin
	 * argument.
	 */
	private void fireException(int p_ExceptionType, String p_ExceptionExplanation )	{
		ArrayList<DMXHardwareFeedbackInterface> o_DMXHardwareFeedbackInterfaces;
		synchronized (m_SyncHardwareFeedbackInterface) {
			if(this.m_DMXHardwareFeedbackInterfaces==null) return;
			if(this.m_DMXHardwareFeedbackInterfaces.size()<=0) return;
			o_DMXHardwareFeedbackInterfaces = new ArrayList<DMXHardwareFeedbackInterface>(this.m_DMXHardwareFeedbackInterfaces.size());
			o_DMXHardwareFeedbackInterfaces.addAll(m_DMXHardwareFeedbackInterfaces);
		}
			DMXHardwareFeedbackInterface o_DMXHardwareFeedbackInterface;
			for(int intInterface=0;intInterface< o_DMXHardwareFeedbackInterfaces.size();intInterface++){
				o_DMXHardwareFeedbackInterface=o_DMXHardwareFeedbackInterfaces.get(intInterface);
				o_DMXHardwareFeedbackInterface.eventHardwareException(this, p_ExceptionType, p_ExceptionExplanation);
			}

		o_DMXHardwareFeedbackInterfaces.clear();
		DMXHardwarePluginFeedbackInterface o_DMXUniverseFeedbackInterface;
		synchronized (m_SyncDMXPlugins) {
			o_DMXUniverseFeedbackInterface = getDMXPluggedInUniverse(this);
		}
		if(o_DMXUniverseFeedbackInterface!=null)o_DMXUniverseFeedbackInterface.eventPluginException(this, null, p_ExceptionType, p_ExceptionExplanation);
	}
	// Check Part-----------------------------------------------------------------------------------------------------------------------
	public void eventCommSerialPortConnection(int p_ConnectionStatus) {
		if(m_DebugOn) System.out.println("DMX4All_MiniUSBDMXInterface Comm Connection: "+p_ConnectionStatus);
		switch (p_ConnectionStatus) {
			case 0:{
				setConnectionStatus(2, getClass().getName()+" eventCommSerialPortConnection()");
				DMXHardwareInterface.s_ConnectedHardwareInterfaces.remove(this);
				break;
			}
			case 1:{
				DMXHardwareInterface.s_ConnectedHardwareInterfaces.add(this);
				setConnectionStatus(4, getClass().getName()+" eventCommSerialPortConnection()");
				break;
			}
		}
	}
	public void eventCommSerialPortComm(CommSerialPortEvent p_CommSerialPortEvent) {
		if(m_DebugOn) {
		}
	}
	/**
	 * The exception is cast to CommSerialPortException, so another type would throw
	 * ClassCastException here. The listed types, including the numeric ones, fire code 900 and
	 * disconnect; a port-disconnected exception fires 910 and disconnects; other types are only
	 * printed.
	 */
	public void eventCommSerialPortException(Exception p_Exception) {
		System.out.println("Comm Exception: "+p_Exception.toString());
		if(m_DebugOn)System.out.println("Comm Exception: "+p_Exception.toString());
		CommSerialPortException o_CommSerialPortException=(CommSerialPortException)p_Exception;
		switch (o_CommSerialPortException.getExceptionType()) {
			case CommSerialPortException.EXCEPTION_PORTNOTOPENED:
			case CommSerialPortException.EXCEPTION_WRITEFAILED:
			case 4:
			case 8:
			case 64: {
				fireException(900,"<html>CommPort Exception<br>"+o_CommSerialPortException.getMessage()+"</html>");
				disconnect();
				break;
			}
			case 32: {
				fireException(900,"<html>CommPort Exception<br>"+o_CommSerialPortException.getMessage()+"</html>");
				disconnect();
				break;
			}
			case CommSerialPortException.EXCEPTION_PORTDISCONNECTED: {
				fireException(910,"<html>CommPort Exception<br>"+o_CommSerialPortException.getMessage()+"</html>");
				disconnect();
				break;
			}
		}
	}
	/**
	 * Empty or null input is dropped before parsing.
	 */
	public void eventCommSerialPortDataReceived(byte[] p_InputBytes, int p_InputLength) {
		if(p_InputBytes==null) return;
		if(p_InputLength<=0) return;
		parseReceivedBytes(p_InputBytes,p_InputLength);
	}
	/**
	 * Feeds a received chunk to the pending answers in request order. Each answer consumes bytes
	 * from the current offset and returns the new offset. An unready answer has taken all the
	 * remaining bytes, so the loop ends and that answer waits for the next chunk. Example: two
	 * pending one-byte answers and the chunk "GG" complete the first at offset 0 and the second at
	 * offset 1.
	 */
	private void parseReceivedBytes(byte[] p_BytesReadenAll, int p_DataLength) {
		if(p_BytesReadenAll==null) return;
		if(p_DataLength<=0) return;
		// Hand the received bytes to the pending answers in request order
		int intByteOffset		=0;
		int intAnswerStatus	=ExpectedAnswer.ANSWER_UNREADY;
		while (intByteOffset<p_DataLength) {
			synchronized (m_SyncAnswerMessage) {
				if(m_ActualAnswer==null) {
					// With nothing pending, the rest of the chunk is discarded.
					if(m_ExpectedAnswers.size()<=0) return;
					m_ActualAnswer=m_ExpectedAnswers.get(0);
				}
				intByteOffset=m_ActualAnswer.parseBytes(p_BytesReadenAll, intByteOffset, p_DataLength);
				intAnswerStatus=m_ActualAnswer.getAnswerStatus();
			}
			if(intAnswerStatus==ExpectedAnswer.ANSWER_UNREADY)
				continue;
			// OK and wrong answers are both taken off the queue and the active slot is cleared;
			// the requester inspects the status itself after waking.
			synchronized (m_SyncAnswerMessage) {
				if(intAnswerStatus==ExpectedAnswer.ANSWER_WRONG){
					m_ExpectedAnswers.remove(m_ActualAnswer);
				}
				else if(intAnswerStatus==ExpectedAnswer.ANSWER_OK) {
					m_ExpectedAnswers.remove(m_ActualAnswer);
				}
				m_ActualAnswer=null;
			}
			// Notifies under the same lock the requesters wait on; every waiting requester wakes
			// and checks its own answer's status.
			synchronized(m_RequestWait) {m_RequestWait.notifyAll();}
		}
	}
	@Override
	public DMXHardwareInterface getDMXHardwareInterface() {
		return this;
	}
	@Override
	public String getDMXPluginInfo() {
		StringBuilder stringInfo = new StringBuilder();
		stringInfo.append(getPluginIndex()+1);
		stringInfo.append(") ");
		stringInfo.append("Output");
		return stringInfo.toString();
	}
	@Override
	public int getDMXPluginType() {
		return 0;
	}
	@Override
	public boolean changeDMXPluginType(int p_PlugInType) {
		// Not supported
		return false;
	}
	@Override
	public boolean requestDMXPlugConnection( DMXHardwarePluginFeedbackInterface p_DMXUniverseOutputFeedbackInterface) {
		return this.requestDMXPlugConnection( this, p_DMXUniverseOutputFeedbackInterface);
	}
	@Override
	public DMXHardwarePluginFeedbackInterface getDMXPluggedInUniverse() {
		return m_PluggedUniverse;
	}
	@Override
	public int[] getDMXPluginValues() {
		return getDMXPluginValues(this);
	}
	@Override
	public boolean requestWriteValues(ArrayList<Integer> p_ChangedAddresses, int[] p_AllValues) {
		return requestWriteValues( this,  p_ChangedAddresses,  p_AllValues);
	}
	@Override
	public boolean requestReadValues(ArrayList<Integer> p_Addresses) {
		return requestReadValues(this,p_Addresses);
	}
	@Override
	public DMXHardwarePluginInterface getDMXHardwarePlugin(int p_Index) {
		return this;
	}
	@Override
	public DMXHardwarePluginInterface getDMXHardwarePlugin_Output(int p_Index) {
		DMXHardwarePluginInterface o_DMXHardwarePluginInterface = getDMXHardwarePlugin(p_Index);
		if(o_DMXHardwarePluginInterface==null) return null;
		if(o_DMXHardwarePluginInterface.getDMXPluginType()==0)
			return o_DMXHardwarePluginInterface;
		return null;
	}
	@Override
	public DMXHardwarePluginInterface getDMXHardwarePlugin_Input(int p_Index) {
		DMXHardwarePluginInterface o_DMXHardwarePluginInterface = getDMXHardwarePlugin(p_Index);
		if(o_DMXHardwarePluginInterface==null) return null;
		if(o_DMXHardwarePluginInterface.getDMXPluginType()==1)
			return o_DMXHardwarePluginInterface;
		return null;
	}
	@Override
	public int getPluginIndex() {
		return 0;
	}
	@Override
	public void propertyChanged(DMXHardwarePluginFeedbackInterface p_DMXHardwarePluginFeedbackInterface) {
		fireHardwareInterfacePluginChanged(this);
	}
	@Override
	public boolean requestWriteMIDIMessage(byte[] p_MIDIBytes) {
		return false;
	}

	// Expectedanswer-----------------------------------------------------------------------------------------------------
	private class ExpectedAnswer
	{
		private int m_RequestType;
		private int m_ExpectedAnswerLength;
		private Byte m_LastByte;
		private int m_CountLastByte;
		/**
		 * Counts terminators across chunks in terminator mode, so a reply split over several
		 * receive calls keeps its count.
		 */
		private int m_LastByteOccured;
		/**
		 * 0 while still unready.
		 */
		private int m_AnswerStatus; // 1-ok 2-wrong
		private ArrayList<Byte> m_AnswerBytes;
		
		private static final int ANSWER_UNREADY = 0;
		private static final int ANSWER_OK = 1;
		private static final int ANSWER_WRONG = 2;
		
		private static  final int REQUEST_READVALUE=1;
		private static  final int REQUEST_WRITEVALUE=2;
		private static  final int REQUEST_READMULTIPLEVALUES=3;
		private static  final int REQUEST_WRITEMULTIPLEVALUES=6;
		private static  final int REQUEST_CHECKHARDWARE=20;
		private static  final int REQUEST_HARDWAREINFORMATION=10;
		
		public ExpectedAnswer(int p_RequestType, int p_ExpectedAnswerLength, byte p_LastByte, int p_CountLastByte)
		{
			this.m_RequestType=p_RequestType;
			this.m_ExpectedAnswerLength=p_ExpectedAnswerLength;
			this.m_LastByte=p_LastByte;
			this.m_CountLastByte=p_CountLastByte;
			this.m_AnswerStatus=ANSWER_UNREADY;
			m_LastByteOccured=0;
			this.m_AnswerBytes= new ArrayList<Byte>();
		}
		public void close() {
			if(m_AnswerBytes!=null)
				m_AnswerBytes.clear();
		}
		/**
		 * Returns the offset just past the bytes this answer took, so the caller hands the rest to
		 * the next answer. Example with length 4: a 2-byte chunk is stored whole and leaves the
		 * answer unready; a following 3-byte chunk supplies the 2 missing bytes, the fourth is
		 * checked against 0x47, and offset 2 comes back, leaving the third byte for the next
		 * answer.
		 */
		public int parseBytes(byte[] p_BytesReadenAll, int p_Offset, int p_DataLength) {
			int intBytesOffset=p_Offset;
			// By expected Bytenumber
			if(this.m_ExpectedAnswerLength==0)
			{
				this.m_AnswerStatus=this.ANSWER_OK;
			}
			else if(this.m_ExpectedAnswerLength>0)
			{
				byte o_Byte=0;
				// Fewer bytes left than still missing: take them all and stay unready.
				if((p_DataLength-p_Offset)<(this.m_ExpectedAnswerLength-this.m_AnswerBytes.size())) {
					for(int intByte=p_Offset; intByte<p_DataLength; intByte++)
					{
						o_Byte=p_BytesReadenAll[intByte];
						this.m_AnswerBytes.add(o_Byte);
						intBytesOffset++;
					}
					this.m_AnswerStatus=this.ANSWER_UNREADY;
				}
				else {
					int intMissingBytes=this.m_ExpectedAnswerLength-m_AnswerBytes.size();
					for(int intByte=0; intByte<intMissingBytes; intByte++)
					{
						o_Byte=p_BytesReadenAll[p_Offset+intByte];
						this.m_AnswerBytes.add(o_Byte);
						intBytesOffset++;
					}
					// Only the final byte of the fixed-length reply is compared with the
					// terminator; earlier bytes may have any value.
					if(m_LastByte!=null) {
						if(o_Byte==m_LastByte.byteValue())
							this.m_AnswerStatus=this.ANSWER_OK;
						else
							this.m_AnswerStatus=this.ANSWER_WRONG;
					}
					else
						this.m_AnswerStatus=this.ANSWER_OK;
				}
			}
			// By Last Byte value
			else
			{
				byte o_Byte=0;
				// Stops right after the required terminator, so bytes that follow in the same
				// chunk stay for the next pending answer.
				for(int intByte=p_Offset; intByte<p_DataLength; intByte++)
				{
					o_Byte=p_BytesReadenAll[intByte];
					this.m_AnswerBytes.add(o_Byte);
					intBytesOffset++;
					if(o_Byte== this.m_LastByte.byteValue())
					{
						this.m_LastByteOccured++;
						if(this.m_LastByteOccured==this.m_CountLastByte)
						{
							this.m_AnswerStatus=this.ANSWER_OK;
							return intBytesOffset;
						}
					}
				}
				this.m_AnswerStatus=this.ANSWER_UNREADY;
			}
			return intBytesOffset;
		}
		public int getAnswerStatus(){
			return this.m_AnswerStatus;
		}
		public int getRequestType(){
			return this.m_RequestType;
		}
		/**
		 * Decodes every collected byte, terminator included, with the single-byte charset.
		 */
		public String getAnswerString () {
			byte[] byteArray = new byte[m_AnswerBytes.size()];
			for (int intByte=0; intByte<m_AnswerBytes.size(); intByte++) {
				byteArray[intByte]=m_AnswerBytes.get(intByte).byteValue();
			}
			return new String(byteArray,s_Charset);
		}
		/**
		 * Newlines become line breaks and the text is centred inside an HTML wrapper for display.
		 */
		public String getAnswerStringHTML(){
			String stringAnswer=getAnswerString();
			stringAnswer=stringAnswer.replaceAll("\n", "<br>");
			
			stringAnswer="<html><center>"+stringAnswer+"</center></html>";
			return stringAnswer;
		}
		/**
		 * Returns the internal list itself, terminator included.
		 */
		public ArrayList<Byte> getAnswerArrayListBytes(){
			return this.m_AnswerBytes;
		}
	}
	// Request Timeouts Pool--------------------------------------------------------------------------------------------------------------------------
	public final static int REQUESTTIMEOUT = 10000;
	
	/** Serializes the requests sent to the comm port */
	private final Object m_SyncRequest = new Object();
	/**
	 * Guards m_ExpectedAnswers and m_ActualAnswer between the requesting threads and
	 * parseReceivedBytes.
	 */
	private final Object m_SyncAnswerMessage = new Object();
	/** Wait object, notified whenever a pending answer is finished */
	private final Object m_RequestWait = new Object();
	/** Synchronizes the registered hardware feedback interfaces */
	private final Object m_SyncHardwareFeedbackInterface = new Object();
	/**
	 * Guards the lookup of the plugged universe in the fire methods and its assignment in
	 * requestDMXPlugConnection.
	 */
	private final Object m_SyncDMXPlugins = new Object();
	
	/**
	 * A stack of reusable timeout objects shared by all instances; getPool_RequestTimeOut takes
	 * from the end and close() pushes back onto it.
	 */
	public static ArrayList<RequestTimeOut> s_RequestTimeOuts = new ArrayList<RequestTimeOut>();
	public static final Object s_SyncRequestTimeOuts = new Object();
	/** Returns a pooled request timeout object, or a new one if the pool is empty */
	public static RequestTimeOut getPool_RequestTimeOut(){
		synchronized (s_SyncRequestTimeOuts) {
			if(s_RequestTimeOuts.size()<=0)
				return new RequestTimeOut();
			RequestTimeOut o_RequestTimeOut = s_RequestTimeOuts.get(s_RequestTimeOuts.size()-1);
			s_RequestTimeOuts.remove(s_RequestTimeOuts.size()-1);
			o_RequestTimeOut.initMembers();
			return o_RequestTimeOut;
		}
	}
	public static void addPool_RequestTimeOut(RequestTimeOut p_RequestTimeOut) {
		if(p_RequestTimeOut==null)
			return;
		synchronized (s_SyncRequestTimeOuts) {
			s_RequestTimeOuts.add(p_RequestTimeOut);
		}
	}
	/** Represents 1 Requesttimeout object */
	public static class RequestTimeOut {
		Long m_DateStart;
		Long m_DateEnd;
		boolean m_Closed;
		final Object m_SyncObject = new Object();
		public RequestTimeOut() {
			initMembers();
		}
		public void initMembers() {
			this.m_DateStart=System.nanoTime()/1000000;
			this.m_DateEnd=null;
			this.m_Closed=false;
		}
		/**
		 * Only the first close() after initialisation returns the object to the pool; later calls
		 * do nothing, which keeps it from entering the pool twice.
		 */
		public void close(){
			synchronized(m_SyncObject){
				if(this.m_Closed) return;
				this.m_Closed=true;
				DMX4All_MiniUSBDMXInterface.addPool_RequestTimeOut(this);
			}
		}
		/**
		 * Restarts timing from now; requests call it right after writing, so the timeout counts
		 * from the write.
		 */
		public void start(){
			this.m_DateStart=System.nanoTime()/1000000;
			this.m_DateEnd=null;
		}
		public long stop(){
			this.m_DateEnd=System.nanoTime()/1000000;
			return getTimeUsed();
		}
		/**
		 * Uses the stop time once stopped, otherwise the current time. Example: started at 1000 ms
		 * and checked at 11000 ms gives 10000, which meets a 10000 ms limit and returns true.
		 */
		public boolean isTimedOut(long p_MillisecondsOfAllowedDuration){
			if(this.m_DateEnd!=null){
				if((this.m_DateEnd-this.m_DateStart)>=p_MillisecondsOfAllowedDuration)
					return true;
			}
			else if((System.nanoTime()/1000000-this.m_DateStart)>=p_MillisecondsOfAllowedDuration) {
				return true;
			}
			return false;
		}
		/**
		 * Elapsed time up to the stop, or up to now while still running.
		 */
		public long getTimeUsed(){
			if(this.m_DateEnd!=null)
				return (this.m_DateEnd-this.m_DateStart);
			return (System.nanoTime()/1000000-this.m_DateStart);
		}
	}
	// Base-------------------------------------------------------------------------------------------------------------------------------------------
	public static int checkOS() {
		int intFlag=0;
		String stringOS = System.getProperty("os.name").toLowerCase();

		if(stringOS.indexOf("win")>=0) {
			if(stringOS.indexOf("10")>=0)
				intFlag=5;
			else if(stringOS.indexOf("8")>=0)
				intFlag=4;
			else if(stringOS.indexOf("7")>=0)
				intFlag=3;
			else if(stringOS.indexOf("vista")>=0)
				intFlag=2;
			else if(stringOS.indexOf("xp")>=0)
				intFlag=1;
			else
				intFlag=0;
		}
		else if(stringOS.indexOf("mac")>=0)
			intFlag=1000;
		else if((stringOS.indexOf("nix")>=0)||(stringOS.indexOf("nux")>=0))
			intFlag=100;
		else if(stringOS.indexOf("sunos")>=0)
			intFlag=10000;
		else
			intFlag=-1;
		s_OSFlag=intFlag;
		return s_OSFlag;
	}
}
