package com.caldazo.gui.dialog;

import com.caldazo.gui.border.CTSmallBevelBorder;
import com.caldazo.gui.control.CTButton;
import com.caldazo.gui.control.CTButtonHelper;
import com.caldazo.gui.control.CTComboBox;
import com.caldazo.gui.control.CTList;
import com.caldazo.gui.control.CTProgressCircle;
import com.caldazo.gui.control.CTStatus;
import com.caldazo.gui.control.CTTextField;
import com.caldazo.gui.control.search.CTDefaultStringMatching;
import com.caldazo.gui.control.search.CTStringMatching;
import com.caldazo.gui.form.CTCommandGroupPanel;
import com.caldazo.gui.form.CTCommandPanel;
import com.caldazo.gui.form.CTPanel;
import com.caldazo.gui.form.CTScrollPane;
import com.caldazo.gui.util.CTResourceHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Boite de dialogue pour afficher une liste d'objets ou de chaines. Cette
 * boite dialogue permet de gérer une recherche et éventuellement de filtrer la
 * liste sur des groupes.
 */
public class CTListDialog extends CTDialog
{
    private static final String ICON_PATH = "/resources/gui/dialog/Item16.gif";
    private static final String GROUP_ICON_PATH = "/resources/gui/dialog/Group16.png";

    /**
     * <p>
     * Le résultat d'une sélection. son utilisation est encapsulée mais je le
     * laisse <code>protected</code> si vous voulez surcharger le comportement.
     * </p>
     */
    protected boolean result = false;

    /**
     * <p>
     * Le fameux bouton <code>Ok</code> !
     * </p>
     */
    protected CTButton okButton;

    /**
     * <p>
     * le fameux bouton <code>Rechercher</code> !
     * </p>
     */
    private CTButton findButton;

    /**
     * <p>
     * Le champ servant à entrer le texte recherché
     * </p>
     */
    private CTTextField findTextField;

    /**
     * <p>
     * Le fameux bouton <code>Annuler</code> !
     * </p>
     */
    private CTButton cancelButton;

    /**
     * <p>
     * La liste... Elle n'a pas besoin de commentaire, c'est évident.
     * </p>
     */
    protected CTList list;

    /**
     * <p>
     * L'index de la dernière chaine trouvée.
     * </p>
     */
    private int findIndex = -1;

    /**
     * <p>
     * l'objet qui s'occupe de déterminer quelles chaines correspondent au
     * texte recherché.
     * </p>
     */
    private CTStringMatching matching = new CTDefaultStringMatching();

    /**
     * Stratégie de regroupement des éléments
     */
    private Grouping grouping = null;

    /**
     * Modèle complet de la liste, avant filtrage par groupe
     */
    private ListModel defaultModel = null;

    /**
     * Le combo de sélection du groupe
     */
    protected CTComboBox groupingCombo = null;

    /**
     * Affiche optionnellement le combo pour filtrer les items
     */
    protected boolean displayGrouping = true;

    /**
     * Affiche optionnellement la barre de status indiquant l'état d'avacement
     */
    private boolean displayStatus = false;
    private CTStatus status = null;
    private CTProgressCircle progress = null;

    /**
     * <p>
     * Constructeur par défaut.
     * </p>
     * 
     * @param owner
     *            la boite de dialogue parente.
     */
    public CTListDialog(Dialog owner)
    {
        super(owner, true);
        initComponent();
    }

    /**
     * <p>
     * Constructeur par défaut
     * </p>
     * 
     * @param owner
     *            le frame parent.
     */
    public CTListDialog(Frame owner)
    {
        super(owner, true);
        initComponent();
    }

    /**
     * Constructeur avec barre de status
     * 
     * @param owner
     *            le frame parent
     * @param status
     *            activation de la barre de status
     */
    public CTListDialog(Frame owner, boolean status)
    {
        super(owner, true);
        this.displayStatus = status;
        initComponent();
    }

