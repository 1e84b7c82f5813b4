// Stand-in for the DMX4All Mini/Nano USB-DMX interface, for machines without the device.
// It reads the driver's telegrams byte by byte from standard input and answers on standard
// output, from its own 512 values and pin layout. Run as `java stubs/DMX4All_Interface_StandIn.java`
// (add `nano` to be a Nano); start_standin.sh puts it behind a pseudo-terminal.
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class DMX4All_Interface_StandIn {
	private static final InputStream s_Input = System.in;
	private static final OutputStream s_Output = System.out;
	private static final int[] s_Values = new int[512];
	private static String s_Device = "Mini";
	private static String s_PinLayout = "International";
	private static int s_Boots = 1;

	public static void main(String[] p_Args) throws IOException {
		if(p_Args.length>0 && p_Args[0].equalsIgnoreCase("nano"))
			s_Device = "Nano";
		int intByte;
		while((intByte = s_Input.read())>=0) {
			switch(intByte) {
				case 'C': command_Channel(); break;
				case 'I': answer(info()); break;
				case 0xFF: command_WriteValues(); break;
				case 0xFE: command_ReadValues(); break;
				case 'S': command_Setup(); break;
			}
		}
	}
	// "C?" check, "C" address "L" value write, "C" address "?" read
	private static void command_Channel() throws IOException {
		int intNext = read();
		if(intNext=='?') {
			answer("G");
			return;
		}
		int intAddress = Integer.parseInt((char)intNext+readText(2));
		if(read()=='L') {
			s_Values[intAddress] = Integer.parseInt(readText(3));
			answer("G");
		}
		else
			answer(String.format("%03d", s_Values[intAddress])+"G");
	}
	// 0xFF, start low, start high, count, values
	private static void command_WriteValues() throws IOException {
		int intStart = read()+256*read();
		int intCount = read();
		for(int intValue=0; intValue<intCount; intValue++)
			s_Values[intStart+intValue] = read();
		answer("G");
	}
	// 0xFE, start low, start high, count
	private static void command_ReadValues() throws IOException {
		int intStart = read()+256*read();
		int intCount = read();
		for(int intValue=0; intValue<intCount; intValue++)
			s_Output.write(s_Values[intStart+intValue]);
		answer("G");
	}
	// "S" "3" "0" international pins, "S" "4" "0" Martin pins, "S" "99" "0" reboot; no answer
	private static void command_Setup() throws IOException {
		int intCode = read();
		if(intCode=='9')
			read();
		read();
		if(intCode=='3')
			s_PinLayout = "International";
		else if(intCode=='4')
			s_PinLayout = "Martin";
		else if(intCode=='9') {
			java.util.Arrays.fill(s_Values, 0);
			s_Boots++;
		}
	}
	private static String info() {
		int intValuesSet = 0;
		for(int intValue : s_Values)
			if(intValue>0) intValuesSet++;
		return s_Device+" USB-DMX interface (stand-in)\n"
				+"DMX addresses: 512\n"
				+"Pin layout: "+s_PinLayout+"\n"
				+"Addresses above 0: "+intValuesSet+"\n"
				+"Boots: "+s_Boots+"\n"
				+"Firmware: stand-in\n"
				+"Ready\n";
	}
	private static int read() throws IOException {
		int intByte = s_Input.read();
		if(intByte<0) System.exit(0);
		return intByte;
	}
	private static String readText(int p_Length) throws IOException {
		StringBuilder stringText = new StringBuilder();
		for(int intChar=0; intChar<p_Length; intChar++)
			stringText.append((char)read());
		return stringText.toString();
	}
	private static void answer(String p_Answer) throws IOException {
		s_Output.write(p_Answer.getBytes(StandardCharsets.ISO_8859_1));
		s_Output.flush();
	}
}
