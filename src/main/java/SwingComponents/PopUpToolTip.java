package SwingComponents;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;

/** The one shared popup that shows, on a right-click on a control, that control's tooltip text. */
public class PopUpToolTip extends JPopupMenu {
	private static PopUpToolTip s_SelfReference;
	private final JLabel m_LabelToolTip = new JLabel();

	private PopUpToolTip() {
		add(m_LabelToolTip);
	}
	public static synchronized PopUpToolTip getSelfReference() {
		if(s_SelfReference==null)
			s_SelfReference = new PopUpToolTip();
		return s_SelfReference;
	}
	@Override
	public void show(Component p_Invoker, int p_X, int p_Y) {
		// A control without a tooltip shows no popup.
		if(!(p_Invoker instanceof JComponent) || ((JComponent)p_Invoker).getToolTipText()==null)
			return;
		m_LabelToolTip.setText(((JComponent)p_Invoker).getToolTipText());
		super.show(p_Invoker, p_X, p_Y);
	}
}
