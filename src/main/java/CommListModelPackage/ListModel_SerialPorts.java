package CommListModelPackage;

import SwingModelPackage.TableAndListModel;

import com.fazecast.jSerialComm.SerialPort;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/** The serial ports of a combo box: its model, and a renderer that shows each port by its system name and description. */
public class ListModel_SerialPorts {
	public TableAndListModel.ListModelWrapper<SerialPort> createListModelWrapper() {
		return new TableAndListModel.ListModelWrapper<SerialPort>();
	}
	public ListCellRenderer<Object> getListRenderer() {
		return new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList<?> p_List, Object p_Value, int p_Index, boolean p_Selected, boolean p_Focused) {
				if(p_Value instanceof SerialPort) {
					SerialPort o_SerialPort = (SerialPort)p_Value;
					p_Value = o_SerialPort.getSystemPortName()+" - "+o_SerialPort.getPortDescription();
				}
				return super.getListCellRendererComponent(p_List, p_Value, p_Index, p_Selected, p_Focused);
			}
		};
	}
}
