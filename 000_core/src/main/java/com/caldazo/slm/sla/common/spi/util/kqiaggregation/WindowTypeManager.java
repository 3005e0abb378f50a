package com.caldazo.slm.sla.common.spi.util.kqiaggregation;

/**
 * The window types by id.
 */
public final class WindowTypeManager {

	private static final WindowTypeManager instance = new WindowTypeManager();

	private final WindowType[] windows = { WindowType.LAST_DAY, WindowType.SAME_HOUR_LAST_WEEK };

	private WindowTypeManager() {
	}

	public static WindowTypeManager getInstance() {
		return instance;
	}

	/**
	 * @return the WindowType of the id
	 * @throws IllegalArgumentException for an unknown id
	 */
	public Object resolveHandle(int id) {
		// Ids are 1 and 2, not array positions.
		for (int i = 0; i < windows.length; i++) {
			if (windows[i].getId() == id) {
				return windows[i];
			}
		}
		throw new IllegalArgumentException("No window type " + id);
	}

	/**
	 * @return every WindowType, by id
	 */
	public Module[] getModules() {
		// The clone is a new array, so a caller changing it leaves the lookup order here as it
		// was.
		return (Module[]) windows.clone();
	}
}
