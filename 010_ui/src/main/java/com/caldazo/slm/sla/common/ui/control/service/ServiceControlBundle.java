package com.caldazo.slm.sla.common.ui.control.service;

import com.caldazo.gui.util.CTUILocalResource;

/**
 * Resource bundle for UI labels, etc., used by the service controls.
 */
public class ServiceControlBundle extends CTUILocalResource {
   /**
    * Created during class initialisation; the RESOURCE_BUNDLE constant is a compile-time constant,
    * so it is already usable when this constructor runs.
    */
   private static final ServiceControlBundle bundle = new ServiceControlBundle();
   /**
    * CT Resource bundle.
    */
   public static final String RESOURCE_BUNDLE =
         "slm/sla/common/ui/control/service/ServiceControl";
   /**
    * resource reference for async task label text.
    */
   public static final String ASYNC_TASK_LABEL =
         "async.task.svcmodel.label";

   public ServiceControlBundle() {
      super(RESOURCE_BUNDLE);
   }

   /**
    * helper method to extract async task label text.
    * 
    * @return String
    */
   public static String getAsyncLabel() {
      // Reads the label through the shared instance, so this helper never needs an instance of its
      // own.
      return bundle.loadString(ASYNC_TASK_LABEL);
   }

   /**
    * Returns the singleton instance for access.
    * 
    * @return the shared bundle instance
    */
   public static ServiceControlBundle getUILocalResource() {
      return bundle;
   }
}
