/*
 * Checks the time zone lookup singleton: stored numeric IDs and zone names resolve to equal zones,
 * and a zone gives a CET or CEST variant, with its GMT offset in hours, for a winter or a summer
 * date. Unknown IDs and names give null unless creation is asked for, and a created zone resolves
 * again by its new ID.
 */
package com.caldazo.service.timezone.spi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.Test;

public class TimeZoneLookupTest {

	@Test
	public void storedIdsNameTheSameZonesAndResolveDaylightSavingPerDate() throws Exception {
		Locale locale = Locale.getDefault();
		// The English default makes the abbreviations predictable; the finally block restores the
		// caller's locale.
		Locale.setDefault(Locale.ENGLISH);
		try {
			TimeZoneLookup lookup = TimeZoneLookup.getInstance();
			TimeZone paris = lookup.getTimeZoneByID(Integer.valueOf(6));
			assertEquals("Europe/Paris", paris.getDescription());
			assertEquals(paris, lookup.getTimeZoneByName("Europe/Paris", false));

			TimeZone winter = paris.getTimeZone(new GregorianCalendar(2024, Calendar.JANUARY, 15).getTime());
			TimeZone summer = paris.getTimeZone(new GregorianCalendar(2024, Calendar.JULY, 15).getTime());
			assertEquals("CET", winter.getAbbreviation());
			assertEquals(1.0, winter.getGMTOffset(), 0.0);
			assertEquals("CEST", summer.getAbbreviation());
			assertEquals(2.0, summer.getGMTOffset(), 0.0);
			// The two variants differ in abbreviation and offset but still compare equal to each
			// other.
			assertEquals(winter, summer);
			assertEquals(5.5, lookup.getTimeZoneByName("Asia/Kolkata", false).getGMTOffset(), 0.0);

			assertNull(lookup.getTimeZoneByID(Integer.valueOf(9999)));
			assertNull(lookup.getTimeZoneByName("America/Lima", false));
			// With true an unknown name gives a zone instead of null, and its ID then resolves
			// back to it.
			TimeZone lima = lookup.getTimeZoneByName("America/Lima", true);
			assertEquals(lima, lookup.getTimeZoneByID(Integer.valueOf(lima.getID())));
		} finally {
			Locale.setDefault(locale);
		}
	}
}
