package com.caldazo.slm.sla.common.ui.assess;

import java.awt.Color;

import javax.swing.Icon;

/**
 * Holds the display data for one conditional level: ordinal, text, description, icon, colour and
 * the implicit flag. Instances are built only through the protected constructor and filled in by
 * setters, so every field may still be null or unset.
 */
public final class ConditionalLevel {

	
    /**
     * Level ordinal.
     */
	private int ordinal = Integer.MIN_VALUE;
	
    /**
     * Conditional status text
     */
	private String conditionalText = null;
	
	/**
	 * Color to use for this level.
	 */
	private Color color = null;
	
	/**
	 * Icon to show for this level.
	 */
	private Icon icon = null;
	
	/**
	 * description of the meanings of this level.
	 */
	private String description = null;
	
	/**
	 * whether this level is implicit.
	 */
	private boolean isImplicit = false;
	
	/**
	 * Protected on a final class, so in practice only code in this package can create levels.
	 */
	protected ConditionalLevel() {
	    // no-op
	}
	
	/**
	 * @return the color
	 */
	public Color getColor() {
		return this.color;
	}

	/**
	 * @param color the color to set
	 */
	public void setColor(Color color) {
		this.color = color;
	}

	/**
	 * @return the conditionalLevel
	 */
	public int getOrdinal() {
		return this.ordinal;
	}

	/**
	 * @param conditionalLevel the conditionalLevel to set
	 */
	public void setOrdinal(int conditionalLevel) {
		this.ordinal = conditionalLevel;
	}

	/**
	 * @return the conditionalText
	 */
	public String getConditionalText() {
		return this.conditionalText;
	}

	/**
	 * @param conditionalText the conditionalText to set
	 */
	public void setConditionalText(String conditionalText) {
		this.conditionalText = conditionalText;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return this.description;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the icon
	 */
	public Icon getIcon() {
		return this.icon;
	}

	/**
	 * @param icon the icon to set
	 */
	public void setIcon(Icon icon) {
		this.icon = icon;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
	    // Null fields are appended as the text "null", so the output stays valid for partly filled
	    // levels.
	    StringBuffer str = new StringBuffer();
	    str.append("\ntext=");
	    str.append(this.conditionalText);
	    str.append(" level=");
	    str.append(this.ordinal);
	    str.append(" desc=");
	    str.append(this.description);
	    str.append(" icon=");
	    str.append(this.icon);
	    str.append(" color=");
	    str.append(this.color);
	    
	    return str.toString();
	}

    /**
     * @return the isImplicit
     */
    public boolean isImplicit() {
        return this.isImplicit;
    }

    /**
     * @param isImplicit the isImplicit to set
     */
    public void setImplicit(boolean isImplicit) {
        this.isImplicit = isImplicit;
    }
    
	

}
