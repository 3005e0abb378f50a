/*
 * Contract for a time span bounded by start and end Dates, with overlap, containment,
 * intersection, ordering and a length in milliseconds. It is serializable, cloneable and
 * comparable, so intervals can be sorted and stored.
 */
package com.caldazo.sm.mediation.spi;

import java.io.Serializable;
import java.util.Date;

public interface TimeInterval extends Serializable, Cloneable, Comparable<TimeInterval> {

    /**
     * Shared empty interval: both bounds are the epoch and its size is 0. It overlaps nothing,
     * lies within nothing and compares equal to everything. Its own intersection returns null.
     * TimeIntervalDetails.intersection returns this constant when two intervals do not meet.
     */
    public static final TimeInterval NULL_TIME_INTERVAL = new TimeInterval() {
		static final long serialVersionUID = -142033946516589604L;
			
			public int compareTo(TimeInterval other) {
                return 0;
            }
            public Date getEnd() {
                // A new Date is built on each call, so callers cannot shift the constant's bounds
                // by changing a returned Date.
                return new Date(0);
            }
            public long getSize() {
                return 0;
            }
            public Date getStart() {
                return new Date(0);
            }
            public TimeInterval intersection(TimeInterval other) {
                return null;
            }
            public boolean overlaps(TimeInterval other) {
                return false;
            }
            public boolean within(TimeInterval other) {
                return false;
            }
            @Override
            public String toString() {
                return "NullTimeInterval";
            }
        };

    public Date getStart();

    public Date getEnd();

    public boolean overlaps(TimeInterval other);

    public boolean within(TimeInterval other);

    public TimeInterval intersection(TimeInterval other);

    public int compareTo(TimeInterval other);

    public long getSize();
}
