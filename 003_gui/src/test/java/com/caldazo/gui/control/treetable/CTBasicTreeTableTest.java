/*
 * Builds CTBasicTreeTable instances over CTTableEntityWrapperNode trees of Row entities, shows
 * them in a frame, and drives them with synthetic mouse and key events on the event thread. The
 * first test checks header sorting of a root's children, the theme's row stripes on both columns,
 * and Ctrl-C copying of selected rows to the system clipboard. The second test expands a node by
 * pressing its tree handle and then collapses the whole tree. column0 joins the visible rows below
 * the root into one string so that row order can be compared.
 */
package com.caldazo.gui.control.treetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.table.JTableHeader;
import javax.swing.tree.TreePath;

import org.junit.Test;

import com.caldazo.gui.control.CTIcon;
import com.caldazo.gui.control.table.entity.CTTableEntity;
import com.caldazo.gui.desktop.DesktopFixture;

public class CTBasicTreeTableTest {

	/**
	 * An entity whose columns, read by index, are its name and then its count.
	 */
	static class Row implements CTTableEntity {
		private final Object[] values;

		Row(String name, int count) {
			values = new Object[] { name, Integer.valueOf(count) };
		}

		public Object getValueAt(int column) {
			return values[column];
		}
	}

	/**
	 * Clicks five pixels inside the header cell of the given column, with a click count of one and
	 * no modifiers.
	 */
	private static void clickHeader(JTableHeader header, int column) {
		Point p = header.getHeaderRect(column).getLocation();
		header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, p.x + 5, p.y + 5, 1, false));
	}

	@Test
	public void headerSortsEachLevelAndCtrlCCopiesTheSelectedRows() throws Exception {
		DesktopFixture.desktop();
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				CTTableEntityWrapperNode root = new CTTableEntityWrapperNode(new Row("All routers", 6));
				String[] names = { "b-router", "a-router", "c-router" };
				int[] counts = { 2, 1, 3 };
				for (int i = 0; i < names.length; i++) {
					CTTableEntityWrapperNode child = new CTTableEntityWrapperNode(new Row(names[i], counts[i]));
					// Leaves, which take no children.
					child.setAllowsChildren(false);
					root.insert(child, i);
				}
				CTTreeTableEntityModel model = new CTTreeTableEntityModel(root, new String[] { "Name", "Links" });
				CTBasicTreeTable table = new CTBasicTreeTable(model);
				JFrame frame = new JFrame("Routers");
				frame.getContentPane().add(new JScrollPane(table));
				frame.setSize(400, 300);
				frame.setVisible(true);
				table.getTree().expandPath(new TreePath(root));
				// The root's row plus its three children.
				assertEquals(4, table.getRowCount());

				clickHeader(table.getTableHeader(), 1);
				// The first click on Links sorts by count ascending: 1, 2, 3.
				assertEquals("a-router b-router c-router", column0(table));
				clickHeader(table.getTableHeader(), 1);
				// A second click reverses the order, and the header then shows the down icon.
				assertEquals("c-router b-router a-router", column0(table));
				JLabel header = (JLabel) table.getTableHeader().getDefaultRenderer()
						.getTableCellRendererComponent(table, "Links", false, false, -1, 1);
				assertEquals(CTIcon.getIcon(CTIcon.DOWN), header.getIcon());

				// the themed stripes reach the tree column too
				Color even = table.prepareRenderer(table.getCellRenderer(2, 0), 2, 0).getBackground();
				// Rows 1 and 2 get different backgrounds, so the rows alternate. Row 2's cells
				// must match in the tree column and the Links column.
				Color odd = table.prepareRenderer(table.getCellRenderer(1, 0), 1, 0).getBackground();
				assertFalse(even.equals(odd));
				assertEquals(even, table.prepareRenderer(table.getCellRenderer(2, 1), 2, 1).getBackground());

				// After the descending sort, rows 1 and 2 are c-router and b-router.
				table.setRowSelectionInterval(1, 2);
				table.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK, false))
						.actionPerformed(new ActionEvent(table, ActionEvent.ACTION_PERFORMED, "Copy"));
				try {
					// Each copied row becomes one line with its cells joined by tabs, in the
					// table's current order.
					assertEquals("c-router\t3\nb-router\t2\n",
							Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
				} catch (Exception e) {
					// Runnable.run cannot throw the clipboard's checked exceptions, so they
					// surface as an assertion failure.
					throw new AssertionError(e);
				}
				frame.dispose();
			}
		});
	}

	@Test
	public void aPressOnAHandleExpandsTheNode() throws Exception {
		DesktopFixture.desktop();
		DesktopFixture.onEdt(new Runnable() {
			public void run() {
				CTTableEntityWrapperNode root = new CTTableEntityWrapperNode(new Row("World", 2));
				CTTableEntityWrapperNode europe = new CTTableEntityWrapperNode(new Row("Europe", 1));
				root.insert(europe, 0);
				root.insert(new CTTableEntityWrapperNode(new Row("America", 0)), 1);
				europe.insert(new CTTableEntityWrapperNode(new Row("France", 0)), 0);
				CTBasicTreeTable table = new CTBasicTreeTable(new CTTreeTableEntityModel(root, new String[] { "Name", "Links" }));
				JFrame frame = new JFrame("World");
				frame.getContentPane().add(new JScrollPane(table));
				frame.setSize(400, 300);
				frame.setVisible(true);
				table.getTree().expandPath(new TreePath(root));
				// No sort has been applied here, so the children show in insertion order.
				assertEquals("Europe America", column0(table));

				// the handle sits one child indent left of the row's label
				Rectangle r = table.getTree().getRowBounds(1);
				// Adding one pixel to that point lands inside the handle.
				int x = r.x - ((BasicTreeUI) table.getTree().getUI()).getRightChildIndent() + 1;
				table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
						MouseEvent.BUTTON1_DOWN_MASK, x, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
				// Europe is now expanded, and France appears right below it.
				assertEquals("Europe France America", column0(table));
				table.collapseNodeAndChildren(new TreePath(root));
				// Collapsing the root and everything below it leaves only the root's row.
				assertEquals(1, table.getRowCount());
				frame.dispose();
			}
		});
	}

	private static String column0(CTBasicTreeTable table) {
		StringBuffer b = new StringBuffer();
		// Starts at row 1 to skip the root, and joins the values with single spaces.
		for (int row = 1; row < table.getRowCount(); row++) {
			b.append(row == 1 ? "" : " ").append(table.getValueAt(row, 0));
		}
		return b.toString();
	}
}
