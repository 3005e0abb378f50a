package com.caldazo.gui.control;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;

/**
 * Grupo de botones que mantiene el bot&oacute;n seleccionado y permite
 * recorrer la selecci&oacute;n hacia delante y hacia atr&aacute;s.
 */
public class CTButtonGroup extends ButtonGroup
{
	/**
	 * Tracks the selected button. It is updated only by add and setSelected in this class, so a
	 * selection made by clicking a button directly is not reflected.
	 */
	private AbstractButton selected;
	
	/**
	 * Construye un grupo de botones.
	 */
	public CTButtonGroup()
	{
		super();
	}

	/**
	 * Construye un grupo de botones con una lista de {@link AbstractButton}.
	 * N&oacute;tese que no hay fuerza impl&iacute;cita entre los propios botones del grupo.
	 * Para conseguir un grupo de botones estilo radio, selecci&oacute;nable como un
	 * grupo de toggles, es necesario a&ntilde;adir botones del tipo <code>JRadioButton</code>
	 * o <code>JRadioButtonMenuItem</code>.
	 *
	 * @param buttons Botones a a&ntilde;adir al grupo.
	 */
	public CTButtonGroup(AbstractButton[] buttons)
	{
		this.add(buttons);
	}

	/* (non-Javadoc)
	 * @see javax.swing.ButtonGroup#add(javax.swing.AbstractButton)
	 */
	public void add(AbstractButton b)
	{
		if(b == null)
			return;
		// Duplicates are ignored so that the inherited buttons vector holds each button once and
		// indexes stay unique.
		if(this.buttons.contains(b))
			return;
		super.add(b);
		// A button added while already selected becomes the tracked selection.
		if(this.getSelection() == b.getModel())
			this.selected = b;
	}

	/**
	 * Agrega una lista de botones al grupo.
	 *
	 * @param buttons Botones a a&ntilde;adir al grupo.
	 */
	public void add(AbstractButton[] buttons)
	{
		if(buttons == null)
			return;
		for(int i = 0; i<buttons.length; i++)
			this.add(buttons[i]);
	}

	/* (non-Javadoc)
	 * @see javax.swing.ButtonGroup#remove(javax.swing.AbstractButton)
	 */
	public void remove(AbstractButton b)
	{
		if(b == null)
			return;
		// The tracked selection is cleared before the button leaves the group, so no stale button
		// is reported.
		if(this.selected == b)
			this.selected = null;
		super.remove(b);
	}

	/**
	 * Elimina una lista de botones del grupo.
	 *
	 * @param buttons Botones a eliminar del grupo.
	 */
	public void remove(AbstractButton[] buttons)
	{
		if(buttons == null)
			return;
		for(int i = 0; i<buttons.length; i++)
			this.remove(buttons[i]);
	}

	/**
	 * Cambia el estado de selecci&oacute;n del bot&oacute;n indicado.
	 *
	 * @param b Bot&oacute;n del grupo.
	 * @param s Nuevo estado de selecci&oacute;n.
	 */
	public void setSelected(AbstractButton b, boolean s)
	{
		if(b == null)
			return;
		this.setSelected(b.getModel(), s);
	}

	/* (non-Javadoc)
	 * @see javax.swing.ButtonGroup#setSelected(javax.swing.ButtonModel, boolean)
	 */
	public void setSelected(ButtonModel model, boolean s)
	{
		// A model that belongs to no button in the group yields null here, and contains(null) is
		// false, so the call returns without change.
		AbstractButton b = this.getButton(model);
		if(!this.buttons.contains(b))
			return;
		super.setSelected(model, s);
		this.selected = this.getButton(this.getSelection());
	}

	/**
	 * Devuelve el bot&oacute;n del grupo que usa el {@link ButtonModel} pasado
	 * como par&aacute;metro. Si el {@link ButtonModel} indicado no
	 * existe en el {@link CTButtonGroup} se devuelve <code>null</code>.
	 *
	 * @param model Modelo de bot&oacute;n con el que buscar.
	 * @return Bot&oacute;n relacionado con el modelo, o <code>null</code>.
	 */
	public AbstractButton getButton(ButtonModel model)
	{
		Iterator buttonIt = this.buttons.iterator();
		while(buttonIt.hasNext())
		{
			AbstractButton abButton = (AbstractButton) buttonIt.next();
			if(abButton.getModel() == model)
				return abButton;
		}
		return null;
	}

	/**
	 * Devuelve el indice del componente seleccionado, -1 en caso de no haber ninguno seleccionado.
	 * @return index Índice del componente seleccionado.
	 */
	public int getSelectedIndex()
	{
		// Returns -1 both when nothing is selected and when the tracked button is no longer in the
		// list.
		if(this.buttons == null)
			return -1;
		return this.buttons.indexOf(this.selected);
	}
	
	/**
	 * Selecciona el siguiente componente a la derecha del que esta actualemnte seleccionado.
	 * Si el componente seleccionado ya es el ultimo, selecciona el primero de la lista.
	 */
	public void selectNext()
	{
		if(this.getButtonCount() > 0)
		{
			AbstractButton abButton = null;
			
			// With a single button it is reselected and clicked again.
			if(this.getButtonCount() == 1)
				abButton = this.buttons.firstElement();
			else
				if( this.buttons.indexOf( this.buttons.lastElement()) == this.getSelectedIndex())
					
					abButton = this.buttons.firstElement();
				else
					abButton = this.buttons.get(this.getSelectedIndex() + 1);
			
			// doClick also fires the button's action listeners, as a real click would.
			abButton.setSelected(true);
			abButton.doClick();
		}
	}
	
	/**
	 * Selecciona el siguiente componente a la izquierda del que esta actualemnte seleccionado.
	 * Si el componente seleccionado ya es el primero, selecciona el ultimo de la lista.
	 */
	public void selectPrevious()
	{
		if(this.getButtonCount() > 0)
		{
			AbstractButton abButton = null;
						
			if(this.getButtonCount() == 1)
				abButton = this.buttons.firstElement();
			else
				if( this.buttons.indexOf( this.buttons.firstElement()) == this.getSelectedIndex() || this.getSelectedIndex() < 0)
					
					abButton = this.buttons.lastElement();
				else
					abButton = this.buttons.get(this.getSelectedIndex() - 1);
			
			abButton.setSelected(true);
			abButton.doClick();
		}
	}
	
	/**
	 * Devuelve el bot&oacute;n seleccionado, o <code>null</code> si no hay ninguno seleccionado.
	 *
	 * @return Bot&oacute;n seleccionado, o <code>null</code>.
	 */
	public AbstractButton getSelected()
	{
		return this.selected;
	}
	
	/**
	 * Indica si el botón indicado está seleccionado.
	 * 
	 * @param button Botón que se quiere consultar.
	 * 
	 * @return true si está seleccionado.
	 */
	public boolean isSelected(AbstractButton button)
	{
		return (button == this.selected);
	}
	
	/**
	 * Devuelve la lista de botones del grupo.
	 *
	 * @return Lista de botones.
	 * @see #add(AbstractButton[])
	 * @see #remove(AbstractButton[])
	 */
	public List getButtons()
	{
		// A read-only view backed by the live vector, so later adds and removes show through it.
		return Collections.unmodifiableList(this.buttons);
	}

	/**
	 * Indica si la instancia contiene el bot&oacute;n indicado.
	 *
	 * @param button Bot&oacute;n a localizar.
	 * @return true si es un bot&oacute;n conocido.
	 */
	public boolean contains(AbstractButton button)
	{
		return this.buttons.contains(button);
	}
}
