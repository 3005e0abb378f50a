package com.caldazo.gui.control.table;

import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 * CTClipboardTableTool:
 * 	This is the main class which supports the Clipboard Table funcionality.
 *  
 * The Tool to set the Clipboard Support to the Table.
 */
public final class CTClipboardTableTool {
	
	// Copy Identifier.
	private final static String COPY_IDENTIFIER = "Copy";
	
	
	private CTClipboardTableTool() {
	}
	
	// add Clipboard logic to JTable 
	// (so you can copy from selected cells/rows/columns of the table 
	// to the "operating system clipboard") using Ctrl+C
	public final static void addClipboardSupport(JTable table) {
		// Ctrl+C only while the table has focus; the action itself is in TriggerAction.
		TriggerAction trigger=new TriggerAction(table);
        KeyStroke copykeystrok=KeyStroke.getKeyStroke(KeyEvent.VK_C,KeyEvent.CTRL_MASK,false);
        table.registerKeyboardAction(trigger,COPY_IDENTIFIER,copykeystrok,JComponent.WHEN_FOCUSED);
	}
}