    /**
     * Constructeur complet!
     * 
     * @param owner
     * @param status
     * @param grouping
     */
    public CTListDialog(Frame owner, boolean status, boolean grouping)
    {
        super(owner, true);
        this.displayStatus = status;
        this.displayGrouping = grouping;
        initComponent();
    }

    /**
     * <p>
     * Constructeur par défaut.
     * </p>
     */
    public CTListDialog()
    {
        setModal(true);
        initComponent();
    }

    /**
     * Crée une boite de dialogue rattachée à la première fenêtre parente
     * (Frame ou Dialog) du composant.
     * 
     * @param c
     * @return <code>CTListDialog</code>
     */
    public static CTListDialog createInstance(Component c)
    {
        Container parent;

        // Walks up from the component to the first Frame or Dialog so the modal dialog gets an
        // owner; with none found it is created without a parent.
        if (c == null)
        {
            parent = null;
        }
        else if (c instanceof Container)
        {
            parent = (Container) c;
        }
        else
        {
            parent = c.getParent();
        }

        for (; parent != null; parent = parent.getParent())
        {
            if (parent instanceof Frame)
            {
                return new CTListDialog((Frame) parent);
            }
            else if (parent instanceof Dialog)
            {
                return new CTListDialog((Dialog) parent);
            }
        }
        return new CTListDialog();
    }

    public void startProgress()
    {
        if (progress != null)
        {
            progress.start();
        }
    }

    public void stopProgress()
    {
        if (progress != null)
        {
            progress.stop();
        }
    }

    /**
     * initialize status text
     */
    public void setStatus(String st)
    {
        if (status != null)
            status.setText(st);
    }

    /**
     * getGroups supplies the combo entries, and inGroup decides whether an element stays visible
     * while a group is selected.
     */
    public static interface Grouping
    {
        List getGroups();

        boolean inGroup(Object group, Object object);
    }

    /**
     * Sélectionne le groupe dans le combo de filtrage
     * 
     * @param group
     */
    public void setSelectedGroup(Object group)
    {
        // groupingCombo is null when the dialog was built with grouping off, so this call then
        // throws NullPointerException.
        groupingCombo.setSelectedItem(group);
    }

