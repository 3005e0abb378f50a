package com.caldazo.gui.control;

import com.caldazo.gui.help.spi.CTHelpComponent;
import com.caldazo.gui.theme.CTUIManager;
import com.caldazo.gui.util.CTResourceHelper;
import com.caldazo.gui.util.CTUILocalResource;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Swing button with localized resources, context-help ids and an optional rollover look for
 * toolbars. After activateRollover the button listens to its own mouse events.
 */
public class CTButton extends JButton implements MouseListener, CTHelpComponent
{
	public static final String RESOURCE_TEXT = ".control.text";
	public static final String RESOURCE_TOOLTIPTEXT = ".control.tooltiptext";
	public static final String RESOURCE_ICON = ".control.icon";
	public static final String RESOURCE_DISABLEDICON = ".control.disabledicon";
	public static final String RESOURCE_MNEMONIC = ".control.mnemonic";
	
	/** Fichero de contectHelp asociado al componente. */
	protected String helpSet = null;

	/** Identificador del lugar en el fichero de contectHelp. */
	protected String helpId = null;

	/**
	 * Left and right padding of 14 pixels for text buttons. INSETS_ICON uses 2 pixels on every
	 * side. The variants shave 2 pixels off the side next to the icon.
	 */
	public static final Insets INSETS_DEFAULT    = new Insets(2, 14, 2, 14);
	public static final Insets INSETS_ICON       = new Insets(2, 2, 2, 2);
	public static final Insets INSETS_LEFT_ICON  = new Insets(2, 12, 2, 14);
	public static final Insets INSETS_RIGHT_ICON = new Insets(2, 14, 2, 12);
	
	/**
	 * Once true it is never reset, so rollover mode is permanent for the button.
	 */
	protected boolean isToolBarButton = false;	
	
	private Color highlightColor;
	private Color shadowColor;
	private boolean mouseEntered = false;
	
	private static final BasicStroke stroke = new BasicStroke(1);

	/**
	 * Creates a button with no text and no icon.
	 */
	public CTButton()
	{
		super();
		this.initComponent();
	}

	/**
	 * Creates a button with text.
	 *
	 * @param text  The text of the button.
	 */
	public CTButton(String text)
	{
		super(text);
		this.initComponent();
	}

	/**
	 * Creates a button with an icon.
	 *
	 * @param icon The Icon image to display on the button.
	 */
	public CTButton(Icon icon)
	{
		super(icon);
		this.initComponent();
	}

	/**
	 * Creates a button where properties are taken from the
	 * Action supplied.
	 * @param a the Action for the button.
	 */
	public CTButton(Action a)
	{
		super(a);
		this.initComponent();
	}

	/**
	 * Creates a button with initial text and an icon.
	 * @param text the text of the button
	 * @param icon the Icon image to display on the button
	 */
	public CTButton(String text, Icon icon)
	{
		super(text, icon);
		this.initComponent();
	}

	/**
	 * Every constructor applies the default text margins. Icon-only buttons must set INSETS_ICON
	 * themselves.
	 */
	private void initComponent()
	{
		this.setMargin(INSETS_DEFAULT);
	}
	
	/**
	 * Devuelve la ubicaci&oacute;n exacta del p&aacute;rrafo dentro del fichero
	 * de ayuda.
	 *
	 * @return Identificador del p&aacute;rrafo.
	 */
	public String getHelpId()
	{
		return this.helpId;
	}

	/**
	 * Devuelve el fichero de ayuda asociado al componente.
	 *
	 * @return Fichero de ayuda.
	 */
	public String getHelpSet()
	{
		return this.helpSet;
	}

	/**
	 * Establece la ubicaci&oacute;n exacta del p&aacute;rrafo dentro del fichero
	 * de ayuda.
	 *
	 * @param value Identificador del p&aacute;rrafo.
	 */
	public void setHelpId(String value)
	{
		this.helpId = value;
	}

	/**
	 * Establece el fichero de ayuda asociado al componente.
	 *
	 * @param value Fichero de ayuda.
	 */
	public void setHelpSet(String value)
	{
		this.helpSet = value;
	}
	
	/**
	 * Coloca el <i>helpKey</i> y el <i>helpSet</i> asociados al componente.
	 *
	 * @param set Fichero de ayuda.
	 * @param key <i>helpKey</i>  asociado al componente.
	 */
	public void setHelpInfo(String set, String key)
	{
		this.helpId = key;
		this.helpSet = set;
	}
	
