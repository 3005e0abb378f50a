/*
 * Shows one alarm as a read-only form of sixteen labelled fields. The constructor first lets
 * initialise build the fields and lay them out in a label and value grid, then hands the page to
 * the data model through accept. visit copies each AlarmData value into its field as text. The two
 * timestamps are formatted with the shared dateFormat once visit has resolved a time zone, either
 * from the alarm's own zone number under the network policy or from the formatter's policy, and
 * that zone's description becomes their tooltip.
 */
package com.caldazo.slm.alarm.active.ui.psheet.alarm;

import com.caldazo.gui.control.CTLabel;
import com.caldazo.gui.control.CTTextArea;
import com.caldazo.gui.control.CTTextField;
import com.caldazo.gui.desktop.CTDesktopToolkit;
import com.caldazo.gui.desktop.timezone.CTDateFormat;
import com.caldazo.gui.desktop.timezone.CTTZPolicy;
import com.caldazo.gui.desktop.timezone.CTTimeZoneManager;
import com.caldazo.gui.form.CTPanel;
import com.caldazo.gui.util.CTUILocalResource;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.service.timezone.spi.TimeZone;
import com.caldazo.slm.alarm.active.ui.application.AlarmUIApplication;
import com.caldazo.slm.alarm.active.ui.data.AlarmData;
import com.caldazo.sm.slm.ui.data.DataAccessor;
import com.caldazo.sm.slm.ui.form.CTTextAreaScrollPane;
import com.caldazo.sm.slm.ui.psheet.AbstractPropertyPage;
import com.caldazo.sm.slm.ui.psheet.GenericPropertyDataModel;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;

import javax.swing.BorderFactory;

/**
 * UI component to display alarm data.
 */
public class AlarmDetailsPage extends AbstractPropertyPage
{

    /**
     * These display fields are all null until initialise creates them, and visit writes into them,
     * so visit fails with NullPointerException if it runs before initialise.
     */
    protected CTTextArea additionalInfo = null;
    protected CTTextArea additionalText = null;
    protected CTTextField alarmCount = null;
    protected CTTextField eventSourceId = null;
    protected CTTextField eventType = null;
    protected CTTextField probableCause = null;
    protected CTTextField recordIdentifier = null;
    protected CTTextField severity = null;
    protected CTTextField specificProblem = null;
    protected CTTextField status = null;
    protected CTTextField subSystemId = null;
    protected CTTextField systemId = null;
    protected CTTextField systemIdClass = null;
    protected CTTextField timeFirst = null;
    protected CTTextField timeLast = null;
    protected CTTextField userIdentity = null;

    protected CTTimeZoneManager tzManager = CTDesktopToolkit.getDesktopToolkit().getTimeZoneManager();
    /**
     * This formatter serves timeFirst and timeLast. Its policy picks the branch in visit, and
     * visit overwrites its time zone on every call, so it keeps the zone of the last alarm shown.
     */
    protected CTDateFormat dateFormat = CTDateFormat.getDateFormatter( AlarmUIApplication.class );

    /**
     * Builds the page and fills it from the data model.
     *
     * @param mediator GenericPropertyDataModel
     */
    public AlarmDetailsPage( GenericPropertyDataModel mediator )
    {
        super( mediator );
        // initialise must come before accept(this) so that the fields exist if the model calls
        // visit back on this page.
        initialise();
        mediator.accept( this );

        CTUILocalResource resource = AlarmPropertyBundle.getUILocalResource();
        // The inherited pageTitle is taken from the alarm resource bundle.
        pageTitle = resource.loadString( "slm.property.alarm.name.step" );
        setAutoscrolls( false );
    }

    /**
     * Shows the alarm values in the fields of the page.
     *
     * @param accessor DataAccessor holding the alarm
     */
    public void visit( DataAccessor accessor )
    {

        // Throws ClassCastException unless the accessor is an AlarmData.
        AlarmData alarm = ( AlarmData ) accessor;

        additionalInfo.setText( alarm.getAdditionalInformationString() );
        additionalText.setText( alarm.getAdditionalText() );
        // alarmCount, severity and status are turned to text with toString, so each must be
        // non-null here, unlike the string values, which are passed as they are.
        alarmCount.setText( alarm.getAlarmCount().toString() );
        eventSourceId.setText( alarm.getEventSourceId() );
        eventType.setText( alarm.getEventType() );
        // The numeric alarm id is shown as decimal text, e.g. 4711 becomes "4711".
        recordIdentifier.setText( Long.toString( alarm.getAlarmId() ) );
        probableCause.setText( alarm.getProbableCause() );
        severity.setText( alarm.getSeverity().toString() );
        specificProblem.setText( alarm.getSpecificProblem() );
        status.setText( alarm.getStatus().toString() );
        subSystemId.setText( alarm.getSubSystemId() );
        systemIdClass.setText( alarm.getSystemIdClass() );
        systemId.setText( alarm.getSystemId() );

        TimeZone tz = null;
        // A logger is looked up on each call and used only for the debug line that names the zone.
        CTLogger logger = LoggingManager.getLogger( this.getClass() );

        // Under the NETWORK policy the zone comes from the alarm's own time zone number, resolved
        // at its last-updated time. Under any other policy it comes from the policy alone, also at
        // that time.
        if( dateFormat.getPolicy().equals( CTTZPolicy.NETWORK ) )
        {
            tz = tzManager.resolveNetworkTimeZone( new Integer( alarm.getTimeZone() ), alarm.getLastUpdated() );
            dateFormat.setTimeZone( tz.getTimeZoneDetails() );
        }
        else
        {
            tz = tzManager.resolvePolicy( dateFormat.getPolicy(), alarm.getLastUpdated() );
        }

        logger.debug1( "Alarm Details: Time zone: " + tz.getAbbreviation() );
        // Both branches reach this line, so the formatter always uses the resolved zone. Both
        // timestamps use the zone resolved at the last-updated time, timeFirst included.
        dateFormat.setTimeZone( tz.getTimeZoneDetails() );
        timeFirst.setText( dateFormat.formatDate( alarm.getTimeFirst() ) );
        // The tooltip names the zone so the user can tell which zone the shown times are in.
        timeFirst.setToolTipText( tz.getDescription() );
        timeLast.setText( dateFormat.formatDate( alarm.getLastUpdated() ) );
        timeLast.setToolTipText( tz.getDescription() );

        userIdentity.setText( alarm.getUserIdentity() );

    }

