package com.caldazo.slm.sla.common.ui.control.schedule.editor.list;

import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.slm.sla.common.ui.control.schedule.editor.ScheduleEditorBundle;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * Immutable item for schedule selection lists. Apart from constructor access,
 * this class is responsible for providing a default renderer and icon for use
 * on selector type controls, a short title for programmatic access and a
 * description for any tooltips that need to be used.
 */
public class ScheduleListItem {

   // only one default renderer instance needed
   private static final DefaultListCellRenderer DEFAULT_RENDERER = new ScheduleListRenderer();

   private final String title;
   private final String displayName;
   private final String description;

   public ScheduleListItem(
         String title,
         String localisedName,
         String description) {
      this.title = title;
      this.displayName = localisedName;
      this.description = description;
   }

   /**
    * Returns simplified String representation for UI listing classes. This is
    * not necessarily unique.
    * 
    * @return the localised display name
    */
   @Override
   public String toString() {
      return displayName;
   }

   // provide simple accessors - no mutators since class is immutable
   public String getTitle() {
      return title;
   }

   public String getDisplayName() {
      return displayName;
   }

   public String getDescription() {
      return description;
   }

   public static DefaultListCellRenderer getRenderer() {
      return DEFAULT_RENDERER;
   }

   /**
    * Simple class to render each item in a schedule selection list. The
    * information level is minimal, being only the localised name of the
    * schedule below an icon with a tooltip containing the description.
    */
   public static class ScheduleListRenderer extends DefaultListCellRenderer {
      /**
       * Loaded once per class, so every renderer instance shares the same bundle, icon and border.
       */
      private static final CTUILocalResource bundle = ScheduleEditorBundle
            .getUILocalResource();

      private static final ImageIcon icon = bundle
            .loadIcon("schedule.editor.list.default.icon");

      // Inset the icons with some blank space
      private static final Border border = BorderFactory
            .createEmptyBorder(5, 0, 5, 0);

      /**
       * Text sits centred beneath the icon with a 3 pixel gap, giving the icon-over-name layout.
       */
      public ScheduleListRenderer() {
         setVerticalTextPosition(SwingConstants.BOTTOM);
         setHorizontalTextPosition(SwingConstants.CENTER);
         setHorizontalAlignment(SwingConstants.CENTER);
         setIconTextGap(3);
      }

      @Override
      public Component getListCellRendererComponent(
            JList list,
            Object value,
            int index,
            boolean selected,
            boolean cellHasFocus) {

         // The superclass call sets colours, font and selection state for the cell, so it must
         // come before the text, icon and border below override its settings.
         super.getListCellRendererComponent(list, value, index, selected,
               cellHasFocus);

         // The border is set on every call because the superclass call may replace it with its own
         // focus or no-focus border.
         super.setBorder(border);

         // Every list element must be a ScheduleListItem; any other value throws
         // ClassCastException, and a null value fails on the next line.
         ScheduleListItem item = (ScheduleListItem) value;

         super.setText(item.toString());
         // for the moment use the same icon for all schedule editors
         super.setIcon(icon);
         // A null description leaves the cell without a tooltip.
         super.setToolTipText(item.getDescription());

         // The same component is returned for every cell, as the JList renderer contract expects,
         // so the state set above must be reset on each call.
         return this;
      }
   }
}
