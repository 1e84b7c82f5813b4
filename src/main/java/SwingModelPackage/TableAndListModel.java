package SwingModelPackage;

import java.awt.EventQueue;
import java.util.ArrayList;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/** Models for the Swing tables and lists. */
public class TableAndListModel {
	/**
	 * A combo box model over a list of items. clear and add may run on any thread; the views hear
	 * of the change on the Swing thread, and an index that is gone by then gives null.
	 */
	public static class ListModelWrapper<T> extends AbstractListModel<T> implements ComboBoxModel<T> {
		private final ArrayList<T> m_Items = new ArrayList<T>();
		private Object m_SelectedItem;

		public void clear() {
			synchronized(m_Items) {
				m_Items.clear();
			}
			fireChanged();
		}
		public void add(T p_Item) {
			synchronized(m_Items) {
				m_Items.add(p_Item);
			}
			fireChanged();
		}
		public T get(int p_Index) {
			synchronized(m_Items) {
				if(p_Index<0 || p_Index>=m_Items.size()) return null;
				return m_Items.get(p_Index);
			}
		}
		@Override
		public T getElementAt(int p_Index) {
			return get(p_Index);
		}
		@Override
		public int getSize() {
			synchronized(m_Items) {
				return m_Items.size();
			}
		}
		@Override
		public void setSelectedItem(Object p_Item) {
			m_SelectedItem = p_Item;
			fireChanged();
		}
		@Override
		public Object getSelectedItem() {
			return m_SelectedItem;
		}
		private void fireChanged() {
			if(EventQueue.isDispatchThread())
				fireContentsChanged(this, -1, -1);
			else
				EventQueue.invokeLater(() -> fireContentsChanged(this, -1, -1));
		}
	}
}
