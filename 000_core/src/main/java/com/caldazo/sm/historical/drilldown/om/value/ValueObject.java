package com.caldazo.sm.historical.drilldown.om.value;

import java.io.Serializable;

/**
 * A value that the KQI history session hands out.
 */
public interface ValueObject extends Serializable {
}
