/*
 * Builds a slash-joined string from an alarm's fields once, at construction, and bases equality
 * and hashing on that string alone.
 */
package com.caldazo.slm.alarm.active.session;

import com.caldazo.sen.spi.SENAlarm;

/**
 * Identifies an alarm by the combination of its subsystem, system, probable cause and event type.
 */
final class AlarmKey {

    private final String key;

    public AlarmKey(SENAlarm sen) {
        StringBuffer buf = new StringBuffer(128);
        // The subsystem segment is skipped when null. With subsystem "A", system "B" and ordinals
        // 3 and 7 the key is "A/B/3/7"; with no subsystem it is "B/3/7".
        if (sen.getSubSystemId() != null) {
            buf.append(sen.getSubSystemId());
            buf.append('/');
        }
        buf.append(sen.getSystemId());
        buf.append('/');
        buf.append((sen.getProbableCause()).getOrdinal());
        buf.append('/');
        buf.append((sen.getEventType()).getOrdinal());
        key = buf.toString();
    }

    public int hashCode() {
        return key.hashCode();
    }

    public boolean equals(Object obj) {
        if (obj instanceof AlarmKey) {
            return ((AlarmKey) obj).key.equals(key);
        } else {
            return false;
        }
    }

    public String toString() {
        return key;
    }
}
