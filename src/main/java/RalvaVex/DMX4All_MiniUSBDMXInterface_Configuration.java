/*
 * Swing dialog that configures one DMX interface object over a serial port: the user picks a port
 * and baud rate, connects and checks the hardware, then can request hardware info, set pin
 * layouts, reboot or disconnect. The constructor registers the dialog as a feedback listener on
 * that object, and the results of checks and hardware commands reach the screen only through the
 * event methods at the end. Those methods recolour a status square, show one message label and
 * switch the controls between a disconnected set and a connected set. Port discovery runs on a
 * worker thread and passes its list to the event thread, which refills the combo model that the
 * whole class shares. close() drops both the feedback registration and the language listener,
 * while a window close request drops only the latter.
 */
package RalvaVex;

import CommListModelPackage.ListModel_SerialPorts;

import LanguageTools.LiveLanguagePackage.LiveLanguage;

import LiveCommSerial.CommSerialPortConnection;

import SwingComponents.PopUpToolTip;

import SwingModelPackage.TableAndListModel;

import ToolPackage.HelpDialog;

import com.fazecast.jSerialComm.SerialPort;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.ImageIcon;

/**
 * The event methods of the feedback interface change Swing widgets directly and never switch
 * threads themselves, so by Swing's threading rule they belong on the event thread.
 */
