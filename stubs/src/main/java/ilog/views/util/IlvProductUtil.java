/*
 * Replaces ilog.views.util.IlvProductUtil of the commercial ILOG JViews chart library, which no
 * registry serves (README "Stand-ins"): the call that registers an application with the library's
 * licence. No licence is checked in this replacement, so the call does nothing.
 */
package ilog.views.util;

/**
 * Registration of an application with the chart library.
 */
public final class IlvProductUtil {

	private IlvProductUtil() {
	}

	public static void registerApplication(String name) {
	}
}
