/*
 * Holds the values for one report catalogue record. The report id, start, end and generation time
 * are copied from a ReportSpecs when the object is built. The SLA fields are read from the held
 * Sla each time a getter is called.
 */
package com.caldazo.slm.sla.eval.report;

import com.caldazo.slm.sla.slam.service.spi.transfer.Sla;

import java.util.Date;

/**
 * Information used to build records for the report catalogue table
 *
 */
public class CatalogData extends Object
	   {

	   private Long id;
	   private final Long report_id;
	   private final Date reportStart;
	   private final Date reportEnd;
	   private final Date generationTime;
	   private final Sla sla;

	   /**
	    * This constructor leaves every field null, so the getters that read sla need an instance
	    * built with the other constructor.
	    */
	   public CatalogData() {
		   report_id = null;
		   reportStart = null;
		   reportEnd = null;
		   generationTime = null;
		   sla = null;
	   }

	   public CatalogData(Sla sla, Long id, ReportSpecs spec) {
		   this.id = id;
		   this.report_id = spec.id;
		   this.reportStart = spec.reportStart;
		   this.reportEnd = spec.reportEnd;
		   this.sla = sla;
		   // The generation time is the spec's lasteval value, not the time this object is
		   // created.
		   this.generationTime = spec.lasteval;
	   }

	   public Long getId() {
	      return id;
	   }

	   public Long getReport_Id() {
		   return report_id;
		}

	   public Long getSla_Id() {
	      return new Long(sla.getId());
	   }

	   public Long getSla_Version_Id() {
	      return new Long(sla.getVersionId());
	   }

	   public Date getStartTime() {
	      return reportStart;
	   }

	   public Date getEndTime() {
		   return reportEnd;
		}

	   public Date getSla_Version_Starttime() {
	      // The create time is unboxed, so it must not be null. The modify time below may be null,
	      // and a null modify time gives a null end date.
	      return new Date(sla.getCreateTime().longValue());
	   }

	   public Date getSla_Version_Endtime() {
	      Long end = sla.getModifyTime();
	      return end == null ? null: new Date(end.longValue());
	   }

	   public Date getSla_Contract_Starttime() {
	      // A missing contractual period gives null for both the contract start and the contract
	      // end.
	      return sla.getContractualPeriod() == null? null : new Date(sla.getContractualPeriod().getStartTime());
	   }

	   public Date getSla_Contract_Endtime() {
	      return sla.getContractualPeriod() == null? null : new Date(sla.getContractualPeriod().getEndTime());
	   }

	   public Date getGeneration_Time() {
	      return generationTime;
	   }

	   public Integer getStatus() {
		   // Every record built here reports status 0.
		   return new Integer(0);
	   }
}