public class DMX4All_MiniUSBDMXInterface_Configuration extends javax.swing.JDialog implements DMXHardwareFeedbackInterface
{
/**
 * The interface object being configured, set once in the constructor. Every button action reads or
 * commands it, and refreshCommPorts takes the port name to preselect from it.
 */
private DMX4All_MiniUSBDMXInterface				m_DMX4All_MiniUSBDMXInterface;
/**
 * Created in initComponentsFurther and installed as the port combo's model, so the combo,
 * refreshCommPorts and setSelectedSerialPort all work on this one object.
 */
private TableAndListModel.ListModelWrapper<SerialPort>			m_ListModelWrapper_SerialPorts;
/**
 * Stays null until the first left click on the help icon, then is reused for every later click.
 */
private HelpDialog									m_HelpDialog;
private boolean									m_DebugOn;
private static Locale								s_LanguageLocale;

/**
 * The order of steps matters. The widgets must exist before initComponentsFurther swaps the port
 * model in. clearDisplay and disableActions must run before the current status is applied, so that
 * the status call starts from a neutral display. The constructor does not scan ports itself; the
 * combo shows whatever the new model holds until refreshCommPorts runs.
 */
public DMX4All_MiniUSBDMXInterface_Configuration(java.awt.Frame parent, boolean modal,DMX4All_MiniUSBDMXInterface p_DMX4All_MiniUSBDMXInterface,boolean p_DebugOn)
{ super(parent,modal);

	m_DebugOn=p_DebugOn;
	m_DMX4All_MiniUSBDMXInterface=p_DMX4All_MiniUSBDMXInterface;

	// Init self
	initComponents();
	// Needs every field that initComponents creates, because it replaces the combo model and
	// renderer and changes the visibility of three buttons.
	initComponentsFurther();
	
	// Listen to Language changes
	LiveLanguage.addLanguageListener(this,this.getClass().getSimpleName());			

	// Add to feedback-list of dmx-connection of this windows
	m_DMX4All_MiniUSBDMXInterface.addDMXHardwareFeedbackInterface(this);
					
	// Init Display
	clearDisplay();
	// Starts in the disconnected control set: port, baud, refresh and check are enabled, and the
	// connected-only buttons are disabled.
	disableActions();		

	// Set Window-Background
	this.getContentPane().setBackground(Color.WHITE);
	
	// Check Connection-Status (5 = checked)
	int intConnectionStatus=p_DMX4All_MiniUSBDMXInterface.getConnectionStatus();
	// A status of 5 counts as an already checked link. eventHardwareCheck(...,true,...) then shows
	// the success label, applies the connected controls and requests the hardware info again. Any
	// other status, for example 2, goes to eventHardwareConnectionStatus, which recolours the
	// square and, for 2 only, reapplies the disconnected controls.
	if (intConnectionStatus==5)
	{ eventHardwareCheck(p_DMX4All_MiniUSBDMXInterface,true,"");
	}
	else
	{ eventHardwareConnectionStatus(p_DMX4All_MiniUSBDMXInterface,p_DMX4All_MiniUSBDMXInterface,intConnectionStatus,null);
	}
	
	// Check if Universe is plugged in
	DMXHardwarePluginFeedbackInterface o_DMXUniverseFeedbackInterface=p_DMX4All_MiniUSBDMXInterface.getDMXPluggedInUniverse(); 
	// Shows the universe currently plugged into the interface, or a dash when there is none;
	// eventHardwarePlugin keeps this label current afterwards.
	if (o_DMXUniverseFeedbackInterface==null)
	{ jLabel_UniverseName.setText("-");
	}
	else
	{ jLabel_UniverseName.setText(o_DMXUniverseFeedbackInterface.getName());
	}
	
	// Keeps the dialog above other windows, including its parent frame.
	this.setAlwaysOnTop(true);
}

/**
 * Runs right after initComponents. It replaces the placeholder string model of the port combo with
 * the serial-port model and its renderer, attaches the tooltip popup to nine controls, and sets
 * the starting visibility of the hardware-specific buttons.
 */
private void initComponentsFurther()
{
	// Set Window-Icon
	this.setIconImage(new ImageIcon(this.getClass().getResource("/Image/Interface.gif")).getImage());

	// Get list of Serial-0ports
	ListModel_SerialPorts o_ListModel_SerialPorts=new ListModel_SerialPorts();	
	// The wrapper is kept in the field, so the combo, refreshCommPorts and setSelectedSerialPort
	// share the same model instance.
	m_ListModelWrapper_SerialPorts=o_ListModel_SerialPorts.createListModelWrapper();
	
	// Set list of serial-port for Combo
	jComboBox_CommPort.setModel(m_ListModelWrapper_SerialPorts);
	// The renderer comes from the same ListModel_SerialPorts instance, so SerialPort entries are
	// drawn by that class's renderer instead of the combo's default one.
	jComboBox_CommPort.setRenderer(o_ListModel_SerialPorts.getListRenderer());
	
	// Set Popups
	jComboBox_CommPort.setComponentPopupMenu(PopUpToolTip.getSelfReference());
	jComboBox_BaudRate.setComponentPopupMenu(PopUpToolTip.getSelfReference());
	jButton_CheckConnection.setComponentPopupMenu(PopUpToolTip.getSelfReference());
	jButton_Disconnect.setComponentPopupMenu(PopUpToolTip.getSelfReference());
	jButton_HardwareInfo.setComponentPopupMenu(PopUpToolTip.getSelfReference());
	jButton_InternationalPins.setComponentPopupMenu(PopUpToolTip.getSelfReference());
	jButton_MartinPins.setComponentPopupMenu(PopUpToolTip.getSelfReference());
	jButton_RebootHardware.setComponentPopupMenu(PopUpToolTip.getSelfReference());
	jButton_RefreshPortList.setComponentPopupMenu(PopUpToolTip.getSelfReference());
	
	// Hide further functions until the hardware info reports a Mini device
	jButton_InternationalPins.setVisible(false);
	jButton_MartinPins.setVisible(false);
	jButton_RebootHardware.setVisible(false);
	
	jLabel_Logo.setBackground(Color.WHITE);
	jLabel_Image.setBackground(Color.WHITE);
}

/**
 * Undoes both registrations made in the constructor. The feedback registration is removed only
 * here, because formWindowClosing removes just the language listener; a caller that disposes the
 * dialog should call this first so the interface object drops it from its feedback list.
 */
public void close()
{
	// Remove from feedback-list of dmx-connection of this windows
	if (m_DMX4All_MiniUSBDMXInterface!=null) m_DMX4All_MiniUSBDMXInterface.removeDMXHardwareFeedbackInterface(this);
	
	// Dont listen anymore to Language changes
	LiveLanguage.removeLanguageListener(this);
}

/**
 * Hides all seven message labels. They share one grid cell in jPanel_Connection, so each caller
 * clears first and then makes at most one label visible; the baud-rate hint is the only label that
 * is shown without clearing first.
 */
private void clearDisplay()
{
	jLabel_ConnectionChecked.setVisible(false);
	jLabel_ConnectionCommException.setVisible(false);
	jLabel_ConnectionHardwareException.setVisible(false);
	jLabel_ConnectionTry.setVisible(false);
	jLabel_BetterBaudrate.setVisible(false);
	jLabel_NoCommPorts.setVisible(false);
	jLabel_DetectCommPorts.setVisible(false);
}

/**
 * Puts the controls into the connected state. Port, baud, refresh and check are locked, so the
 * port and baud rate cannot be changed while connected, and disconnect, info, both pin commands
 * and reboot become usable. Enabling does not show the pin and reboot buttons if eventHardwareInfo
 * has hidden them.
 */
private void enableActions()
{
	jComboBox_CommPort.setEnabled(false);
	jComboBox_BaudRate.setEnabled(false);
	jButton_RefreshPortList.setEnabled(false);
	jButton_CheckConnection.setEnabled(false);
	jButton_Disconnect.setEnabled(true);
	jButton_HardwareInfo.setEnabled(true);
	jButton_InternationalPins.setEnabled(true);
	jButton_MartinPins.setEnabled(true);
	jButton_RebootHardware.setEnabled(true);
}

/**
 * Exact inverse of enableActions for the same nine controls. It restores the disconnected state,
 * in which only port selection, refresh and connect can be used. It is called from the
 * constructor, for status 2, for exceptions 900 and 910, and briefly inside eventHardwareCheck.
 */
private void disableActions()
{
	jComboBox_CommPort.setEnabled(true);
	jComboBox_BaudRate.setEnabled(true);
	jButton_RefreshPortList.setEnabled(true);
	jButton_CheckConnection.setEnabled(true);
	jButton_Disconnect.setEnabled(false);
	jButton_HardwareInfo.setEnabled(false);
	jButton_InternationalPins.setEnabled(false);
	jButton_MartinPins.setEnabled(false);
	jButton_RebootHardware.setEnabled(false);
}

/**
 * Port detection can be slow, so it runs on its own thread while "Search Commports" is shown.
 * Repeated clicks start further threads; each refills the same model on the event thread.
 */
public void refreshCommPorts()
{ clearDisplay();
	// The search label stays up until the worker's result reaches the event thread, where both
	// branches clear it again.
	jLabel_DetectCommPorts.setVisible(true);
	
	// Use a THREAD for detecting the comm-port- this can take a while
	Runnable o_RunnableDetectCommports=new Runnable()
	{
		// Runs on the worker thread and only performs the port scan here; no widget is touched
		// until the nested task runs on the event thread.
		public void run()
		{
			// Refresh List of Comm-Ports
			ArrayList<SerialPort> o_SerialPorts=CommSerialPortConnection.getSerialPorts();

			// Update GUI with result			
			Runnable o_RunnableUpdateGUI=new Runnable()
			{
				public void run()
				{
					// The shared port list model is emptied and refilled here on the event thread, so
					// repeated refreshes replace the list one after the other.
					m_ListModelWrapper_SerialPorts.clear();
					// Ports are added in the order the scan returned them, so index 0 below is the
					// first port found.
					for(int intPort=0;intPort<o_SerialPorts.size();intPort++)
					{ m_ListModelWrapper_SerialPorts.add(o_SerialPorts.get(intPort));
					}
					// The wrapper is the combo's model, so this count is the number of ports just
					// added. If the interface holds a non-empty port name, that port is
					// preselected; a name matching no entry leaves the combo with no selection
					// through setSelectedSerialPort. With no stored name, the first port is
					// selected.
					if (jComboBox_CommPort.getModel().getSize()>0)
					{ clearDisplay();
						if (m_DMX4All_MiniUSBDMXInterface.getComm_Port()!=null && m_DMX4All_MiniUSBDMXInterface.getComm_Port().length()>0)
						{ setSelectedSerialPort(m_DMX4All_MiniUSBDMXInterface.getComm_Port());
						}
						else
						{ jComboBox_CommPort.setSelectedIndex(0);
						}
				 	}
					else
					{ clearDisplay();
						// An empty scan shows only the no-ports hint.
						jLabel_NoCommPorts.setVisible(true);
					}					
				 }
			};
			// List, selection and labels are updated on the event thread, the list first, so the
			// combo never gets a selection for a port that is not yet in the model.
			java.awt.EventQueue.invokeLater(o_RunnableUpdateGUI);				
		}
	};
	// Each call starts a new thread; its name makes it easy to recognise in thread listings.
	Thread o_Thread=new Thread(o_RunnableDetectCommports,"DMX4All_RefreshCommPorts");
	o_Thread.start();
}

/**
 * Selects the combo entry whose system port name equals the given name, compared with equals and
 * so case-sensitive. With COM3 and COM4 listed and "COM4" passed, the loop matches at index 1 and
 * returns. With "COM7" nothing matches and the selection is set to null. An empty list returns
 * without touching the selection. A null argument never matches, so when ports exist it also ends
 * in a null selection.
 */
public void setSelectedSerialPort(String p_SerialPortName)
{
int intPortCount=this.m_ListModelWrapper_SerialPorts.getSize();
SerialPort o_SerialPort;
 	
 	// Check if ports available - if NO ports, just exit 
 	if (intPortCount<=0) return;
 	
 	// Try to find COmPort in list of available ports
 	for(int intPort=0;intPort<intPortCount;intPort++)
 	{ o_SerialPort=this.m_ListModelWrapper_SerialPorts.get(intPort);
		// Null entries in the model are skipped rather than dereferenced.
		if (o_SerialPort!=null && o_SerialPort.getSystemPortName().equals(p_SerialPortName))
		{ this.jComboBox_CommPort.setSelectedItem(o_SerialPort);
			return;
		}
 	}
 	
 	// Set to NONE
	this.jComboBox_CommPort.setSelectedItem(null);
}

/**
 * Builds the form. jPanel_Main uses a GridBagLayout: the logo column sits at x 0, labels at x 1,
 * and inputs and buttons at x 2 to 3, over rows 0 to 11. The message panel takes row 3, and the
 * connection buttons fill the rows below it. Every widget field is assigned here, so nothing else
 * in the class may touch a widget before this method has run.
 */
private void initComponents()
{

  jPanel_Main = new javax.swing.JPanel();
  jLabel_Help = new javax.swing.JLabel();
  jLabel_Name = new javax.swing.JLabel();
  jLabel_CommPort = new javax.swing.JLabel();
  jLabel_BaudRate = new javax.swing.JLabel();
  jComboBox_CommPort = new javax.swing.JComboBox<SerialPort>();
  jComboBox_BaudRate = new javax.swing.JComboBox<String>();
  jLabel_ConnectionStatus = new javax.swing.JLabel();
  jButton_CheckConnection = new javax.swing.JButton();
  jButton_RefreshPortList = new javax.swing.JButton();
  jButton_InternationalPins = new javax.swing.JButton();
  jButton_MartinPins = new javax.swing.JButton();
  jButton_HardwareInfo = new javax.swing.JButton();
  jButton_RebootHardware = new javax.swing.JButton();
  jButton_Disconnect = new javax.swing.JButton();
  jLabel_UniverseLabel = new javax.swing.JLabel();
  jLabel_UniverseName = new javax.swing.JLabel();
  jPanel_Connection = new javax.swing.JPanel();
  jLabel_ConnectionChecked = new javax.swing.JLabel();
  jLabel_ConnectionCommException = new javax.swing.JLabel();
  jLabel_ConnectionHardwareException = new javax.swing.JLabel();
  jLabel_ConnectionTry = new javax.swing.JLabel();
  jLabel_BetterBaudrate = new javax.swing.JLabel();
  jLabel_NoCommPorts = new javax.swing.JLabel();
  jLabel_DetectCommPorts = new javax.swing.JLabel();
  jPanel_LogoImage = new javax.swing.JPanel();
  jLabel_Logo = new javax.swing.JLabel();
  jLabel_Image = new javax.swing.JLabel();

  // The window cannot be resized; pack() at the end sizes it from the preferred and minimum sizes
  // set on the components.
  setTitle("DMX4All");
  setBackground(java.awt.Color.BLACK);
  setMinimumSize(new java.awt.Dimension(400, 570));
  setPreferredSize(new java.awt.Dimension(500, 550));
  setResizable(false);
  addMouseListener(new java.awt.event.MouseAdapter()
  {
   public void mouseClicked(java.awt.event.MouseEvent evt)
   { formMouseClicked(evt);
   }
  });
  addWindowListener(new java.awt.event.WindowAdapter()
  {
   public void windowClosing(java.awt.event.WindowEvent evt)
   { formWindowClosing(evt);
   }
  });
  getContentPane().setLayout(new java.awt.GridBagLayout());

  jPanel_Main.setBorder(javax.swing.BorderFactory.createLineBorder(java.awt.Color.gray));
  jPanel_Main.setPreferredSize(new java.awt.Dimension(300, 300));
  jPanel_Main.setLayout(new java.awt.GridBagLayout());

  // The icon is loaded from the classpath, so the image must be present there for the dialog to be
  // built.
  jLabel_Help.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ToolPackage/Icon_Question32.png"))); // NOI18N
  jLabel_Help.setToolTipText("Help");
  // Only clicks on this label open the help; jLabel_HelpMouseClicked also filters for the left
  // button.
  jLabel_Help.addMouseListener(new java.awt.event.MouseAdapter()
  {
   public void mouseClicked(java.awt.event.MouseEvent evt)
   { jLabel_HelpMouseClicked(evt);
   }
  });
  java.awt.GridBagConstraints gridBagConstraints_Help = new java.awt.GridBagConstraints();
  gridBagConstraints_Help.gridx = 3;
  gridBagConstraints_Help.gridy = 0;
  gridBagConstraints_Help.anchor = java.awt.GridBagConstraints.EAST;
  gridBagConstraints_Help.insets = new java.awt.Insets(3, 3, 3, 3);
  jPanel_Main.add(jLabel_Help, gridBagConstraints_Help);

  jLabel_Name.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11)); // NOI18N
  jLabel_Name.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
  jLabel_Name.setText("DMX4All USB-DMX-Interface");
  java.awt.GridBagConstraints gridBagConstraints_Title = new java.awt.GridBagConstraints();
  gridBagConstraints_Title.gridx = 1;
  gridBagConstraints_Title.gridy = 0;
  gridBagConstraints_Title.gridwidth = 2;
  gridBagConstraints_Title.fill = java.awt.GridBagConstraints.HORIZONTAL;
  jPanel_Main.add(jLabel_Name, gridBagConstraints_Title);

  jLabel_CommPort.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
  jLabel_CommPort.setText("Comm Port");
  java.awt.GridBagConstraints gridBagConstraints_CommPortLabel = new java.awt.GridBagConstraints();
  gridBagConstraints_CommPortLabel.gridx = 1;
  gridBagConstraints_CommPortLabel.gridy = 1;
  gridBagConstraints_CommPortLabel.anchor = java.awt.GridBagConstraints.EAST;
  gridBagConstraints_CommPortLabel.insets = new java.awt.Insets(3, 3, 3, 3);
  jPanel_Main.add(jLabel_CommPort, gridBagConstraints_CommPortLabel);

  jLabel_BaudRate.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
  jLabel_BaudRate.setText("BaudRate");
  java.awt.GridBagConstraints gridBagConstraints_BaudRateLabel = new java.awt.GridBagConstraints();
  gridBagConstraints_BaudRateLabel.gridx = 1;
  gridBagConstraints_BaudRateLabel.gridy = 2;
  gridBagConstraints_BaudRateLabel.ipadx = 13;
  gridBagConstraints_BaudRateLabel.anchor = java.awt.GridBagConstraints.EAST;
  gridBagConstraints_BaudRateLabel.insets = new java.awt.Insets(3, 3, 3, 3);
  jPanel_Main.add(jLabel_BaudRate, gridBagConstraints_BaudRateLabel);

  // These strings are placeholders only; initComponentsFurther replaces this model with the
  // serial-port wrapper right after this method returns.
  jComboBox_CommPort.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
  jComboBox_CommPort.setMinimumSize(new java.awt.Dimension(100, 25));
  jComboBox_CommPort.setPreferredSize(new java.awt.Dimension(100, 25));
  jComboBox_CommPort.addActionListener(new java.awt.event.ActionListener()
  {
   public void actionPerformed(java.awt.event.ActionEvent evt)
   { jComboBox_CommPortActionPerformed(evt);
   }
  });
  java.awt.GridBagConstraints gridBagConstraints_CommPort = new java.awt.GridBagConstraints();
  gridBagConstraints_CommPort.gridx = 2;
  gridBagConstraints_CommPort.gridy = 1;
  gridBagConstraints_CommPort.fill = java.awt.GridBagConstraints.HORIZONTAL;
  gridBagConstraints_CommPort.anchor = java.awt.GridBagConstraints.NORTHWEST;
  gridBagConstraints_CommPort.weightx = 1.0;
  gridBagConstraints_CommPort.insets = new java.awt.Insets(3, 3, 3, 3);
  jPanel_Main.add(jComboBox_CommPort, gridBagConstraints_CommPort);

  // Only these two rates are offered. jButton_CheckConnectionActionPerformed parses the chosen
  // string with Integer.valueOf, so every entry must stay numeric.
  jComboBox_BaudRate.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "19200","38400" }));
  jComboBox_BaudRate.setSelectedItem("38400");
  jComboBox_BaudRate.setMinimumSize(new java.awt.Dimension(100, 25));
  jComboBox_BaudRate.setPreferredSize(new java.awt.Dimension(100, 25));
  // The listener is added after 38400 is selected, so that first selection never runs
  // jComboBox_BaudRateActionPerformed; the hint label is hidden by clearDisplay in the constructor
  // instead.
  jComboBox_BaudRate.addActionListener(new java.awt.event.ActionListener()
  {
   public void actionPerformed(java.awt.event.ActionEvent evt)
   { jComboBox_BaudRateActionPerformed(evt);
   }
  });
  java.awt.GridBagConstraints gridBagConstraints_BaudRate = new java.awt.GridBagConstraints();
  gridBagConstraints_BaudRate.gridx = 2;
  gridBagConstraints_BaudRate.gridy = 2;
  gridBagConstraints_BaudRate.fill = java.awt.GridBagConstraints.HORIZONTAL;
  gridBagConstraints_BaudRate.anchor = java.awt.GridBagConstraints.WEST;
  gridBagConstraints_BaudRate.weightx = 1.0;
  gridBagConstraints_BaudRate.insets = new java.awt.Insets(3, 3, 3, 3);
  jPanel_Main.add(jComboBox_BaudRate, gridBagConstraints_BaudRate);

  // Made opaque so its background colour shows. It starts red, and eventHardwareConnectionStatus
  // repaints it for each status it receives.
  jLabel_ConnectionStatus.setBackground(java.awt.Color.RED);
  jLabel_ConnectionStatus.setToolTipText("Connection Status");
  jLabel_ConnectionStatus.setMaximumSize(new java.awt.Dimension(30, 30));
  jLabel_ConnectionStatus.setMinimumSize(new java.awt.Dimension(30, 30));
  jLabel_ConnectionStatus.setOpaque(true);
  jLabel_ConnectionStatus.setPreferredSize(new java.awt.Dimension(30, 30));
  java.awt.GridBagConstraints gridBagConstraints_Status = new java.awt.GridBagConstraints();
  gridBagConstraints_Status.gridx = 1;
  gridBagConstraints_Status.gridy = 5;
  // Spans rows 5 and 6, beside the check and disconnect buttons.
  gridBagConstraints_Status.gridheight = 2;
  gridBagConstraints_Status.anchor = java.awt.GridBagConstraints.NORTH;
  gridBagConstraints_Status.insets = new java.awt.Insets(3, 3, 3, 3);
  jPanel_Main.add(jLabel_ConnectionStatus, gridBagConstraints_Status);

  jButton_CheckConnection.setText("Check Hardware Connection");
  jButton_CheckConnection.setToolTipText("<html>Connect the hardware to the Comm-Port.<br>Check hardware's connection.</html>");
  jButton_CheckConnection.setMaximumSize(new java.awt.Dimension(100, 25));
  jButton_CheckConnection.setMinimumSize(new java.awt.Dimension(100, 25));
  jButton_CheckConnection.setPreferredSize(new java.awt.Dimension(100, 25));
  jButton_CheckConnection.addActionListener(new java.awt.event.ActionListener()
  {
   public void actionPerformed(java.awt.event.ActionEvent evt)
   { jButton_CheckConnectionActionPerformed(evt);
   }
  });
  java.awt.GridBagConstraints gridBagConstraints_CheckConnection = new java.awt.GridBagConstraints();
  gridBagConstraints_CheckConnection.gridx = 2;
  gridBagConstraints_CheckConnection.gridy = 5;
  gridBagConstraints_CheckConnection.gridwidth = 2;
  gridBagConstraints_CheckConnection.fill = java.awt.GridBagConstraints.HORIZONTAL;
  gridBagConstraints_CheckConnection.weightx = 1.0;
  gridBagConstraints_CheckConnection.insets = new java.awt.Insets(3, 3, 3, 3);
  jPanel_Main.add(jButton_CheckConnection, gridBagConstraints_CheckConnection);

  jButton_RefreshPortList.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Image/Edit_Refresh.png"))); // NOI18N
  jButton_RefreshPortList.setToolTipText("Refresh the list of Commports");
  // No filled background, so only the refresh icon shows inside the 32-pixel square.
  jButton_RefreshPortList.setContentAreaFilled(false);
  jButton_RefreshPortList.setIconTextGap(0);
  jButton_RefreshPortList.setMargin(new java.awt.Insets(2, 3, 2, 3));
  jButton_RefreshPortList.setMaximumSize(new java.awt.Dimension(32, 32));
  jButton_RefreshPortList.setMinimumSize(new java.awt.Dimension(32, 32));
  jButton_RefreshPortList.setPreferredSize(new java.awt.Dimension(32, 32));
  jButton_RefreshPortList.addActionListener(new java.awt.event.ActionListener()
  {
   public void actionPerformed(java.awt.event.ActionEvent evt)
   { jButton_RefreshPortListActionPerformed(evt);
   }
  });
  java.awt.GridBagConstraints gridBagConstraints_RefreshCommPorts = new java.awt.GridBagConstraints();
  gridBagConstraints_RefreshCommPorts.gridx = 3;
  gridBagConstraints_RefreshCommPorts.gridy = 1;
  gridBagConstraints_RefreshCommPorts.anchor = java.awt.GridBagConstraints.WEST;
  gridBagConstraints_RefreshCommPorts.insets = new java.awt.Insets(3, 3, 3, 3);
  jPanel_Main.add(jButton_RefreshPortList, gridBagConstraints_RefreshCommPorts);

  // Rows 5 to 10 hold, from top to bottom, check, disconnect, info, international pins,
  // jButton_MartinPins and reboot; the last three rows are hidden until the reported info contains
  // "mini".
  jButton_InternationalPins.setText("Set International Pins");
  jButton_InternationalPins.setToolTipText("Sets the pins of the hardware as international used.");
  jButton_InternationalPins.setMaximumSize(new java.awt.Dimension(100, 25));
  jButton_InternationalPins.setMinimumSize(new java.awt.Dimension(100, 25));
  jButton_InternationalPins.setPreferredSize(new java.awt.Dimension(100, 25));
  jButton_InternationalPins.addActionListener(new java.awt.event.ActionListener()
  {
   public void actionPerformed(java.awt.event.ActionEvent evt)
   { jButton_InternationalPinsActionPerformed(evt);
   }
  });
  java.awt.GridBagConstraints gridBagConstraints_InternationalPins = new java.awt.GridBagConstraints();
  gridBagConstraints_InternationalPins.gridx = 2;
  gridBagConstraints_InternationalPins.gridy = 8;
  gridBagConstraints_InternationalPins.gridwidth = 2;
  gridBagConstraints_InternationalPins.fill = java.awt.GridBagConstraints.HORIZONTAL;
  gridBagConstraints_InternationalPins.insets = new java.awt.Insets(3, 3, 3, 3);
  jPanel_Main.add(jButton_InternationalPins, gridBagConstraints_InternationalPins);

  jButton_MartinPins.setText("Set Martin Pins");
  jButton_MartinPins.setToolTipText("Sets the pins of the hardware as used by Martin - Devices.");
  jButton_MartinPins.setMaximumSize(new java.awt.Dimension(100, 25));
  jButton_MartinPins.setMinimumSize(new java.awt.Dimension(100, 25));
  jButton_MartinPins.setPreferredSize(new java.awt.Dimension(100, 25));
  jButton_MartinPins.addActionListener(new java.awt.event.ActionListener()
  {
   public void actionPerformed(java.awt.event.ActionEvent evt)
   { jButton_MartinPinsActionPerformed(evt);
   }
  });
  java.awt.GridBagConstraints gridBagConstraints_MartinPins = new java.awt.GridBagConstraints();
  gridBagConstraints_MartinPins.gridx = 2;
  gridBagConstraints_MartinPins.gridy = 9;
  gridBagConstraints_MartinPins.gridwidth = 2;
  gridBagConstraints_MartinPins.fill = java.awt.GridBagConstraints.HORIZONTAL;
  gridBagConstraints_MartinPins.weightx = 1.0;
  gridBagConstraints_MartinPins.insets = new java.awt.Insets(3, 3, 3, 3);
  jPanel_Main.add(jButton_MartinPins, gridBagConstraints_MartinPins);

  jButton_HardwareInfo.setText("Show Hardware Info");
  jButton_HardwareInfo.setToolTipText("Shows the information about the hardware.");
  jButton_HardwareInfo.setMaximumSize(new java.awt.Dimension(100, 25));
  jButton_HardwareInfo.setMinimumSize(new java.awt.Dimension(100, 25));
  jButton_HardwareInfo.setPreferredSize(new java.awt.Dimension(100, 25));
  jButton_HardwareInfo.addActionListener(new java.awt.event.ActionListener()
  {
   public void actionPerformed(java.awt.event.ActionEvent evt)
   { jButton_HardwareInfoActionPerformed(evt);
   }
  });
  java.awt.GridBagConstraints gridBagConstraints_HardwareInfo = new java.awt.GridBagConstraints();
  gridBagConstraints_HardwareInfo.gridx = 2;
  gridBagConstraints_HardwareInfo.gridy = 7;
  gridBagConstraints_HardwareInfo.gridwidth = 2;
  gridBagConstraints_HardwareInfo.fill = java.awt.GridBagConstraints.HORIZONTAL;
  gridBagConstraints_HardwareInfo.weightx = 1.0;
  gridBagConstraints_HardwareInfo.insets = new java.awt.Insets(3, 3, 3, 3);
  jPanel_Main.add(jButton_HardwareInfo, gridBagConstraints_HardwareInfo);

  jButton_RebootHardware.setText("Reboot Hardware");
  jButton_RebootHardware.setToolTipText("Reboots the hardware.");
  jButton_RebootHardware.setMaximumSize(new java.awt.Dimension(100, 25));
  jButton_RebootHardware.setMinimumSize(new java.awt.Dimension(100, 25));
  jButton_RebootHardware.setPreferredSize(new java.awt.Dimension(100, 25));
  jButton_RebootHardware.addActionListener(new java.awt.event.ActionListener()
  {
   public void actionPerformed(java.awt.event.ActionEvent evt)
   { jButton_RebootHardwareActionPerformed(evt);
   }
  });
  java.awt.GridBagConstraints gridBagConstraints_RebootHardware = new java.awt.GridBagConstraints();
  gridBagConstraints_RebootHardware.gridx = 2;
  gridBagConstraints_RebootHardware.gridy = 10;
  gridBagConstraints_RebootHardware.gridwidth = 2;
  gridBagConstraints_RebootHardware.fill = java.awt.GridBagConstraints.HORIZONTAL;
  gridBagConstraints_RebootHardware.weightx = 1.0;
  gridBagConstraints_RebootHardware.insets = new java.awt.Insets(3, 3, 3, 3);
  jPanel_Main.add(jButton_RebootHardware, gridBagConstraints_RebootHardware);

  jButton_Disconnect.setText("Disconnect Hardware");
  jButton_Disconnect.setToolTipText("Disconect the hardware.");
  jButton_Disconnect.setMaximumSize(new java.awt.Dimension(100, 25));
  jButton_Disconnect.setMinimumSize(new java.awt.Dimension(100, 25));
  jButton_Disconnect.setPreferredSize(new java.awt.Dimension(100, 25));
  jButton_Disconnect.addActionListener(new java.awt.event.ActionListener()
  {
   public void actionPerformed(java.awt.event.ActionEvent evt)
   { jButton_DisconnectActionPerformed(evt);
   }
  });
  java.awt.GridBagConstraints gridBagConstraints_Disconnect = new java.awt.GridBagConstraints();
  gridBagConstraints_Disconnect.gridx = 2;
  gridBagConstraints_Disconnect.gridy = 6;
  gridBagConstraints_Disconnect.gridwidth = 2;
  gridBagConstraints_Disconnect.fill = java.awt.GridBagConstraints.HORIZONTAL;
  gridBagConstraints_Disconnect.weightx = 1.0;
  gridBagConstraints_Disconnect.insets = new java.awt.Insets(3, 3, 3, 3);
  jPanel_Main.add(jButton_Disconnect, gridBagConstraints_Disconnect);

  jLabel_UniverseLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
  jLabel_UniverseLabel.setText("Universe:");
  java.awt.GridBagConstraints gridBagConstraints_UniverseLabel = new java.awt.GridBagConstraints();
  gridBagConstraints_UniverseLabel.gridx = 1;
  gridBagConstraints_UniverseLabel.gridy = 11;
  gridBagConstraints_UniverseLabel.fill = java.awt.GridBagConstraints.HORIZONTAL;
  gridBagConstraints_UniverseLabel.anchor = java.awt.GridBagConstraints.NORTHWEST;
  gridBagConstraints_UniverseLabel.insets = new java.awt.Insets(3, 3, 3, 3);
  jPanel_Main.add(jLabel_UniverseLabel, gridBagConstraints_UniverseLabel);
  
  jLabel_UniverseName.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
  jLabel_UniverseName.setText("-");
  jLabel_UniverseName.setToolTipText("");
  jLabel_UniverseName.setMaximumSize(new java.awt.Dimension(100, 25));
  jLabel_UniverseName.setMinimumSize(new java.awt.Dimension(100, 25));
  jLabel_UniverseName.setPreferredSize(new java.awt.Dimension(100, 25));
  java.awt.GridBagConstraints gridBagConstraints_UniverseName = new java.awt.GridBagConstraints();
  gridBagConstraints_UniverseName.gridx = 2;
  gridBagConstraints_UniverseName.gridy = 11;
  gridBagConstraints_UniverseName.gridwidth = 2;
  gridBagConstraints_UniverseName.fill = java.awt.GridBagConstraints.HORIZONTAL;
  gridBagConstraints_UniverseName.anchor = java.awt.GridBagConstraints.WEST;
  gridBagConstraints_UniverseName.weightx = 1.0;
  gridBagConstraints_UniverseName.insets = new java.awt.Insets(3, 3, 3, 3);
  jPanel_Main.add(jLabel_UniverseName, gridBagConstraints_UniverseName);
  
  // Every message label below uses the same cell of this panel (x 0, y 4, four columns wide), so
  // the labels overlap and only the visibility handling in clearDisplay and its callers decides
  // which one is seen.
  jPanel_Connection.setLayout(new java.awt.GridBagLayout());

  jLabel_ConnectionChecked.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
  jLabel_ConnectionChecked.setText("<html><center><b>Succesfully Connected</b><br>\nHardware is ok!</center></html>");
  java.awt.GridBagConstraints gridBagConstraints_Connected = new java.awt.GridBagConstraints();
  gridBagConstraints_Connected.gridx = 0;
  gridBagConstraints_Connected.gridy = 4;
  gridBagConstraints_Connected.gridwidth = 4;
  gridBagConstraints_Connected.fill = java.awt.GridBagConstraints.BOTH;
  gridBagConstraints_Connected.weightx = 1.0;
  gridBagConstraints_Connected.weighty = 1.0;
  gridBagConstraints_Connected.insets = new java.awt.Insets(3, 3, 3, 3);
  jPanel_Connection.add(jLabel_ConnectionChecked, gridBagConstraints_Connected);

  jLabel_ConnectionCommException.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
  jLabel_ConnectionCommException.setText("<html><center><b>Exception CommPort</b><br>Connection to Comm Port failed</center></html> ");
  java.awt.GridBagConstraints gridBagConstraints_ConnectionFailed = new java.awt.GridBagConstraints();
  gridBagConstraints_ConnectionFailed.gridx = 0;
  gridBagConstraints_ConnectionFailed.gridy = 4;
  gridBagConstraints_ConnectionFailed.gridwidth = 4;
  gridBagConstraints_ConnectionFailed.fill = java.awt.GridBagConstraints.BOTH;
  gridBagConstraints_ConnectionFailed.weightx = 1.0;
  gridBagConstraints_ConnectionFailed.weighty = 1.0;
  gridBagConstraints_ConnectionFailed.insets = new java.awt.Insets(3, 3, 3, 3);
  jPanel_Connection.add(jLabel_ConnectionCommException, gridBagConstraints_ConnectionFailed);

  jLabel_ConnectionHardwareException.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
  jLabel_ConnectionHardwareException.setText("<html><center><b>Exception Interface</b><br>Interface does not react<br>- perhabs CommPort is wrong or in use<br>- Check if the hardware is plugged in</center></html>");
  java.awt.GridBagConstraints gridBagConstraints_HardwareFailed = new java.awt.GridBagConstraints();
  gridBagConstraints_HardwareFailed.gridx = 0;
  gridBagConstraints_HardwareFailed.gridy = 4;
  gridBagConstraints_HardwareFailed.gridwidth = 4;
  gridBagConstraints_HardwareFailed.fill = java.awt.GridBagConstraints.BOTH;
  gridBagConstraints_HardwareFailed.weightx = 1.0;
  gridBagConstraints_HardwareFailed.weighty = 1.0;
  gridBagConstraints_HardwareFailed.insets = new java.awt.Insets(3, 3, 3, 3);
  jPanel_Connection.add(jLabel_ConnectionHardwareException, gridBagConstraints_HardwareFailed);

  jLabel_ConnectionTry.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
  jLabel_ConnectionTry.setText("<html><c><b>Try Connection</b></c></html>");
  java.awt.GridBagConstraints gridBagConstraints_Try = new java.awt.GridBagConstraints();
  gridBagConstraints_Try.gridx = 0;
  gridBagConstraints_Try.gridy = 4;
  gridBagConstraints_Try.gridwidth = 4;
  gridBagConstraints_Try.fill = java.awt.GridBagConstraints.BOTH;
  gridBagConstraints_Try.weightx = 1.0;
  gridBagConstraints_Try.weighty = 1.0;
  gridBagConstraints_Try.insets = new java.awt.Insets(3, 3, 3, 3);
  jPanel_Connection.add(jLabel_ConnectionTry, gridBagConstraints_Try);

  jLabel_BetterBaudrate.setForeground(new java.awt.Color(255, 102, 0));
  jLabel_BetterBaudrate.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
  jLabel_BetterBaudrate.setText("<html><center><b>Lower Baudrate choosed</b><br>\nIt is better to use the higher Baudrate</center></html>");
  java.awt.GridBagConstraints gridBagConstraints_BetterBaudRate = new java.awt.GridBagConstraints();
  gridBagConstraints_BetterBaudRate.gridx = 0;
  gridBagConstraints_BetterBaudRate.gridy = 4;
  gridBagConstraints_BetterBaudRate.gridwidth = 4;
  gridBagConstraints_BetterBaudRate.fill = java.awt.GridBagConstraints.BOTH;
  gridBagConstraints_BetterBaudRate.weightx = 1.0;
  gridBagConstraints_BetterBaudRate.weighty = 1.0;
  gridBagConstraints_BetterBaudRate.insets = new java.awt.Insets(3, 3, 3, 3);
  jPanel_Connection.add(jLabel_BetterBaudrate, gridBagConstraints_BetterBaudRate);

  jLabel_NoCommPorts.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
  jLabel_NoCommPorts.setText("<html><center><b>No Comm-Ports detected</b><br> Is your device connected to the pc?!<br>Exists another device (like Bluetooth-Handy) which blocks the ports?</center></html>");
  java.awt.GridBagConstraints gridBagConstraints_NoCommPorts = new java.awt.GridBagConstraints();
  gridBagConstraints_NoCommPorts.gridx = 0;
  gridBagConstraints_NoCommPorts.gridy = 4;
  gridBagConstraints_NoCommPorts.gridwidth = 4;
  gridBagConstraints_NoCommPorts.fill = java.awt.GridBagConstraints.BOTH;
  gridBagConstraints_NoCommPorts.weightx = 1.0;
  gridBagConstraints_NoCommPorts.weighty = 1.0;
  gridBagConstraints_NoCommPorts.insets = new java.awt.Insets(3, 3, 3, 3);
  jPanel_Connection.add(jLabel_NoCommPorts, gridBagConstraints_NoCommPorts);

  jLabel_DetectCommPorts.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
  jLabel_DetectCommPorts.setText("<html><center><b>Search Commports</b><br> This may take a while</center></html>");
  java.awt.GridBagConstraints gridBagConstraints_DetectCommPorts = new java.awt.GridBagConstraints();
  gridBagConstraints_DetectCommPorts.gridx = 0;
  gridBagConstraints_DetectCommPorts.gridy = 4;
  gridBagConstraints_DetectCommPorts.gridwidth = 4;
  gridBagConstraints_DetectCommPorts.fill = java.awt.GridBagConstraints.BOTH;
  gridBagConstraints_DetectCommPorts.weightx = 1.0;
  gridBagConstraints_DetectCommPorts.weighty = 1.0;
  gridBagConstraints_DetectCommPorts.insets = new java.awt.Insets(3, 3, 3, 3);
  jPanel_Connection.add(jLabel_DetectCommPorts, gridBagConstraints_DetectCommPorts);
  
  // The message panel takes row 3 of jPanel_Main across columns 1 to 3 and can grow in both
  // directions through its weights.
  java.awt.GridBagConstraints gridBagConstraints_Connection = new java.awt.GridBagConstraints();
  gridBagConstraints_Connection.gridx = 1;
  gridBagConstraints_Connection.gridy = 3;
  gridBagConstraints_Connection.gridwidth = 3;
  gridBagConstraints_Connection.fill = java.awt.GridBagConstraints.BOTH;
  gridBagConstraints_Connection.weightx = 1.0;
  gridBagConstraints_Connection.weighty = 1.0;
  gridBagConstraints_Connection.insets = new java.awt.Insets(3, 3, 3, 3);
  jPanel_Main.add(jPanel_Connection, gridBagConstraints_Connection);

  jPanel_LogoImage.setBackground(java.awt.Color.WHITE);
  // A fixed 120-pixel width with unbounded height, to match the full-height span set for this
  // panel below.
  jPanel_LogoImage.setMaximumSize(new java.awt.Dimension(120, Integer.MAX_VALUE));
  jPanel_LogoImage.setMinimumSize(new java.awt.Dimension(120, 200));
  jPanel_LogoImage.setName(""); // NOI18N
  jPanel_LogoImage.setPreferredSize(new java.awt.Dimension(120, 200));
  jPanel_LogoImage.setLayout(new java.awt.GridBagLayout());

  jLabel_Logo.setBackground(java.awt.Color.WHITE);
  jLabel_Logo.setForeground(java.awt.Color.WHITE);
  jLabel_Logo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
  jLabel_Logo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Image/Logo.gif"))); // NOI18N
  jLabel_Logo.setMaximumSize(new java.awt.Dimension(100, 80));
  jLabel_Logo.setMinimumSize(new java.awt.Dimension(100, 80));
  jLabel_Logo.setPreferredSize(new java.awt.Dimension(100, 80));
  java.awt.GridBagConstraints gridBagConstraints_Logo = new java.awt.GridBagConstraints();
  gridBagConstraints_Logo.gridx = 0;
  gridBagConstraints_Logo.gridy = 0;
  gridBagConstraints_Logo.weighty = 1.0;
  jPanel_LogoImage.add(jLabel_Logo, gridBagConstraints_Logo);

  jLabel_Image.setBackground(java.awt.Color.WHITE);
  jLabel_Image.setForeground(java.awt.Color.WHITE);
  jLabel_Image.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Image/Interface.gif"))); // NOI18N
  jLabel_Image.setMaximumSize(new java.awt.Dimension(100, 80));
  jLabel_Image.setMinimumSize(new java.awt.Dimension(100, 80));
  jLabel_Image.setName(""); // NOI18N
  jLabel_Image.setPreferredSize(new java.awt.Dimension(100, 80));
  java.awt.GridBagConstraints gridBagConstraints_Image = new java.awt.GridBagConstraints();
  gridBagConstraints_Image.gridx = 0;
  gridBagConstraints_Image.gridy = 1;
  gridBagConstraints_Image.gridheight = 2;
  gridBagConstraints_Image.weighty = 1.0;
  jPanel_LogoImage.add(jLabel_Image, gridBagConstraints_Image);

  java.awt.GridBagConstraints gridBagConstraints_LogoImage = new java.awt.GridBagConstraints();
  gridBagConstraints_LogoImage.gridx = 0;
  gridBagConstraints_LogoImage.gridy = 0;
  // Spans rows 0 to 11, which is every row used in jPanel_Main, so the logo column runs along the
  // full height of the form.
  gridBagConstraints_LogoImage.gridheight = 12;
  gridBagConstraints_LogoImage.fill = java.awt.GridBagConstraints.VERTICAL;
  gridBagConstraints_LogoImage.weighty = 1.0;
  gridBagConstraints_LogoImage.insets = new java.awt.Insets(3, 3, 3, 3);
  jPanel_Main.add(jPanel_LogoImage, gridBagConstraints_LogoImage);

  java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
  gridBagConstraints.gridx = 0;
  gridBagConstraints.gridy = 0;
  gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
  gridBagConstraints.ipady = 11;
  gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
  gridBagConstraints.weightx = 1.0;
  gridBagConstraints.weighty = 1.0;
  getContentPane().add(jPanel_Main, gridBagConstraints);

  pack();
 }
  
 private void jComboBox_CommPortActionPerformed(java.awt.event.ActionEvent evt)
 {
 }  
  
 /**
  * Shows the try label, then queues the connect work behind the current click event instead of
  * running it inside the handler. The queued task still runs on the event thread, so the dialog
  * does not respond to input while connect and requestCheckHardware are running.
  */
 private void jButton_CheckConnectionActionPerformed(java.awt.event.ActionEvent evt) 
 { clearDisplay();
 	jLabel_ConnectionTry.setVisible(true);

 	Runnable o_Runnable=new Runnable()
	{	public void run()
		{ 

			// Get Connection-Parameters
			SerialPort o_SerialPort=(SerialPort)jComboBox_CommPort.getSelectedItem();
			// With no port selected, the interface keeps whatever port it held before, and connect
			// uses that.
			if (o_SerialPort!=null) m_DMX4All_MiniUSBDMXInterface.setComm_Port(o_SerialPort.getSystemPortName()); 
			
			// Get BaudRate
			String stringBaudRate=(String)jComboBox_BaudRate.getSelectedItem();
			// The selected string is parsed to a number; "38400" becomes 38400 before it is stored
			// on the interface.
			if (stringBaudRate!=null) m_DMX4All_MiniUSBDMXInterface.setComm_BaudRate(Integer.valueOf(stringBaudRate)); 

			// Connect
			if (m_DMX4All_MiniUSBDMXInterface.connect(m_DMX4All_MiniUSBDMXInterface.getConnectionParameters()))
			{ m_DMX4All_MiniUSBDMXInterface.requestCheckHardware();
			}
		}
	};
	// The hardware check is requested only when connect returns true. Nothing in this task updates
	// the labels afterwards, so the try label stays visible until a feedback method clears it.
	java.awt.EventQueue.invokeLater(o_Runnable);
 }

 /**
  * Shows the hint for 19200 and hides it for any other choice. clearDisplay is not called here, so
  * other visible messages are left as they are.
  */
 private void jComboBox_BaudRateActionPerformed(java.awt.event.ActionEvent evt)
 { // Show a hint when the lower baudrate is chosen
	 String stringBaudRate=(String)jComboBox_BaudRate.getSelectedItem();
	 if (stringBaudRate.equals("19200"))
	 { jLabel_BetterBaudrate.setVisible(true);
	 }
	 else
	 { jLabel_BetterBaudrate.setVisible(false);
	 }
 }
 
 /**
  * A close request removes only the language listener; the feedback registration stays until
  * close() is called.
  */
 private void formWindowClosing(java.awt.event.WindowEvent evt)
 { LiveLanguage.removeLanguageListener(this);
 }
 
 private void jButton_RefreshPortListActionPerformed(java.awt.event.ActionEvent evt)
 { refreshCommPorts();
 }
 
 /**
  * Only sends the request. The button can be clicked only in the connected state set by
  * enableActions.
  */
 private void jButton_HardwareInfoActionPerformed(java.awt.event.ActionEvent evt)
 { if (m_DMX4All_MiniUSBDMXInterface!=null) m_DMX4All_MiniUSBDMXInterface.requestHardwareInfo();
 }
 
 private void jButton_InternationalPinsActionPerformed(java.awt.event.ActionEvent evt)
 {
 // Returns quietly when no interface object is attached. This button, like the other two
 // hardware-specific ones, is visible only after eventHardwareInfo has found "mini" in the info
 // text.
 if (this.m_DMX4All_MiniUSBDMXInterface==null) return;
  m_DMX4All_MiniUSBDMXInterface.command_SetInternationalPins();
 }
 
 private void jButton_MartinPinsActionPerformed(java.awt.event.ActionEvent evt)
 {
 if (this.m_DMX4All_MiniUSBDMXInterface==null) return;
  m_DMX4All_MiniUSBDMXInterface.command_SetMartinPins();
 }
 
 private void jButton_RebootHardwareActionPerformed(java.awt.event.ActionEvent evt)
 {
 if (this.m_DMX4All_MiniUSBDMXInterface==null) return;
  m_DMX4All_MiniUSBDMXInterface.command_RebootHardware();
 }
  
 /**
  * Disconnects and then rescans the ports so that the list matches the devices now present.
  * refreshCommPorts preselects the interface's stored port again if that port is still listed.
  * This handler does not call disableActions, so the controls return to the disconnected set only
  * when a status 2 or an exception 900 or 910 arrives.
  */
 private void jButton_DisconnectActionPerformed(java.awt.event.ActionEvent evt)
 {  
	 m_DMX4All_MiniUSBDMXInterface.disconnect();
	 refreshCommPorts();
 }
  
 private void formMouseClicked(java.awt.event.MouseEvent evt)
 {
   if (evt.isAltDown())
   {
   }  
 }  

 /**
  * Acts on the left button only. The help dialog is created on first use with this dialog as its
  * owner; later clicks reuse the same instance and set its file base again each time.
  */
 private void jLabel_HelpMouseClicked(java.awt.event.MouseEvent evt)
 { if (evt.getButton()==MouseEvent.BUTTON1)
   { if (this.m_HelpDialog==null) m_HelpDialog=new HelpDialog(this); 
     this.m_HelpDialog.setFileBase("DMX4All_MiniUSBDMXInterface");
     this.m_HelpDialog.setVisible(true);
   }
 }
 
 
	/**
	 * Maps a status code to the colour of the status square: 5 is checked, 4 connected, 3 in
	 * progress and 2 not connected, and any other value, for example 0 or 7, shows the no-hardware
	 * colour. Only 2 also changes the controls, back to the disconnected set. The plugin interface
	 * and remark arguments are not used.
	 */
	public void eventHardwareConnectionStatus(DMXHardwareInterface p_DMXHardwareInterface,DMXHardwarePluginInterface p_DMXHardwarePluginInterface,int p_ConnectionStatus,String p_Remark)
	{
		switch(p_ConnectionStatus)
		{ case 5:	
			jLabel_ConnectionStatus.setBackground(DMXHardwareInterface.COLOR_CONNECTIONSTATUS_CHECKED);
			break;
			case 4:
			jLabel_ConnectionStatus.setBackground(DMXHardwareInterface.COLOR_CONNECTIONSTATUS_CONNECTED);
			break;
			case 3:
			jLabel_ConnectionStatus.setBackground(DMXHardwareInterface.COLOR_CONNECTIONSTATUS_PROGRESS);
			break;
			case 2:
			jLabel_ConnectionStatus.setBackground(DMXHardwareInterface.COLOR_CONNECTIONSTATUS_NOTCONNECTED);
			disableActions();
			break;
			default:
			jLabel_ConnectionStatus.setBackground(DMXHardwareInterface.COLOR_CONNECTIONSTATUS_NOHARDWARE);			
		}
	}
  
	/**
	 * Acts only on a valid check: with p_Valid false, the labels, controls and colour stay as they
	 * are, and the remark is ignored in both cases. On success, the display is cleared and the
	 * success label shown. disableActions followed by enableActions set the same nine controls, so
	 * the state that remains is the connected one from enableActions.
	 */
	public void eventHardwareCheck(DMXHardwareInterface p_DMXHardwareInterface,boolean p_Valid,String p_Remark)
	{ if (p_Valid) 
	  { clearDisplay();
	    disableActions();
	  	jLabel_ConnectionChecked.setVisible(true);
	  	// The hardware info is then requested at once, without waiting for a click on the info
	  	// button.
	  	enableActions();
	  	
	  	// If Hardare is OK then request Versioninformation automatically
	  	if (m_DMX4All_MiniUSBDMXInterface!=null) m_DMX4All_MiniUSBDMXInterface.requestHardwareInfo();
	  }
	}

	/**
	 * Replaces the success label's text with the reported info, and eventHardwareCheck never
	 * restores the original text. The Mini test ignores case: an info text of "USB Mini V2"
	 * lower-cases to contain "mini" and shows the three extra buttons, while any other text hides
	 * them. p_Info must be non-null, because it is lower-cased without a check.
	 */
	public void eventHardwareInfo(DMXHardwareInterface p_DMXHardwareInterface,String p_Info)
	{
		// Set Version-Text
		jLabel_ConnectionChecked.setText(p_Info);
		
		// Enable further functions on Versions with Mini-String
		if (p_Info.toLowerCase().contains("mini"))
		{
			// Show further functions
			jButton_InternationalPins.setVisible(true);
			jButton_MartinPins.setVisible(true);
			jButton_RebootHardware.setVisible(true);
		}
		else
		{
			// Hide further functions
			jButton_InternationalPins.setVisible(false);
			jButton_MartinPins.setVisible(false);
			jButton_RebootHardware.setVisible(false);
		}
	}
	
	/**
	 * Always clears the message labels first, then chooses one by code. 910 shows the interface
	 * exception label and 900 the comm-port label, and both return the controls to the
	 * disconnected set. 950 and 951 show the interface label but leave the controls unchanged. Any
	 * other code leaves every message label hidden. The exception string is never displayed.
	 */
	public void eventHardwareException(DMXHardwareInterface p_DMXHardwareInterface,int p_ExceptionType,String p_ExceptionString)
	{ clearDisplay();
	  switch(p_ExceptionType)
	  { 
	    case 910:
	    jLabel_ConnectionHardwareException.setVisible(true);
	    disableActions();
	    break;		
	    case 900:
	    jLabel_ConnectionCommException.setVisible(true);
	    disableActions();
	    break;
	    case 950:
	    case 951:	    	
	    jLabel_ConnectionHardwareException.setVisible(true);
	    break;
	  }
	}	

  /**
   * Shows the name of the new universe, or a dash when the new value is null; the old universe and
   * the plugin interface are not used.
   */
  public void eventHardwarePlugin
  (DMXHardwareInterface p_DMXHardwareInterface,
	DMXHardwarePluginInterface p_DMXHardwarePluginInterface,
	DMXHardwarePluginFeedbackInterface p_OldDMXUniverseFeedbackInterface,
	DMXHardwarePluginFeedbackInterface p_NewDMXUniverseFeedbackInterface)
  { if (p_NewDMXUniverseFeedbackInterface==null)
    { jLabel_UniverseName.setText("-");
    }
    else
    { jLabel_UniverseName.setText(p_NewDMXUniverseFeedbackInterface.getName());
    }
  }

  public void eventHardwarePluginAdded
  (DMXHardwareInterface p_DMXHardwareInterface,
	DMXHardwarePluginInterface p_DMXHardwarePluginInterface)
  { // No further implementation needed
  }

  public void eventHardwarePluginRemoved
  (DMXHardwareInterface p_DMXHardwareInterface,
	DMXHardwarePluginInterface p_DMXHardwarePluginInterface)
  { // No further implementation needed
  }

  public void eventHardwarePluginChanged
  (DMXHardwareInterface p_DMXHardwareInterface,
	DMXHardwarePluginInterface p_DMXHardwarePluginInterface)
  { // No further implementation needed
  }
	
  
