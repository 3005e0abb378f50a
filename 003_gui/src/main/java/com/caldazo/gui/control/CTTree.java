package com.caldazo.gui.control;

import com.caldazo.gui.help.spi.CTHelpComponent;
import com.caldazo.gui.util.CTResourceHelper;
import com.caldazo.gui.util.CTUILocalResource;

import java.util.Hashtable;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

/**
 * Composant graphique Arbre
 *
 */
public class CTTree extends JTree implements CTHelpComponent
{

    /**
     * Clé des resources associée au composant Arbre
     */
    public final static String RESOURCE_TOOLTIPTEXT = ".control.tooltiptext";

    /**
     * identifant du jSet
     */
    protected String helpSet = null;

    /**
     * identifant de l'aide
     */
    protected String helpId = null;

    /**
     * Constructeur de la classe CTTree.
     */
    public CTTree()
    {
        super();
    }

    /**
     * Constructeur de la classe.
     * 
     * @param value
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public CTTree(Hashtable value)
    {
        super(value);
    }

    /**
     * Constructeur de la classe.
     * 
     * @param root
     */
    public CTTree(Object[] root)
    {
        super(root);
    }

    /**
     * Constructeur de la classe.
     * 
     * @param newModel
     */
    public CTTree(TreeModel newModel)
    {
        super(newModel);
    }

    /**
     * Constructeur de la classe.
     * 
     * @param root
     */
    public CTTree(TreeNode root)
    {
        super(root);
    }

    /**
     * Accesseur de la propriété helpId
     * 
     * @return the helpId.
     */
    public String getHelpId()
    {
        return this.helpId;
    }

    /**
     * Accesseur de la propriété helpSet
     * 
     * @return the helpSet.
     */
    public String getHelpSet()
    {
        return this.helpSet;
    }

    /**
     * Modifeur de la propriété helpId
     * 
     * @param helpId the helpId to set.
     */
    public void setHelpId(String helpId)
    {
        this.helpId = helpId;
    }

    /**
     * Modifeur de la propriété helpSet
     * 
     * @param helpSet the helpSet to set.
     */
    public void setHelpSet(String helpSet)
    {
        this.helpSet = helpSet;
    }

    /**
     * La methode setHelpInfo Mutateur. Modifie les propriétes helpId et helpSet du composant
     * 
     * @param helpSet
     * @param helpId
     */
    public void setHelpInfo(String helpSet, String helpId)
    {
        this.helpId = helpId;
        this.helpSet = helpSet;
    }

    /**
     * Chargement des ressources locales du composants.
     * 
     * @param resourceName
     * @param aggregat
     */
    public void loadResources(String resourceName, String aggregat)
    {
        CTUILocalResource localResource;

        // A missing resource bundle leaves the tooltip unchanged instead of failing.
        localResource = CTResourceHelper.loadLocalResource(resourceName);

        if (localResource == null)
        {
            return;
        }

        // The key is the aggregat prefix followed by ".control.tooltiptext", for example
        // "main.control.tooltiptext" for aggregat "main".
        this.setToolTipText(localResource.loadString(aggregat + CTTree.RESOURCE_TOOLTIPTEXT));
    }
}
