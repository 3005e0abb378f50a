/*
 * Holds query state between clicks. The resources button looks up the KQI model typed in through
 * KQICacheService, shows its resource type and opens the resource chooser with the current clause
 * elements and resource keys, then keeps whatever the chooser returns. Add, once a model is found
 * and at least one element is chosen, sends the controller two QueryClause objects: one for the
 * model, one carrying the elements and keys. setQueryRunning turns both buttons off while a query
 * runs.
 */
package com.caldazo.sm.gui.monitor.sqm.query;

import com.caldazo.gui.control.CTButton;
import com.caldazo.gui.control.CTTextField;
import com.caldazo.gui.dialog.CTMessageDialog;
import com.caldazo.gui.form.CTPanel;
import com.caldazo.gui.service.ServiceManager;
import com.caldazo.slm.sla.common.spi.transfer.ClauseElement;
import com.caldazo.slm.sla.common.ui.control.resource.chooser.ResourceChooserDialog;
import com.caldazo.slm.sla.common.ui.control.resource.chooser.ResourceChooserModel;
import com.caldazo.sm.gui.monitor.sqm.bundle.SQMBundle;
import com.caldazo.sm.kqims.service.kqimodel.ui.CachedKQIModel;
import com.caldazo.sm.kqims.service.kqimodel.ui.KQICacheService;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

/**
 * Builds the query of the SQM panel: a KQI model (by name), the resources of its resource type
 * (chosen in the resource chooser); Add runs the query through the controller.
 */
public class QueryBuilderPanel extends CTPanel implements ActionListener {

    /**
     * A clause of a query: the attribute queried, the data it stands for and the field showing it.
     */
    public static class QueryClause {
        /**
         * The fields are public and are set only by the constructor in this class.
         */
        public String attribute = null;
        public Object data = null;
        public JTextComponent value = null;

        public QueryClause(String attribute, Object data, JTextComponent value) {
            this.attribute = attribute;
            this.data = data;
            this.value = value;
        }
    }

    private QueryController controller = null;

    private CTTextField model = new CTTextField(16);

    private CTTextField type = new CTTextField(10);

    private JLabel resources = new JLabel();

    private CTButton choose = new CTButton(SQMBundle.getString("query.button.resources"));

    private CTButton add = new CTButton(SQMBundle.getString("query.button.add"));

    /**
     * The model found by the last successful lookup; while it is null, Add sends nothing.
     */
    private CachedKQIModel kqiModel = null;

    /**
     * After each chooser run this list is replaced by the chooser's list, not edited in place.
     */
    private List<ClauseElement> elements = new ArrayList<ClauseElement>();

    /**
     * Resource keys as Integer arrays; they go to the chooser and come back from it together with
     * the elements.
     */
    private List<Integer[]> keys = new ArrayList<Integer[]>();

    public QueryBuilderPanel(QueryController controller) {
        super(new FlowLayout(FlowLayout.LEFT));
        this.controller = controller;
        type.setEditable(false);
        add(new JLabel(SQMBundle.getString("clause.title.model")));
        add(model);
        add(new JLabel(SQMBundle.getString("clause.title.type")));
        add(type);
        add(choose);
        add(resources);
        add(add);
        choose.addActionListener(this);
        add.addActionListener(this);
        showResources();
    }

    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == choose) {
            chooseResources();
        } else if (event.getSource() == add && kqiModel != null && elements.size() > 0) {
            controller.query(new QueryClause[] { new QueryClause("modelname", kqiModel, model),
                    new QueryClause("resourcetype_fk", new List[] { elements, keys }, type) });
        }
    }

    /**
     * Lets the user choose resources of the model typed in, in the resource chooser.
     */
    private void chooseResources() {
        KQICacheService service = (KQICacheService) ServiceManager.getServiceManager().lookupService(
                KQICacheService.class);
        // A missing service is handled the same way as an unknown model name.
        CachedKQIModel found = service == null ? null : service.getCachedKQIModel(model.getText().trim());
        if (found == null) {
            String msg = MessageFormat.format(SQMBundle.getString("query.model.error.msg"), new Object[] { model.getText() });
            CTMessageDialog.createInstance(this, true).showErrorMessage(SQMBundle.getString("query.model.error.title"), msg);
            return;
        }
        // Compared by identity: a different model object starts from empty lists, and only the
        // same cached object keeps the earlier picks.
        if (found != kqiModel) {
            elements = new ArrayList<ClauseElement>();
            keys = new ArrayList<Integer[]>();
        }
        kqiModel = found;
        type.setText(found.getResourceType());
        ResourceChooserModel chooser = new ResourceChooserModel(found);
        chooser.setClauseElements(elements);
        chooser.setResourceKeys(keys);
        // The choices are read back from the chooser model as soon as setVisible returns, and they
        // replace the panel's lists.
        new ResourceChooserDialog(chooser).setVisible(true);
        elements = chooser.getClauseElements();
        keys = chooser.getResourceKeys();
        showResources();
    }

    private void showResources() {
        // The element count fills the query.resources pattern; e.g. 3 chosen elements put 3 in
        // place of {0}.
        resources.setText(MessageFormat.format(SQMBundle.getString("query.resources"), new Object[] {
                Integer.valueOf(elements.size()) }));
    }

    /**
     * Add is off while a query runs.
     */
    public void setQueryRunning(boolean running) {
        // The resources button is disabled as well, so the chosen resources cannot change while a
        // query runs.
        add.setEnabled(!running);
        choose.setEnabled(!running);
    }
}