	public void loadResources(String bundleName, String resourceName)
	{
	        CTUILocalResource bundle = CTResourceHelper.loadLocalResource(bundleName);
            
	        if(bundle == null)
		      return;
        
                String text = bundle.loadString(resourceName + RESOURCE_TEXT);
                String tooltiptext = null;
                
                // A missing text entry becomes "" rather than null, so the button ends up with an
                // empty label instead of keeping old text.
                if(text == null) text = "";
                
                this.setText(text);
                
                tooltiptext = bundle.loadString(resourceName + RESOURCE_TOOLTIPTEXT);
                
                // A blank or whitespace-only tooltip is turned into null, which removes the
                // tooltip rather than showing an empty popup.
                if(tooltiptext != null)
                {
                    tooltiptext = tooltiptext.trim();
                    
                    if(tooltiptext.length() == 0)
                        tooltiptext = null;   
                }
                
		this.setToolTipText(tooltiptext);
		
		this.setMnemonic(bundle.loadChar(resourceName + RESOURCE_MNEMONIC));
		
		this.setIcon(bundle.loadIcon(resourceName + RESOURCE_ICON));
		this.setDisabledIcon(bundle.loadIcon(resourceName + RESOURCE_DISABLEDICON));
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.JComponent#setOpaque(boolean)
	 */
	public void setOpaque(boolean opaque)
	{
		// In toolbar mode every request for opacity is forced to false, so the parent background
		// shows through and paint() draws the rollover box on top.
		if(this.isToolBarButton)
		{
			super.setOpaque(false);
		}
		else
		{	
			super.setOpaque(opaque);
		}	
	}
	
	
	/**
	 * Convierte el bot&oacute;n de la toolbar en un bot&oacute;n con efecto
	 * <i>rollover</i>.
	 */
	public void activateRollover()
	{
		// Returning early makes repeat calls harmless; otherwise this button would be registered
		// as its own mouse listener more than once.
		if(this.isToolBarButton)
			return;
		
		this.isToolBarButton = true;
		
		this.setOpaque(false);
		this.setFocusPainted(false);
		this.setBorderPainted(false);
		
		// The colors are taken from the current theme here and fetched again in updateUI, so a
		// look-and-feel change is picked up.
		this.shadowColor = CTUIManager.getSelectionBorderColor();
		this.highlightColor = CTUIManager.getSelectionInnerColor();
		
		super.addMouseListener(this);
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited(MouseEvent evt)
	{
		this.mouseEntered = false;
		
		this.repaint();
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(MouseEvent evt)
	{
		
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	public void mousePressed(MouseEvent evt)
	{
		this.repaint();
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	public void mouseReleased(MouseEvent evt)
	{
		this.repaint();
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered(MouseEvent evt)
	{
		this.mouseEntered = true;
				
		this.repaint();
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.JComponent#updateUI()
	 */	
	public void updateUI()
	{
		// updateUI can run during JButton construction, before this subclass's field initializers;
		// the colors are only assigned here.
		this.shadowColor = CTUIManager.getSelectionBorderColor();
		this.highlightColor = CTUIManager.getSelectionInnerColor();
		
		super.updateUI();
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.JComponent#paint(java.awt.Graphics)
	 */
	public void paint(Graphics g)
	{
		// The rollover frame is drawn only in toolbar mode while enabled, and before super.paint,
		// so the icon and text render over it.
		if(this.isToolBarButton && this.isEnabled())
		{
			Graphics2D g2D = (Graphics2D)g;						

			if(this.mouseEntered)
			{	
				g2D.setPaint(this.shadowColor);
				g2D.setStroke(stroke);
				// For a 30x20 button the outline runs from (0,0) to (29,19). The fill then covers
				// 28x18 starting at (1,1), sharing its right and bottom edge with the outline.
				g2D.drawRect ( 0 , 0 , this.getWidth() - 1 , this.getHeight() - 1);
				
				g2D.setColor(this.highlightColor);
				g2D.fillRect ( 1 , 1 , this.getWidth() - 2 , this.getHeight() - 2);
			}				
		}
		
		super.paint(g);
	}		
}
