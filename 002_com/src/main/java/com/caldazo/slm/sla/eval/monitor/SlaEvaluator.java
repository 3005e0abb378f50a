/*
 * Declares how an SLA is put under evaluation and later removed by id.
 */
package com.caldazo.slm.sla.eval.monitor;

import com.caldazo.slm.sla.common.spi.util.DebugCodes;
import com.caldazo.slm.sla.slam.service.spi.transfer.Sla;

public interface SlaEvaluator extends DebugCodes {

  public void updateSla(Sla sla);

  public void terminateSla(Long slaId);
}
