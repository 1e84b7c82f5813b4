package RalvaVex;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.swing.SwingUtilities;

/** Test helpers: the device stand-in behind a /dev link, the Swing thread, private fields. */
public class StandIn implements AutoCloseable {
	private final Process m_Process;
	private final File m_Link;

	/** socat with the given arguments after the pty whose link is p_Link; the link is there on return */
	private StandIn(String p_Link, String... p_Other) throws Exception {
		ArrayList<String> o_Command = new ArrayList<String>(Arrays.asList("socat", "pty,raw,echo=0,link="+p_Link));
		o_Command.addAll(Arrays.asList(p_Other));
		m_Process = new ProcessBuilder(o_Command).inheritIO().start();
		m_Link = new File(p_Link);
		waitUntil(() -> m_Link.exists());
	}
	/** The stand-in of the device, started the README's way */
	public static StandIn start(String p_Link, String p_Device) throws Exception {
		return new StandIn(p_Link, "EXEC:java stubs/DMX4All_Interface_StandIn.java "+p_Device);
	}
	/** A port with nothing behind it */
	public static StandIn startSilent(String p_Link) throws Exception {
		return new StandIn(p_Link, "pty,raw,echo=0");
	}
	@Override
	public void close() throws Exception {
		m_Process.destroy();
		m_Process.waitFor();
		waitUntil(() -> !m_Link.exists());
	}

	public static <T> T onSwing(Callable<T> p_Callable) throws Exception {
		if(SwingUtilities.isEventDispatchThread()) return p_Callable.call();
		Object[] arrayResult = new Object[1];
		SwingUtilities.invokeAndWait(() -> {
			try { arrayResult[0] = p_Callable.call(); } catch(Exception e) { throw new RuntimeException(e); }
		});
		@SuppressWarnings("unchecked") T o_Result = (T)arrayResult[0];
		return o_Result;
	}
	/** Waits up to 20 s until the condition, read on the Swing thread, holds; fails otherwise */
	public static void waitUntil(Callable<Boolean> p_Condition) throws Exception {
		long longEnd = System.currentTimeMillis()+20000;
		while(!onSwing(p_Condition)) {
			if(System.currentTimeMillis()>longEnd) throw new AssertionError("condition not met in time");
			Thread.sleep(50);
		}
	}
	@SuppressWarnings("unchecked")
	public static <T> T field(Object p_Object, String p_Name) throws Exception {
		java.lang.reflect.Field o_Field = p_Object.getClass().getDeclaredField(p_Name);
		o_Field.setAccessible(true);
		return (T)o_Field.get(p_Object);
	}
}
