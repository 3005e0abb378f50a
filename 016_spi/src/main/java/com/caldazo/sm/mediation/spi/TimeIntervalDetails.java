/*
 * Concrete half-open interval [start, end) over Dates; each public constructor rejects a start
 * that is not strictly before the end. The TimeInterval and long constructors copy the bounds into
 * new Dates, while the Date constructor keeps the caller's objects, and the getters hand back the
 * held Dates. Equality and ordering use both bounds. The string form is built once and cached, so
 * later changes to the held Dates do not show in it. intersection either builds a new instance or
 * returns NULL_TIME_INTERVAL.
 */
package com.caldazo.sm.mediation.spi;

import java.util.Date;

public class TimeIntervalDetails implements TimeInterval {
	/**
	 * ID to serialize
	 */
	static final long serialVersionUID = -142033946516589604L;

    private static final String COMMA = ", ";

    /**
     * Starting date/time (inclusive)
     */
    protected Date start = null;

    /**
     * Ending date/time (exclusive)
     */
    protected Date end = null;

    /**
     * String representation
     */
    private String stringValue = null;

    /**
     * Protected constructor for subclasses; skips the start < end test.
     */
    protected TimeIntervalDetails() {
		super();
	}

	/**
	 * Copies both bounds, so the new interval shares no Date objects with its source. Passing
	 * NULL_TIME_INTERVAL throws, because its start equals its end.
	 */
	public TimeIntervalDetails(TimeInterval timeInterval) {
        start = new Date(timeInterval.getStart().getTime());
        end = new Date(timeInterval.getEnd().getTime());
        if (start.before(end)) {
            //ok
        }
    	else{
            throw new IllegalArgumentException("start not before end");
    	}
    }
    /**
     * Bounds are epoch milliseconds; equal values such as (1000, 1000) throw, since an empty
     * interval is refused.
     */
    public TimeIntervalDetails(long start, long end) {
        if (start < end){
        	this.start = new Date(start);
            this.end = new Date(end);
        }
        else{
            throw new IllegalArgumentException("start not before end");
        }
    }

	/**
	 * Keeps the given Date objects themselves, so a caller changing them later moves this
	 * interval's bounds. A null bound makes Date.before throw NullPointerException.
	 */
	public TimeIntervalDetails(Date start, Date end) {
		if (!start.before(end)){
			throw new IllegalArgumentException("start not before end");
		}
		else{
			this.start = start;
			this.end = end;
		}
	}
	public final Date getStart() {
        return start;
    }
	public final Date getEnd() {
        return end;
    }


    /**
     * True when this span lies inside the other, with matching bounds allowed: [10,20) within
     * [10,30) is true, but [5,20) within [10,30) is false because 5 is before 10.
     */
    public boolean within(TimeInterval other) {
        boolean fitIn= true;
        if (start.before(other.getStart()) || end.after(other.getEnd())) {
            fitIn=false;
        }
        return fitIn;
    }

    public boolean overlaps(TimeInterval other) {
        boolean overlaps= true;
        // Strict comparisons mean intervals that only touch do not overlap: [10,20) and [20,30)
        // give end.after(20) false.
        if (start.before(other.getEnd()) && end.after(other.getStart())) {
            //ok
        }
        else {
            overlaps=false;
        }
        return overlaps;
    }

	@Override
	public boolean equals(Object obj) {
		if (obj == this){
			return true;
		}
		// Any TimeInterval with equal bounds counts as equal, not only instances of this class.
		if (! (obj instanceof TimeInterval)){
			return false;
		}
		TimeInterval other = (TimeInterval) obj;
        return (start.equals(other.getStart()) && end.equals(other.getEnd()));
    }

    public TimeInterval intersection(TimeInterval other) {
        TimeInterval result= null;
      // Takes the later start and the earlier end. For example, [10,20) with [15,30) gives x=15
      // and y=20, so the result is [15,20).
      if(other != null){   // if other == null, result == null
            Date x = null;
            Date y = null;
            Date otherStart= other.getStart();
            Date otherEnd= other.getEnd();
            if (start.after(otherStart)) {
                x = start;
            }
            else {
                x = otherStart;
            }

            if (end.before(otherEnd)) {
                y = end;
            }
            else {
                y = otherEnd;
            }
            // When the intervals only touch or lie apart, x is not before y, and the shared empty
            // interval is returned instead of throwing.
            if (x.before(y)) {
                // The result holds the very Date objects of this interval or the other, through
                // the non-copying constructor.
                result = new TimeIntervalDetails(x, y);
            }
            else {
                result = NULL_TIME_INTERVAL;
            }
        }

        return result;
    }

    /**
     * Orders by start, then by end, so [10,20) sorts before [10,30), and both sort before [15,16).
     */
    public int compareTo(TimeInterval other) {
        int c = this.start.compareTo(other.getStart());
        if (c == 0) {
            c = this.end.compareTo(other.getEnd());
        }
        return c;
    }


    public long getSize() {
        // Length in milliseconds; it is positive for an instance built by a public constructor
        // whose bounds have not been changed since.
        return (end.getTime() - start.getTime());
    }


    @Override
    public int hashCode() {
		 // Adds start in 100-second steps to end in 300-second steps, using integer division.
		 // Intervals whose bounds differ by less than a step may share a hash. Equal bounds always
		 // give equal hashes, as equals requires.
		 return (int) (this.start.getTime() / 100000 + this.end.getTime() / 300000); 
		    } 

    /**
     * The string format is [start, end], where the start
     * and end are defined by {@link Date#toString}
     *
     * @see java.lang.Object#toString()
     */
    @Override
	public final String toString() {
        if (stringValue == null) {
            // 70 is only the starting capacity; the builder grows if the two Date strings need
            // more room.
            StringBuilder buffer = new StringBuilder(70);
            buffer.append('[');
            buffer.append(start);
            buffer.append(COMMA);
            buffer.append(end);
            buffer.append(']');
            stringValue = buffer.toString();
        }
        return stringValue;
    }

	@Override
	public Object clone() {
		// Uses the copying constructor instead of super.clone, so the clone gets its own Date
		// objects.
		return new TimeIntervalDetails(this);
	}
}
