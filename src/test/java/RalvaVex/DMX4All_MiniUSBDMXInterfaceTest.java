/*
 * Runs Main_3 and the driver's plugin calls against a StandIn on PORT. It checks the printed
 * address=value lines and how many write and read events the PrintingUniverse prints. It also
 * checks that a read of 506 addresses brings back the values that were written.
 */
package RalvaVex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Main.Main_3;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** The plugin side of the driver, as a host program uses it, against the device stand-in. */
class DMX4All_MiniUSBDMXInterfaceTest {
	private static final String PORT = "/dev/ttyDMXTest1";

	/**
	 * Captures everything Main_3 prints for one run on PORT at 38400 with the given pairs; finally
	 * restores System.out even when main throws.
	 */
	private static String runExample(String... p_Pairs) {
		PrintStream o_Out = System.out;
		ByteArrayOutputStream o_Output = new ByteArrayOutputStream();
		System.setOut(new PrintStream(o_Output, true));
		try {
			ArrayList<String> o_Args = new ArrayList<String>(Arrays.asList(PORT, "38400"));
			o_Args.addAll(Arrays.asList(p_Pairs));
			Main_3.main(o_Args.toArray(new String[0]));
		}
		finally {
			System.setOut(o_Out);
		}
		return o_Output.toString();
	}
	private static int count(String p_Text, String p_Part) {
		// With limit -1, split keeps trailing empty pieces, so a match at the very end still
		// counts: "a x b x" split on "x" gives three pieces, which is two matches; p_Part is a
		// regular expression.
		return p_Text.split(p_Part, -1).length-1;
	}

	@Test
	void exampleWritesAndReadsOneAddressAndAllInThreeTelegrams() throws Exception {
		try(StandIn o_StandIn = StandIn.start(PORT, "")) {
			String stringSingle = runExample("7=200");
			assertTrue(stringSingle.contains("\n7=200\n"), stringSingle);
			assertEquals(1, count(stringSingle, "values written"));
			assertEquals(1, count(stringSingle, "values read"));

			String stringAll = runExample("0=1", "300=2", "511=3");
			assertTrue(stringAll.contains("\n0=1\n") && stringAll.contains("\n300=2\n") && stringAll.contains("\n511=3\n") && stringAll.contains("\n7=0\n"), stringAll);
			// Three given addresses give three write events and three read events.
			assertEquals(3, count(stringAll, "values written"));
			assertEquals(3, count(stringAll, "values read"));
		}
	}

	@Test
	void readOf506AddressesReadsTheLastOnesToo() throws Exception {
		try(StandIn o_StandIn = StandIn.start(PORT, "")) {
			DMX4All_MiniUSBDMXInterface o_Interface = new DMX4All_MiniUSBDMXInterface();
			assertTrue(o_Interface.connect(PORT+";38400") && o_Interface.requestCheckHardware());
			o_Interface.requestDMXPlugConnection(new Main_3.PrintingUniverse());
			int[] arrayValues = new int[512];
			for(int intAddress=0; intAddress<512; intAddress++)
				arrayValues[intAddress] = intAddress%255+1;
			assertTrue(o_Interface.requestWriteValues(new ArrayList<Integer>(Arrays.asList(0, 511)), arrayValues));
			// A new check zeroes the values the driver holds, so only the read can bring them back
			assertTrue(o_Interface.requestCheckHardware());
			assertTrue(o_Interface.requestReadValues(new ArrayList<Integer>(Arrays.asList(0, 505))));
			// Only addresses 0 to 505 are compared, which matches the read range.
			assertEquals(Arrays.toString(Arrays.copyOfRange(arrayValues, 0, 506)), Arrays.toString(Arrays.copyOfRange(o_Interface.getDMXPluginValues(), 0, 506)));
			o_Interface.close();
		}
	}
}