/**
 * Widget fields, all assigned in initComponents and null until it has run.
 */
private javax.swing.JButton jButton_CheckConnection;
private javax.swing.JButton jButton_Disconnect;
private javax.swing.JButton jButton_HardwareInfo;
private javax.swing.JButton jButton_InternationalPins;
private javax.swing.JButton jButton_MartinPins;
private javax.swing.JButton jButton_RebootHardware;
private javax.swing.JButton jButton_RefreshPortList;
/**
 * Declared with a raw type because its model changes from String placeholders to the SerialPort
 * wrapper; the cast in jButton_CheckConnectionActionPerformed relies on the wrapper holding
 * SerialPort items.
 */
private javax.swing.JComboBox jComboBox_CommPort;
private javax.swing.JComboBox<String> jComboBox_BaudRate;
private javax.swing.JLabel jLabel_BaudRate;
private javax.swing.JLabel jLabel_BetterBaudrate;
private javax.swing.JLabel jLabel_CommPort;
/**
 * Shows either the fixed success text or, once eventHardwareInfo has run, the reported info text.
 */
private javax.swing.JLabel jLabel_ConnectionChecked;
private javax.swing.JLabel jLabel_ConnectionCommException;
private javax.swing.JLabel jLabel_ConnectionHardwareException;
private javax.swing.JLabel jLabel_ConnectionStatus;
private javax.swing.JLabel jLabel_ConnectionTry;
private javax.swing.JLabel jLabel_DetectCommPorts;
private javax.swing.JLabel jLabel_Help;
private javax.swing.JLabel jLabel_Image;
private javax.swing.JLabel jLabel_Logo;
private javax.swing.JLabel jLabel_Name;
private javax.swing.JLabel jLabel_NoCommPorts;
private javax.swing.JLabel jLabel_UniverseLabel;
private javax.swing.JLabel jLabel_UniverseName;
private javax.swing.JPanel jPanel_Main;
/**
 * Holds the seven overlapping message labels in a single cell.
 */
private javax.swing.JPanel jPanel_Connection;
private javax.swing.JPanel jPanel_LogoImage;

}