    /**
     * Builds the inner grid panel of labels and read-only fields and places it in the form content
     * pane. It runs from the constructor, before any call to visit.
     */
    protected void initialise()
    {
        // Generate and set the form layout.
        FormLayout layout = new FormLayout( "pref,4dlu,fill:pref:grow",
                "pref,4dlu,pref,4dlu,pref,4dlu,pref,4dlu,pref,4dlu,pref,4dlu,pref,4dlu,pref,4dlu,pref,4dlu,pref,4dlu,pref,4dlu,pref,4dlu,pref,4dlu,pref,4dlu,pref,4dlu,pref" );

        CellConstraints cc = new CellConstraints();
        CTPanel panel = new CTPanel();
        // Column 1 holds the labels and column 3 the fields, which grow with the dialog, with a
        // 4dlu gap in column 2. The 31 rows are 16 pref rows split by 4dlu gaps, so the n-th field
        // sits on row 2n-1, e.g. the 16th, userIdentity, on row 31. Adding a field needs another
        // "4dlu,pref" pair in the row spec and the next odd row.
        panel.setLayout( layout );
        // A 5-pixel empty border on each side keeps the grid off the page edges.
        panel.setBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 5 ) );

        CTPanel formPanel = super.getFormContentPane();
        // The content pane gets a one-cell layout whose single column grows, so the inner panel
        // fills its width.
        formPanel.setLayout( new FormLayout( "fill:pref:grow", "pref" ) );
        formPanel.add( panel, new CellConstraints( 1, 1 ) );

        CTLabel label = new CTLabel();
        // Each label loads its text from the same resource bundle name that AlarmPropertyBundle
        // uses, under a per-field key. Each field is non-editable with a white background and goes
        // in column 3 of its label's row.
        label.loadResources( "sm/slm/monitor/alarm/ui/psheet/AlarmProperty", "slm.property.alarm.alarmid" );
        recordIdentifier = new CTTextField( 25 );
        recordIdentifier.setEditable( false );
        recordIdentifier.setBackground( Color.white );
        panel.add( label, cc.xy( 1, 1 ) );
        panel.add( recordIdentifier, cc.xy( 3, 1 ) );

        label = new CTLabel();
        label.loadResources( "sm/slm/monitor/alarm/ui/psheet/AlarmProperty", "slm.property.alarm.eventsourceid" );
        eventSourceId = new CTTextField( 25 );
        eventSourceId.setEditable( false );
        eventSourceId.setBackground( Color.white );
        panel.add( label, cc.xy( 1, 3 ) );
        panel.add( eventSourceId, cc.xy( 3, 3 ) );

        label = new CTLabel();
        label.loadResources( "sm/slm/monitor/alarm/ui/psheet/AlarmProperty", "slm.property.alarm.systemidclass" );
        systemIdClass = new CTTextField( 25 );
        systemIdClass.setEditable( false );
        systemIdClass.setBackground( Color.white );
        panel.add( label, cc.xy( 1, 5 ) );
        panel.add( systemIdClass, cc.xy( 3, 5 ) );

        label = new CTLabel();
        label.loadResources( "sm/slm/monitor/alarm/ui/psheet/AlarmProperty", "slm.property.alarm.systemid" );
        systemId = new CTTextField( 25 );
        systemId.setEditable( false );
        systemId.setBackground( Color.white );
        panel.add( label, cc.xy( 1, 7 ) );
        panel.add( systemId, cc.xy( 3, 7 ) );

        label = new CTLabel();
        label.loadResources( "sm/slm/monitor/alarm/ui/psheet/AlarmProperty", "slm.property.alarm.subsystemid" );
        subSystemId = new CTTextField( 25 );
        subSystemId.setEditable( false );
        subSystemId.setBackground( Color.white );
        panel.add( label, cc.xy( 1, 9 ) );
        panel.add( subSystemId, cc.xy( 3, 9 ) );

        label = new CTLabel();
        label.loadResources( "sm/slm/monitor/alarm/ui/psheet/AlarmProperty", "slm.property.alarm.eventtype" );
        eventType = new CTTextField( 25 );
        eventType.setEditable( false );
        eventType.setBackground( Color.white );
        panel.add( label, cc.xy( 1, 11 ) );
        panel.add( eventType, cc.xy( 3, 11 ) );

        label = new CTLabel();
        label.loadResources( "sm/slm/monitor/alarm/ui/psheet/AlarmProperty", "slm.property.alarm.status" );
        status = new CTTextField( 25 );
        status.setEditable( false );
        status.setBackground( Color.white );
        panel.add( label, cc.xy( 1, 13 ) );
        panel.add( status, cc.xy( 3, 13 ) );

        label = new CTLabel();
        label.loadResources( "sm/slm/monitor/alarm/ui/psheet/AlarmProperty", "slm.property.alarm.severity" );
        severity = new CTTextField( 25 );
        severity.setEditable( false );
        severity.setBackground( Color.white );
        panel.add( label, cc.xy( 1, 15 ) );
        panel.add( severity, cc.xy( 3, 15 ) );

        label = new CTLabel();
        label.loadResources( "sm/slm/monitor/alarm/ui/psheet/AlarmProperty", "slm.property.alarm.probcause" );
        probableCause = new CTTextField( 25 );
        probableCause.setEditable( false );
        probableCause.setBackground( Color.white );
        panel.add( label, cc.xy( 1, 17 ) );
        panel.add( probableCause, cc.xy( 3, 17 ) );

        label = new CTLabel();
        label.loadResources( "sm/slm/monitor/alarm/ui/psheet/AlarmProperty", "slm.property.alarm.specificproblem" );
        specificProblem = new CTTextField( 25 );
        specificProblem.setEditable( false );
        specificProblem.setBackground( Color.white );
        panel.add( label, cc.xy( 1, 19 ) );
        panel.add( specificProblem, cc.xy( 3, 19 ) );

        label = new CTLabel();
        label.loadResources( "sm/slm/monitor/alarm/ui/psheet/AlarmProperty", "slm.property.alarm.additionaltext" );
        // Text areas sit inside a scroll pane: the pane is placed in the grid, while the field
        // keeps the inner text area that visit writes to.
        CTTextAreaScrollPane textAreaPanel = new CTTextAreaScrollPane( 200, 70 );
        additionalText = textAreaPanel.getTextArea();
        additionalText.setEditable( false );
        additionalText.setBackground( Color.white );
        panel.add( label, cc.xy( 1, 21 ) );
        panel.add( textAreaPanel, cc.xy( 3, 21 ) );

        label = new CTLabel();
        label.loadResources( "sm/slm/monitor/alarm/ui/psheet/AlarmProperty", "slm.property.alarm.additionalinfo" );
        CTTextAreaScrollPane areaPanel = new CTTextAreaScrollPane( 200, 70 );
        additionalInfo = areaPanel.getTextArea();
        additionalInfo.setEditable( false );
        additionalInfo.setBackground( Color.white );
        panel.add( label, cc.xy( 1, 23 ) );
        panel.add( areaPanel, cc.xy( 3, 23 ) );

        label = new CTLabel();
        label.loadResources( "sm/slm/monitor/alarm/ui/psheet/AlarmProperty", "slm.property.alarm.alarmcount" );
        alarmCount = new CTTextField( 25 );
        alarmCount.setEditable( false );
        alarmCount.setBackground( Color.white );
        panel.add( label, cc.xy( 1, 25 ) );
        panel.add( alarmCount, cc.xy( 3, 25 ) );

        label = new CTLabel();
        label.loadResources( "sm/slm/monitor/alarm/ui/psheet/AlarmProperty", "slm.property.alarm.timefirst" );
        timeFirst = new CTTextField( 25 );
        timeFirst.setEditable( false );
        timeFirst.setBackground( Color.white );
        panel.add( label, cc.xy( 1, 27 ) );
        panel.add( timeFirst, cc.xy( 3, 27 ) );

        label = new CTLabel();
        label.loadResources( "sm/slm/monitor/alarm/ui/psheet/AlarmProperty", "slm.property.alarm.lastupdated" );
        timeLast = new CTTextField( 25 );
        timeLast.setEditable( false );
        timeLast.setBackground( Color.white );
        panel.add( label, cc.xy( 1, 29 ) );
        panel.add( timeLast, cc.xy( 3, 29 ) );

        label = new CTLabel();
        label.loadResources( "sm/slm/monitor/alarm/ui/psheet/AlarmProperty", "slm.property.alarm.useridentity" );
        // userIdentity takes row 31, the last row the layout defines.
        userIdentity = new CTTextField( 25 );
        userIdentity.setEditable( false );
        userIdentity.setBackground( Color.white );
        panel.add( label, cc.xy( 1, 31 ) );
        panel.add( userIdentity, cc.xy( 3, 31 ) );

    }

}
