/*
 * Runs a Swing demo that loads a library through CommSerialPortConnection, shows a DMX interface's
 * configuration dialog, and shuts down when that dialog closes. Closing it disconnects and closes
 * the interface, unloads the library, then exits the process.
 */
package Main;

import RalvaVex.DMX4All_MiniUSBDMXInterface;
import RalvaVex.DMX4All_MiniUSBDMXInterface_Configuration;

import LiveCommSerial.CommSerialPortConnection;

import java.awt.EventQueue;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.UIManager;

// This is a Demo application to build a window with the DMX4All_MiniUSB_DMX_Interface
//
public class Main_2
{
	public Main_2()
	{
	}

	// This method starts the demo application.
	//
	public static void main( String[] args )
	{
		try
		{
			UIManager.setLookAndFeel( UIManager.getSystemLookAndFeelClassName() );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}

		// Building and showing the UI is deferred to the event dispatch thread, as Swing requires.
		EventQueue.invokeLater(
			new Runnable()
			{
				public void run()
				{
					try
					{
						// A failure here is only printed, so the interface is still created
						// afterwards.
						CommSerialPortConnection.loadLibrary( "DMX4All_MiniUSBDMXInterface" );
					}
					catch ( Exception e )
					{
						e.printStackTrace();
					}

					new JFrame();

					final DMX4All_MiniUSBDMXInterface o_DMX4All_MiniUSBDMXInterface = new DMX4All_MiniUSBDMXInterface();

					o_DMX4All_MiniUSBDMXInterface.showConfigurationDialog( null );

					DMX4All_MiniUSBDMXInterface_Configuration dialog = o_DMX4All_MiniUSBDMXInterface.getConfigurationDMX4All_MiniUSBDMXInterface();
					dialog.addWindowListener(
						new WindowAdapter()
						{
							public void windowClosing( WindowEvent e )
							{
								// Disconnect and close run before the library is unloaded, and
								// exit code 0 then ends the JVM even if other windows remain.
								o_DMX4All_MiniUSBDMXInterface.disconnect();
								o_DMX4All_MiniUSBDMXInterface.close();

								CommSerialPortConnection.unloadLibrary();

								System.exit( 0 );
							}
						});

					dialog.setVisible( true );
				}});
	}
}
