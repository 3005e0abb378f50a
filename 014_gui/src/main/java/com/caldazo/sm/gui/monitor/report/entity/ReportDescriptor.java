package com.caldazo.sm.gui.monitor.report.entity;

import com.caldazo.sm.report.om.ReportKey;

/**
 * One report of the report lists: its key, its name and whether it is the default report of the
 * model. Sorted and shown by name.
 */
public class ReportDescriptor implements Comparable
{
    private ReportKey reportKey  = null;

    private String    reportName = null;

    private boolean   isDefault  = false;

    public ReportDescriptor()
    {
    }

    public ReportKey getReportKey()
    {
        return reportKey;
    }

    public void setReportKey(ReportKey reportKey)
    {
        this.reportKey = reportKey;
    }

    public String getReportName()
    {
        return reportName;
    }

    public void setReportName(String reportName)
    {
        this.reportName = reportName;
    }

    public boolean isDefault()
    {
        return isDefault;
    }

    public void setDefault(boolean isDefault)
    {
        this.isDefault = isDefault;
    }

    /**
     * @return the kind of the report (1 a report of the client viewer, 2 a web report); 0 without
     *         a key
     */
    public int getReportType()
    {
        return reportKey == null ? 0 : reportKey.getReportType();
    }

    /**
     * String.valueOf makes a null name compare as the text "null" instead of throwing. Case is
     * ignored, so "abc" and "ABC" compare as equal.
     */
    public int compareTo(Object o)
    {
        return String.valueOf(reportName).compareToIgnoreCase(String.valueOf(((ReportDescriptor) o).reportName));
    }

    /**
     * Lists show the descriptor through this, so the name is what the user sees.
     */
    public String toString()
    {
        return reportName;
    }
}
