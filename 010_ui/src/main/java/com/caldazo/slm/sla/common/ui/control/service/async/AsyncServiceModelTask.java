package com.caldazo.slm.sla.common.ui.control.service.async;

import com.caldazo.gui.dialog.async.AbstractAsyncShortTask;
import com.caldazo.gui.service.ServiceManager;
import com.caldazo.slm.sla.common.spi.transfer.Clause;
import com.caldazo.slm.sla.common.spi.transfer.SlaBase;
import com.caldazo.slm.sla.common.ui.control.clause.editor.ClauseEditState;
import com.caldazo.slm.sla.common.ui.control.service.ServiceControlBundle;
import com.caldazo.slm.sla.common.ui.control.service.util.ServiceModelHelper2;
import com.valvalia.sqm.svc.model.service.spi.transfer.ServiceModel;
import com.valvalia.sqm.svc.model.ui.service.SVCModelService;

import java.util.ArrayList;
import java.util.List;

/**
 * Option to run time-consuming tasks in the asynchronous task-bar so they don't
 * hang client or freeze the mouse cursor.
 * 
 */
public class AsyncServiceModelTask extends AbstractAsyncShortTask {

   private SVCModelService svcModelService;
   private String svcModelKey;
   private SlaBase sla;

   /**
    * 
    * @param serviceModel key of the service model to generate clauses from
    * @param sla the SLA to update
    */
   public AsyncServiceModelTask(String serviceModel, SlaBase sla) {

      // The label comes from the service control bundle; 1000L is passed to the short-task base
      // class as it stands.
      super(ServiceControlBundle.getAsyncLabel(), 1000L);

      this.svcModelKey = serviceModel;

      this.sla = sla;

      ServiceManager manager = ServiceManager.getServiceManager();
      // Resolved once at construction; if the lookup returns null, doTask fails with a
      // NullPointerException when fetching the model.
      svcModelService =
            (SVCModelService) manager.lookupService(SVCModelService.class);
   }

   /**
    * implements Service Model short task.
    * 
    * @return boolean
    */
   public boolean doTask() {

      // remove previous Service Model clauses
      final List<Clause> clauses = sla.getClauses();
      // Removals are collected first and applied after the loop, because removing from the list
      // while iterating it would throw ConcurrentModificationException.
      final List<Clause> toRemove = new ArrayList<Clause>();
      for (Clause clause : clauses) {
         // remove unsaved clauses that are not linked to the new Service Model
         if (clause.getId() == (-1)) {
            // Only unsaved clauses (id -1) whose source differs from the new key are dropped; with
            // a null key nothing is removed.
            if (svcModelKey != null
                  && !svcModelKey.equals(clause.getSource()))
               toRemove.add(clause);
         }
      }
      for (Clause clause : toRemove) {
         sla.removeClause(clause);
      }

      // fetch the service model
      ServiceModel svcModel =
            svcModelService.getServiceModel(svcModelKey);

      // A missing model ends the task after the stale clauses have already been removed.
      if (svcModel == null) {
         return false;
      }

      try {
         // helper is now object to manage the service model
         final ServiceModelHelper2 helper =
               new ServiceModelHelper2(svcModel);

         // create new list of edit states based on current clause list
         final List<ClauseEditState> edits =
               helper.getClauseEditStates(sla.getClauses());

         // we now have a genuine list of un-persisted clauses
         for (ClauseEditState edit : edits) {
            // Each edit state gets a fresh clause from the SLA before editClause copies its values
            // into it.
            edit.setClause(sla, sla.makeClause());
            edit.editClause();
            edit.getClause().reorderRules();
         }

         // now add the newly created clauses to the sla
         for (ClauseEditState edit : edits) {
            final Clause c = edit.getClause();
            sla.addClause(c);
         }

         return true;
      } catch (Exception ex) {
         return false;
      }
   }
}
