package com.caldazo.gui.form;

import com.caldazo.gui.control.CTLabel;
import com.caldazo.gui.control.CTMultiLineLabel;
import com.caldazo.gui.util.CTBrandingHelper;

import java.awt.BorderLayout;

/**
 * 
 * Logo Panel
 */
public class CTLogoPanel extends CTGradientPanel
{
	private CTLabel iconLabel;
	protected CTMultiLineLabel infoLabel = null;

	public CTLogoPanel()
	{
		super(new BorderLayout());
		initComponent();
	}

	private void initComponent()
	{
		this.iconLabel = new CTLabel();
		this.infoLabel = new CTMultiLineLabel();
  
		// Through CTGradientPanel's inverted setOpaque this keeps the gradient painting.
		this.setOpaque( false );
		this.iconLabel.setIcon(CTBrandingHelper.getProductLogo());
		this.add(iconLabel, BorderLayout.WEST);
		this.add(infoLabel, BorderLayout.CENTER);
	}

	/**
	 * Sets the text to be displayed on the right of the main logo in
	 * the title panel.
	 * @param infoText
	 */
	public void setInfoLabel( String infoText )
	{
		this.infoLabel.setText( infoText );
		// Revalidates the panel because the new text may change the label's size.
		super.revalidate();
	}
	
}
