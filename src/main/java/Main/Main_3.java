/*
 * Drives one DMX4All_MiniUSBDMXInterface from the command line. It loads the serial library,
 * connects with the port and baud rate of the first two arguments, checks the hardware and plugs
 * in a PrintingUniverse. It then writes the given address=value pairs, reads back the span from
 * the lowest to the highest given address and prints each value. At the end it unplugs,
 * disconnects, closes the interface and closes any serial connection still open.
 */
package Main;

import RalvaVex.DMX4All_MiniUSBDMXInterface;
import RalvaVex.DMXHardwareInterface;
import RalvaVex.DMXHardwarePluginFeedbackInterface;
import RalvaVex.DMXHardwarePluginInterface;

import LiveCommSerial.CommSerialPortConnection;

import java.util.ArrayList;
import java.util.Collections;

// This is a Demo application that does the host program's part: it plugs a universe into the
// DMX4All_MiniUSB_DMX_Interface, writes DMX values and reads them back.
// Arguments: port baudrate address=value ...
//
public class Main_3
{
	// The universe of this demo: it prints each event it gets.
	//
	public static class PrintingUniverse implements DMXHardwarePluginFeedbackInterface
	{
		public String getName()
		{ return "Demo Universe";
		}
		public void eventPlugin(DMXHardwareInterface p_DMXHardwareInterface, DMXHardwarePluginInterface p_DMXHardwarePluginInterface, DMXHardwarePluginFeedbackInterface p_DMXUniverseFeedbackInterface)
		{ System.out.println("Universe event: plugged "+(p_DMXUniverseFeedbackInterface==null ? "out" : "in"));
		}
		public void eventPluginException(DMXHardwareInterface p_DMXHardwareInterface, DMXHardwarePluginInterface p_DMXHardwarePluginInterface, int p_ExceptionType, String p_Remark)
		{ System.out.println("Universe event: exception "+p_ExceptionType+" "+p_Remark);
		}
		public void eventPluginWriteValues(DMXHardwareInterface p_DMXHardwareInterface, DMXHardwarePluginInterface p_DMXHardwarePluginInterface, int[] p_AllValues)
		{ System.out.println("Universe event: values written");
		}
		public void eventPluginReadValues(DMXHardwareInterface p_DMXHardwareInterface, DMXHardwarePluginInterface p_DMXHardwarePluginInterface, int[] p_AllValues)
		{ System.out.println("Universe event: values read");
		}
		public void eventPluginConnectionStatus(DMXHardwareInterface p_DMXHardwareInterface, DMXHardwarePluginInterface p_DMXHardwarePluginInterface, int p_ConnectionStatus, String p_Remark)
		{ System.out.println("Universe event: connection status "+p_ConnectionStatus);
		}
	}

	// This method starts the demo application.
	//
	public static void main( String[] args )
	{
		try
		{
			// A failed load is only printed; main goes on, and the connect below decides whether
			// anything else runs.
			CommSerialPortConnection.loadLibrary( "DMX4All_MiniUSBDMXInterface" );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}

		DMX4All_MiniUSBDMXInterface o_DMX4All_MiniUSBDMXInterface = new DMX4All_MiniUSBDMXInterface();

		// The addresses, sorted, since the driver takes the range from the first to the last one
		ArrayList<Integer> o_Addresses = new ArrayList<Integer>();
		// The array is indexed by address, so an address at or above getAddressCount, a pair
		// without "=" or a non-number throws before any connection is made.
		int[] arrayValues = new int[o_DMX4All_MiniUSBDMXInterface.getAddressCount()];
		for ( int intArg = 2; intArg < args.length; intArg++ )
		{
			String[] arrayPair = args[intArg].split( "=" );
			int intAddress = Integer.parseInt( arrayPair[0] );
			arrayValues[intAddress] = Integer.parseInt( arrayPair[1] );
			// A repeated address keeps its last value but is listed twice: with "7=1 7=9", address
			// 7 holds 9 and appears twice in the list.
			o_Addresses.add( intAddress );
		}
		Collections.sort( o_Addresses );

		// The && chain stops at the first false, so there is no hardware check without a
		// connection, and nothing is plugged in without pairs; the cleanup below runs in every
		// case.
		if ( o_DMX4All_MiniUSBDMXInterface.connect( args[0] + ";" + args[1] ) && o_DMX4All_MiniUSBDMXInterface.requestCheckHardware() && o_Addresses.size() > 0 )
		{
			o_DMX4All_MiniUSBDMXInterface.requestDMXPlugConnection( new PrintingUniverse() );

			if ( o_DMX4All_MiniUSBDMXInterface.requestWriteValues( o_Addresses, arrayValues ) )
			{
				int intLowestAddress = o_Addresses.get( 0 );
				int intHighestAddress = o_Addresses.get( o_Addresses.size() - 1 );
				// For "0=1 300=2 511=3" the range is [0, 511]; for "7=200" alone it is [7], since
				// the highest equals the lowest.
				ArrayList<Integer> o_Range = new ArrayList<Integer>();
				o_Range.add( intLowestAddress );
				if ( intHighestAddress > intLowestAddress ) o_Range.add( intHighestAddress );

				if ( o_DMX4All_MiniUSBDMXInterface.requestReadValues( o_Range ) )
				{
					int[] arrayReadValues = o_DMX4All_MiniUSBDMXInterface.getDMXPluginValues();
					// Addresses between the given ones are printed too; the test expects 7=0 after
					// "0=1 300=2 511=3".
					for ( int intAddress = intLowestAddress; intAddress <= intHighestAddress; intAddress++ )
						System.out.println( intAddress + "=" + arrayReadValues[intAddress] );
				}
			}

			// This unplugs the universe, and it runs even when the write or the read has failed.
			o_DMX4All_MiniUSBDMXInterface.requestDMXPlugConnection( null );
		}

		o_DMX4All_MiniUSBDMXInterface.disconnect();
		o_DMX4All_MiniUSBDMXInterface.close();
		CommSerialPortConnection.unloadLibrary();
	}
}