    /**
     * <p>
     * Initialisation des composants graphiques.
     * </p>
     */
    private void initComponent()
    {
        // Removes the logo panel that the CTDialog base adds, so this dialog shows only the search
        // field and list.
        super.getContentPane().remove(getLogoPanel());

        CTPanel list_panel = new CTPanel();

        list_panel.setLayout(new BorderLayout(0, 6));

        CTCommandPanel commandPanel = new CTCommandPanel();
        CTCommandGroupPanel commandGroup = new CTCommandGroupPanel();
        CTScrollPane scrollPane = new CTScrollPane();

        okButton = CTButtonHelper.createButton("ok");
        okButton.setEnabled(false);
        cancelButton = CTButtonHelper.createButton("cancel");
        list = new CTList();

        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                ListSelectionModel model = list.getSelectionModel();

                // Enter reaches this button as the root pane default, so an empty selection must
                // leave the dialog open and keep result false.
                if (model.isSelectionEmpty())
                {
                    return;
                }

                result = true;
                closeDialog();
            }
        });
        commandGroup.addItem(okButton);
        commandGroup.addSeparator();
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                result = false;
                closeDialog();
            }
        });
        commandGroup.addItem(cancelButton);
        commandGroup.makeSameSize(new int[]
        {
            0
        });
        commandPanel.add(commandGroup);
        CTPanel cmdPanel = new CTPanel(new BorderLayout());
        cmdPanel.add(commandPanel, BorderLayout.SOUTH);

        // With a status bar, the command panel is wrapped with the status line; otherwise it goes
        // straight to the bottom.
        if (displayStatus)
        {
            status = new CTStatus(3, new CTSmallBevelBorder(1, 1), 18);
            progress = new CTProgressCircle(Color.blue);
            status.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
            status.addComponent(progress);
            cmdPanel.add(status, BorderLayout.CENTER);
            getContentPane().add(cmdPanel, BorderLayout.SOUTH);
        }
        else
            getContentPane().add(commandPanel, BorderLayout.SOUTH);

        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        scrollPane.setPreferredSize(new Dimension(350, 190));

        scrollPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createCompoundBorder(
        BorderFactory.createEmptyBorder(5, 5, 5, 5), BorderFactory.createLoweredBevelBorder())));
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setCellRenderer(new CellRenderer());
        list.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt)
            {
                if (evt.getClickCount() == 2)
                {
                    if (list.getSelectionModel().isSelectionEmpty())
                    {
                        return;
                    }
                    result = true;
                    closeDialog();
                }
            }
        });

        list.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                if (list.getSelectionModel().isSelectionEmpty())
                {
                    okButton.setEnabled(false);
                    // An empty selection resets the search position, so the next Find starts from
                    // the top.
                    findIndex = -1;
                }
                else
                {
                    okButton.setEnabled(true);
                }
            }
        });
        scrollPane.setViewportView(list);
        list_panel.add(scrollPane, BorderLayout.CENTER);
        CTPanel findPanel = new CTPanel();
        findPanel.setLayout(new BorderLayout(6, 0));
        findPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        findTextField = new CTTextField();
        findTextField.setColumns(25);
        findTextField.getDocument().addDocumentListener(new DocumentListener()
        {
            public void insertUpdate(DocumentEvent e)
            {
                find(findTextField.getText(), true);
            }

            public void removeUpdate(DocumentEvent e)
            {
                find(findTextField.getText(), true);
            }

            public void changedUpdate(DocumentEvent e)
            {
                find(findTextField.getText(), true);
            }
        });
        findPanel.add(findTextField, BorderLayout.CENTER);
        findButton = CTButtonHelper.createButton("find");
        findButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                find(findTextField.getText(), false);
            }
        });
        findPanel.add(findButton, BorderLayout.EAST);

        CTPanel groupPanel = null;

        if (displayGrouping)
        {
            groupPanel = new CTPanel();
            groupPanel.setLayout(new BorderLayout(6, 6));
            groupPanel.setBorder(BorderFactory.createEmptyBorder(6, 5, 6, 5));
            groupingCombo = new CTComboBox();
            groupingCombo.setRenderer(new GroupRenderer());
            groupPanel.add(groupingCombo, BorderLayout.CENTER);
            groupingCombo.addItemListener(new ItemListener()
            {
                public void itemStateChanged(ItemEvent evt)
                {
                    // Deselection events also reach this listener, so filtering can run for the
                    // group being left as well as the one chosen.
                    Object item = evt.getItem();
                    if (grouping != null)
                    {
                        filterGroup(item);
                    }
                }
            });
        }

        CTPanel northPanel = new CTPanel();
        northPanel.add(findPanel);

        if (displayGrouping)
        {
            northPanel.setLayout(new GridLayout(2, 1));
            northPanel.add(groupPanel);
        }
        else
        {
            northPanel.setLayout(new GridLayout(1, 1));
        }
        list_panel.add(northPanel, BorderLayout.NORTH);
        getContentPane().add(list_panel, BorderLayout.CENTER);
        pack();
        center();
    }

    /**
     * <p>
     * Recherche dans la liste le prochain élément correspondant à la chaine.
     * </p>
     * 
     * @param str
     *            la chaine à rechercher.
     * @param construct
     *            si <code>true</code> alors le curseur de recherche sera
     *            ramené au début de la liste.
     */
    public void find(String str, boolean construct)
    {

        int startIndex;

        if (!construct)
        {
            // A repeated search resumes just after the last hit; construct=true restarts at 0,
            // which the text field uses on every edit.
            startIndex = findIndex + 1;
        }
        else
        {
            startIndex = 0;
        }

        int size = list.getModel().getSize();

        if (size == 0)
        {
            return;
        }

        // Wraps to the top when the last hit was the final row. Example: size 5 and findIndex 4
        // give startIndex 5, reset to 0.
        if (startIndex >= size)
        {
            startIndex = 0;
        }

        for (int i = startIndex; i < list.getModel().getSize(); i++)
        {
            if ((startIndex != -1) && (matching.isMatching(list.getModel().getElementAt(i), str)))
            {
                findIndex = i;
                list.setSelectedIndex(i);
                list.ensureIndexIsVisible(i);

                return;
            }
        }

        // Second pass covers the rows before startIndex, so the search wraps round and tests each
        // row at most once.
        for (int i = 0; i < startIndex; i++)
        {
            if (matching.isMatching(list.getModel().getElementAt(i), str))
            {
                findIndex = i;
                list.setSelectedIndex(i);
                list.ensureIndexIsVisible(i);

                return;
            }
        }

        // With no match the selection is cleared, which through the selection listener disables OK
        // and resets findIndex to -1.
        list.clearSelection();
    }

    /**
     * Sets the <code>Grouping</code> strategy used for matching items to
     * groups
     * 
     * @param grouper
     *            the strategy that assigns objects to groups
     */
    public void setGrouping(Grouping grouper)
    {
        grouping = grouper;
    }

    /**
     * Returns the grouping strategy used on the items
     * 
     * @return Grouping
     */
    public Grouping getGrouping()
    {
        return grouping;
    }

    /**
     * Expose JList base class methods
     */
    public void setSelectionMode(int selectionMode)
    {
        list.setSelectionMode(selectionMode);
    }

    /**
     * Expose JList base class methods
     */
    public int getSelectionMode()
    {
        return list.getSelectionMode();
    }

    /**
     * Expose JList base class methods
     */
    public void setCellRenderer(ListCellRenderer renderer)
    {
        list.setCellRenderer(renderer);
    }

    /**
     * Configure the matching strategy
     * 
     * @param matching
     *            strategy
     */
    public void setStringMatching(CTStringMatching matching)
    {
        // This strategy is used by find; passing null makes the next search throw a
        // NullPointerException.
        this.matching = matching;
    }

    /**
     * <p>
     * Cette méthode est utilisée pour afficher le contenu du tableau objList
     * dans une liste. Si l'utilisateur valide alors le résultat retourné est
     * une chaine ou null si l'utilisateur a annulé.
     * </p>
     * 
     * @param title
     *            le titre de la boite de dialogue.
     * @param objList
     *            la liste d'objets (chaines) à afficher.
     * @return l'objet sélectionné ou null si l'utilisateur a annulé.
     */
    public Object select(String title, Object[] objList)
    {
        return select(title, objList, null);
    }

    /**
     * Functional equivalent of {@link #select(java.lang.String, Object[])
     * select(String, Object[])} with the additional feature of pre-initializing
     * the selected item to 'selObj'.
     * 
     * @param title
     * @param objList
     * @param selObj
     * @return the selected object
     */
    public Object select(String title, Object[] objList, Object selObj)
    {

        // Reset so that closing the window without pressing a button yields null.
        result = false;

        DefaultListModel listModel = null;

        listModel = new DefaultListModel();
        list.setModel(listModel);
        listModel.removeAllElements();

        for (int i = 0; i < objList.length; i++)
        {
            listModel.addElement(objList[i]);
        }

        if (selObj != null)
        {
            // setSelectedValue compares with equals and does nothing when selObj is not in the
            // list.
            list.setSelectedValue(selObj, true);
        }

        setTitle(title);
        findTextField.grabFocus();
        getRootPane().setDefaultButton(okButton);
        center();

        // Runs after the model and preselection are set, since populateGroupingCombo saves
        // list.getModel() as the unfiltered model.
        populateGroupingCombo();

        // The dialog is modal, so show() blocks until closeDialog runs and result has been set by
        // OK or Cancel.
        show();

        if (!result)
        {
            return null;
        }

        return selectedResult();
    }

    /**
     * Provides a means of pre-initializing the list.
     * 
     * @param objList
     *            the items with which to initialize the underlying model
     */
    public void initialize(Object[] objList)
    {
        DefaultListModel listModel = null;

        listModel = new DefaultListModel();
        list.setModel(listModel);
        listModel.removeAllElements();

        for (int i = 0; i < objList.length; i++)
        {
            listModel.addElement(objList[i]);
        }
        populateGroupingCombo();
    }

    /**
     * Takes the {@link Grouping} and it's <code>groupName</code> to determine
     * which items to show in the current search list.
     * 
     * @param groupName
     *            the name use to group items
     */
    private void filterGroup(Object groupName)
    {
        List filteredList = new ArrayList();
        // apply filtering to all items
        for (int i = 0; i < defaultModel.getSize(); i++)
        {
            Object elem = defaultModel.getElementAt(i);
            if (grouping.inGroup(groupName, elem))
            {
                filteredList.add(elem);
            }
        }

        int end = filteredList.size();

        // determine if the underlying model supports sorting based
        // on java.lang.Comparable
        boolean comparable = true;
        for (int i = 0; (i < end) && comparable; i++)
        {
            comparable = filteredList.get(i) instanceof Comparable;
        }

        // if so, sort the list
        if (comparable)
        {
            try
            {
                // Sorting runs only when every element is Comparable; a mixed set such as strings
                // and integers throws ClassCastException and is left in filter order.
                Collections.sort(filteredList);
            }
            catch (Exception ignore)
            {
                // elements are not mutually comparable, keep the original order
            }
        }
        // The filtered model has new indexes, so the old search position is reset and the next
        // search starts over from the top.
        findIndex = -1;
        // Always built from defaultModel, the full model saved by populateGroupingCombo, so
        // switching groups never narrows an already filtered list. Example: 10 items, group A
        // keeps 4, then group B still scans all 10.
        list.setModel(new DefaultComboBoxModel(filteredList.toArray()));
    }

    /**
     * Prepare the dialog for selection by populating the group item list,
     * handling the initializing of the default grouping, saving the list model,
     * etc.
     */
    private void populateGroupingCombo()
    {
        // Must run after the select or initialize methods set the model, so that defaultModel
        // holds the full unfiltered list that filterGroup reads.
        defaultModel = list.getModel();

        // no grouping combo when the dialog was built without grouping
        if (groupingCombo == null)
        {
            return;
        }

        groupingCombo.removeAllItems();

        if (grouping != null)
        {
            groupingCombo.setEnabled(true);
            Iterator groupList = grouping.getGroups().iterator();
            while (groupList.hasNext())
            {
                groupingCombo.addItem(groupList.next());
            }
            // Sorting casts each group to String, so getGroups must return only strings.
            sort(groupingCombo);
        }
        else
        {
            groupingCombo.addItem("<All>");
            groupingCombo.setEnabled(false);
        }
    }

    /**
     * <p>
     * Returns the selected element in single selection mode, otherwise the
     * array of selected values.
     * </p>
     * 
     * @return the selection
     */
    protected Object selectedResult()
    {
        DefaultListSelectionModel selModel = (DefaultListSelectionModel) list.getSelectionModel();
        ListModel listModel = list.getModel();

        if (getSelectionMode() == ListSelectionModel.SINGLE_SELECTION)
        {
            // Reads the lowest selected index; in single mode this is the only one. The OK and
            // double-click paths ensure a selection exists before this runs.
            return listModel.getElementAt(selModel.getMinSelectionIndex());
        }

        // In any other selection mode the caller receives an array, not a single element.
        return list.getSelectedValues();
    }

    /**
     * <p>
     * Cette méthode est utilisée pour afficher le contenu de l'itérateur
     * Iterator dans une liste. Si l'utilisateur valide alors le résultat
     * retourné est une chaine ou null si l'utilisateur a annulé.
     * </p>
     * 
     * @param title
     *            le titre de la boite de dialogue.
     * @param iter
     *            l'itérateur.
     * @return l'objet sélectionné ou null si l'utilisateur a annulé.
     */
    public Object select(String title, Iterator iter)
    {
        return select(title, iter, null);
    }

    /**
     * Functional equivalent of {@link #select(java.lang.String, Iterator)
     * select(String, Iterator)} with the additional feature of
     * pre-initializing the selected item to 'selObj'.
     * 
     * @param title
     * @param iter
     * @param selObj
     * @return the selected object
     */
    public Object select(String title, Iterator iter, Object selObj)
    {
        result = false;

        DefaultListModel listModel = null;

        listModel = new DefaultListModel();
        list.setModel(listModel);
        listModel.removeAllElements();

        while (iter.hasNext())
        {
            listModel.addElement(iter.next());
        }

        if (selObj != null)
        {
            list.setSelectedValue(selObj, true);
        }

        setTitle(title);
        okButton.grabFocus();
        getRootPane().setDefaultButton(okButton);
        center();

        populateGroupingCombo();

        show();

        if (!result)
        {
            return null;
        }

        return selectedResult();
    }

    /**
     * <p>
     * Cette méthode est utilisée pour afficher le contenu du modèle
     * ListModel dans une liste. Si l'utilisateur valide alors le résultat
     * retourné est une chaine ou null si l'utilisateur a annulé.
     * </p>
     * 
     * @param title
     *            le titre de la boite de dialogue.
     * @param listModel
     *            le modèle de liste.
     * @return l'objet sélectionné ou null si l'utilisateur a annulé.
     */
    public Object select(String title, ListModel listModel)
    {
        return select(title, listModel, null);
    }

    /**
     * Functional equivalent of
     * {@link #select(java.lang.String, ListModel) select(String, ListModel)}
     * with the additional feature of pre-initializing the selected item to
     * 'selObj'.
     * 
     * @param title
     * @param listModel
     * @param selObj
     * @return the selected object
     */
    public Object select(String title, ListModel listModel, Object selObj)
    {
        result = false;
        list.setModel(listModel);

        if (selObj != null)
        {
            list.setSelectedValue(selObj, true);
        }

        setTitle(title);
        okButton.grabFocus();
        getRootPane().setDefaultButton(okButton);
        center();

        populateGroupingCombo();

        show();

        if (!result)
        {
            return null;
        }

        return selectedResult();
    }

    /**
     * <p>
     * private renderer class used for the grouping combobox to indicate an item
     * can be filtered by groupings.
     * </p>
     */
    private class GroupRenderer extends DefaultListCellRenderer
    {
        private ImageIcon itemIcon = CTResourceHelper.loadIcon(GROUP_ICON_PATH);

        /**
         * <code>Constructor for GroupRenderer.</code>
         */
        public GroupRenderer()
        {
            super();
        }

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean hasFocus)
        {

            JLabel retValue = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, hasFocus);

            retValue.setIcon(itemIcon);
            return retValue;
        }
    }

    /**
     * <p>
     * private renderer class used to display the list items.
     * </p>
     */
    private class CellRenderer extends DefaultListCellRenderer
    {
        private ImageIcon itemIcon = CTResourceHelper.loadIcon(ICON_PATH);

        /**
         * <code>Constructor for CellRenderer.</code>
         */
        public CellRenderer()
        {
            super();
        }

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean hasFocus)
        {

            JLabel retValue = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, hasFocus);

            retValue.setIcon(itemIcon);
            return retValue;
        }
    }

    /**
     * Sort the combo items alphabetically, but only for 'Strings'
     * 
     * @param combi
     */
    private void sort(CTComboBox combi)
    {
        List comboItems = new ArrayList();
        int count = combi.getItemCount();
        String item = null;
        for (int n = 0; n < count; n++)
        {
            // Every combo item is cast to String, so a non-String group throws ClassCastException
            // here.
            item = (String) combi.getItemAt(n);
            comboItems.add(item);
        }

        Collections.sort(comboItems);

        for (int n = 0; n < count; n++)
        {
            String index = (String) combi.getItemAt(n);
            String combiObject = (String) comboItems.get(n);
            // Only positions whose text differs, ignoring case, are replaced, so items that are
            // already in place keep their identity in the combo.
            if (!index.equalsIgnoreCase(combiObject))
            {
                combi.removeItemAt(n);
                combi.insertItemAt(comboItems.get(n), n);
            }
        }
    }
}
