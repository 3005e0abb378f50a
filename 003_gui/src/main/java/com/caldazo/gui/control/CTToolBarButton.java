package com.caldazo.gui.control;

import com.jgoodies.uif.util.Mode;
import com.jgoodies.uif.util.Modes;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.plaf.InsetsUIResource;
import javax.swing.plaf.UIResource;

/**
 * Cette classe est un sous-composant de JButton permettant
 * de le placer dans une barre d'outil
 * Il permet definir si un bord sera affiche
 *
 */
public class CTToolBarButton extends CTButton
{

    /**
     * Shared zero margin; the UIResource subtype lets a later look-and-feel change replace it,
     * because configureButton only overrides margins that are UIResource.
     */
    private static final Insets EMPTY_INSETS = new InsetsUIResource(0, 0, 0, 0);
    private Mode borderPaintedMode;
    private Mode wideMarginMode;

    
    /**
     * Constructeur de la classe
     */
    public CTToolBarButton()
    {
        super();
        // Both modes must be set before configureButton, which calls enabled() on each and would
        // fail on null.
        borderPaintedMode = Modes.LAF_NON_AQUA;
        wideMarginMode = Modes.LAF_AQUA;
        configureButton();
    }

    /**
     * Constructeur de la classe
     * @param icon
     */
    public CTToolBarButton(Icon icon)
    {
        super(icon);
        borderPaintedMode = Modes.LAF_NON_AQUA;
        wideMarginMode = Modes.LAF_AQUA;
        configureButton();
    }
    
    /**
     * Constructeur de la classe
     * @param action
     */
    public CTToolBarButton(Action action)
    {
        super(action);
        borderPaintedMode = Modes.LAF_NON_AQUA;
        wideMarginMode = Modes.LAF_AQUA;
        configureButton();
    }
    
    /**
     * Retourne le type d'affichage du bord du bouton
     * @return the borderPaintedMode.
     */
    public Mode getBorderPaintedMode()
    {
        return borderPaintedMode;
    }

    
    /**
     * Fixe le type d'affichage du bord du bouton
     * @param newMode the borderPaintedMode to set.
     * @throws NullPointerException Si le mode est null
     */
    public void setBorderPaintedMode(Mode newMode)
    {
        if (newMode == null)
            throw new NullPointerException("The border painted mode " + "must not be null.");
        borderPaintedMode = newMode;
        configureButton();
    }

    /**
     * Retourne le type de marge du bord du bouton
     * @return the wideMarginMode.
     */
    public Mode getWideMarginMode()
    {
        return wideMarginMode;
    }

    
    /**
     * Fixe le type d'affichage de la marge du bouton
     * @param newMode the wideMarginMode to set.
     * @throws NullPointerException Si le mode est null
     */
    public void setWideMarginMode(Mode newMode)
    {
        if (newMode == null)
            throw new NullPointerException("The wide margin " + "mode must not be null.");
        wideMarginMode = newMode;
        configureButton();
    }

    
    /**
     * reconfigure le bouton suite au changement d'apparence
     */
    public void updateUI()
    {
        super.updateUI();
        // updateUI runs inside the superclass constructor before the mode fields are assigned; the
        // null check skips configuration until construction finishes.
        if (getBorderPaintedMode() != null)
            configureButton();
    }

    /**
     * Configuration du bouton
     * @param button
     * @param borderPainted
     * @param wideMargin
     */
    public static void configureButton(AbstractButton button, boolean borderPainted, boolean wideMargin)
    {
        button.setAlignmentY(0.5F);
        button.setBorderPainted(borderPainted);
        // Only a look-and-feel margin is replaced, so a margin set explicitly by the caller is
        // kept.
        if (button.getMargin() instanceof UIResource)
            button.setMargin(getButtonMargin(button, wideMargin));
        button.setMnemonic(0);
        // Not focusable, so clicking a toolbar button leaves focus on the current editing
        // component.
        button.setFocusable(false);
    }

    /**
     * 
     * @param button
     * @param wideMargin
     * @return Retourne les marges du bouton
     */
    private static Insets getButtonMargin(AbstractButton button, boolean wideMargin)
    {
        Dimension d16x16 = new Dimension(16, 16);
        Icon icon;
        // With no icon the margin is empty; the dimension check can never be true here.
        if (d16x16 == null || (icon = button.getIcon()) == null)
            return EMPTY_INSETS;
        // Pads the icon to a 16x16 box; larger icons get no padding instead of a negative inset.
        int padWidth = Math.max(0, d16x16.width - icon.getIconWidth());
        int padHeight = Math.max(0, d16x16.height - icon.getIconHeight());
        int top = padHeight / 2;
        int left = padWidth / 2;
        // The odd pixel goes to bottom and right. Example: a 13x11 icon gives top 2, left 1,
        // bottom 3, right 2.
        int bottom = top + padHeight % 2;
        int right = left + padWidth % 2;
        // Wide margin adds 2 on every side, so the 13x11 example becomes 4, 3, 5, 4.
        if (wideMargin)
        {
            top += 2;
            left += 2;
            bottom += 2;
            right += 2;
        }
        return new InsetsUIResource(top, left, bottom, right);
    }

    /**
     * Configure la classe
     */
    private void configureButton()
    {
        configureButton(this, getBorderPaintedMode().enabled(), getWideMarginMode().enabled());
        // A toolbar button never becomes the root pane's default button.
        setDefaultCapable(false);
    }

    /**
     * Configuration de la classe en fonction de l'action associee
     */
    protected void configurePropertiesFromAction(Action a)
    {
        super.configurePropertiesFromAction(a);
        // Captured after the superclass has applied the action's icon, so it is the normal icon.
        Icon icon = getIcon();
        if (a == null)
        {
            return;
        }

        // check whether the action has a different toolbar rollover icon
        Icon rolloverIcon = (Icon) a.getValue("ACTION_ROLLOVER_ICON");
        if (rolloverIcon != null)
        {
            // When the action supplies a rollover icon the two are swapped: the action icon shows
            // on rollover and the rollover icon is shown at rest.
            setRolloverIcon(icon);
            setIcon(rolloverIcon);
        }

        if ((icon != null))
        {
            // With an icon, the action's text is hidden so the button shows the icon alone.
            this.putClientProperty("hideActionText", Boolean.TRUE);
        }
    }
}
