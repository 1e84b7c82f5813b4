/*
 * Loads one HTML help page into a read-only, scrolling editor pane, placed over its owner window.
 */
package ToolPackage;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

/** Shows the help page of a window, the HTML resource /ToolPackage/Help/<file base>.html. */
public class HelpDialog extends JDialog {
	private final JEditorPane m_EditorPane = new JEditorPane();

	public HelpDialog(Window p_Owner) {
		super(p_Owner, "Help");
		m_EditorPane.setEditable(false);
		add(new JScrollPane(m_EditorPane));
		setSize(450, 500);
		setLocationRelativeTo(p_Owner);
	}
	public void setFileBase(String p_FileBase) {
		try {
			// A missing resource gives a null URL, which setPage rejects with an exception, so
			// that case also ends in the text below.
			m_EditorPane.setPage(getClass().getResource("/ToolPackage/Help/"+p_FileBase+".html"));
		}
		catch(Exception e_Page) {
			m_EditorPane.setText("No help page for "+p_FileBase);
		}
	}
}
