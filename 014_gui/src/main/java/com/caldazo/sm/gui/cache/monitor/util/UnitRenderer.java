/*
 * Turns raw KQI measurement values into display text and maps numeric unit-type codes to localized
 * unit labels. One shared instance is created when the class loads, and its constructor replaces
 * the default English labels with strings from the Unit resource bundle. All value formatting goes
 * through one shared NumberFormat whose fraction-digit limit each call resets. Only unit type 4
 * (percent) is scaled by 100.
 */
package com.caldazo.sm.gui.cache.monitor.util;

import com.caldazo.sm.gui.cache.monitor.KQIModelManager;
import com.caldazo.sm.kqims.service.kqimodel.ui.CachedKQIModel;

import java.text.NumberFormat;
import java.util.ResourceBundle;

public final class UnitRenderer {

	private static UnitRenderer renderer = new UnitRenderer();

	/**
	 * Default-locale formatter shared by all calls; every formatting path sets its maximum
	 * fraction digits before formatting, so no setting carries over from an earlier call.
	 */
	private NumberFormat format = NumberFormat.getNumberInstance();

	public static final int PERCENT_UNIT = 4;

	/**
	 * Fallback labels, kept as they are only if initialize returns before reading the bundle.
	 */
	private String BITS = "bits";
	private String BIT_PER_SECOND = "bit/s";

	private String BYTE = "byte";
	private String BYTE_PER_SECOND = "byte/s";
	private String FLOW_PER_SECOND = "flow/s";
	private String FRAME = "frame";
	private String GIGABYTE = "gbyte";
	private String HOUR = "hour";
	private String INDEX_COUNT = "index/count";
	private String KILOBIT = "kbit";
	private String KILOBYTE = "kbyte";
	private String KILO_BIT_PER_SECOND = "kb/s";
	private String MEGABYTE = "mbyte";
	private String MICRO_SECOND = "\u00b5sec";
	private String MILLISECOND = "msec";
	private String MIN = "min";
	private String PACKET = "packet";
	private String PACKET_PER_SECOND = "packet/s";
	private String PERCENT = "%";

	private String SECOND = "sec";
	private String TRANSACTION = "transaction";
	private String TRANSACTION_PER_SECOND = "transaction/s";
	private String NB_SESSION = "# sessions";
	private String NB_CALL = "# calls";
	private String NB_USER = "# users";

	private UnitRenderer() {
		this.initialize();
	}

	public static UnitRenderer getInstance() {
		return renderer;
	}

	/**
	 * The digit limit comes from the model's unit type. For type 4 the value is multiplied by 100
	 * and shown with at most two decimals, so 0.1234 becomes "12.34". Any other type keeps the
	 * value and allows three decimals, so 1234.56789 becomes "1,234.568" in an English locale.
	 */
	public String getCellValue(CachedKQIModel kqiModel, double rawValue) {
		int type = kqiModel.getUnitType();
		switch (type) {
			case UnitRenderer.PERCENT_UNIT: {
				this.format.setMaximumFractionDigits(2);
				return this.format.format(rawValue * 100);
			}
			default: {
				this.format.setMaximumFractionDigits(3);
				return this.format.format(rawValue);
			}
		}
	}

	/**
	 * Looks up the model by name through KQIModelManager and delegates to the other overload; when
	 * no model is found, the value is formatted with three decimals and no percent scaling.
	 */
	public String getCellValue(String model, double rawValue) {
		String result = null;

		CachedKQIModel kqiModel = KQIModelManager.getInstance().
				getKQIModel(model);
		if (kqiModel != null) {
			return getCellValue(kqiModel, rawValue);
		}

		this.format.setMaximumFractionDigits(3);
		result = this.format.format(rawValue) + "";
		return result;

	}

	/**
	 * Applies the same percent scaling as getCellValue but returns the number unformatted, so 0.25
	 * with type 4 gives 25.0; every other type passes through unchanged.
	 */
	public double getUnitValue(double value, int unitType) {
		double result = value;
		switch (unitType) {
			case UnitRenderer.PERCENT_UNIT: {
				result = value * 100;
				break;
			}
			default: {
			}
		}
		return result;
	}

	/**
	 * Codes 0 to 21 and 25 to 27 have labels; 22 to 24, negative codes and anything above 27
	 * return an empty string. Code 4 yields the percent label, matching PERCENT_UNIT.
	 */
	public String getUnitString(int type) {
		switch (type) {
			case 0: {
				return this.HOUR;
			}
			case 1: {
				return this.MIN;
			}
			case 2: {
				return this.SECOND;
			}
			case 3: {
				return this.MILLISECOND;
			}
			case 4: {
				return this.PERCENT;
			}
			case 5: {
				return this.KILO_BIT_PER_SECOND;
			}
			case 6: {
				return this.MICRO_SECOND;
			}
			case 7: {
				return this.BIT_PER_SECOND;
			}
			case 8: {
				return this.BYTE_PER_SECOND;
			}
			case 9: {
				return this.PACKET_PER_SECOND;
			}
			case 10: {
				return this.FLOW_PER_SECOND;
			}
			case 11: {
				return this.BITS;
			}
			case 12: {
				return this.KILOBIT;
			}
			case 13: {
				return this.BYTE;
			}
			case 14: {
				return this.KILOBYTE;
			}
			case 15: {
				return this.MEGABYTE;
			}
			case 16: {
				return this.GIGABYTE;
			}
			case 17: {
				return this.FRAME;
			}
			case 18: {
				return this.PACKET;
			}
			case 19: {
				return this.INDEX_COUNT;
			}
			case 20: {
				return this.TRANSACTION;
			}
			case 21: {
				return this.TRANSACTION_PER_SECOND;
			}
			case 25: {
				return this.NB_SESSION;
			}
			case 26: {
				return this.NB_CALL;
			}
			case 27: {
				return this.NB_USER;
			}
			default: {
				return "";
			}

		}
	}

	/**
	 * Runs once from the private constructor, after the field initializers have set the defaults,
	 * and replaces each label with its bundle entry. ResourceBundle.getString throws
	 * MissingResourceException for an absent key, so every key read here must exist in the bundle
	 * or the constructor throws.
	 */
	private void initialize() {
		ResourceBundle messages = ResourceBundle.getBundle(
				"resources.gui.monitor.text." + "Unit");
		if (messages == null) {
			return;
		}
		this.HOUR = messages.getString("unit.hour");
		this.MIN = messages.getString("unit.min");
		this.SECOND = messages.getString("unit.sec");
		this.MILLISECOND = messages.getString("unit.msec");
		this.PERCENT = messages.getString("unit.percent");
		this.KILO_BIT_PER_SECOND = messages.getString(
				"unit.kilobit_per_sec");
		this.MICRO_SECOND = messages.getString("unit.microsec");
		this.BIT_PER_SECOND = messages.getString("unit.bit_per_sec");
		this.BYTE_PER_SECOND = messages.getString("unit.byte_per_sec");
		this.PACKET_PER_SECOND = messages.getString(
				"unit.packet_per_sec");
		this.FLOW_PER_SECOND = messages.getString("unit.flow_per_sec");
		this.BITS = messages.getString("unit.bits");
		this.KILOBIT = messages.getString("unit.kbit");
		this.BYTE = messages.getString("unit.byte");
		this.KILOBYTE = messages.getString("unit.kbyte");
		this.MEGABYTE = messages.getString("unit.mbyte");
		this.GIGABYTE = messages.getString("unit.gbyte");
		this.FRAME = messages.getString("unit.frame");
		this.PACKET = messages.getString("unit.packet");
		this.INDEX_COUNT = messages.getString("unit.indexcount");
		this.TRANSACTION = messages.getString("unit.transaction");
		this.TRANSACTION_PER_SECOND = messages.getString(
				"unit.transaction_per_sec");
		this.NB_CALL = messages.getString("unit.call");
		this.NB_USER = messages.getString("unit.user");
		this.NB_SESSION = messages.getString("unit.session");
	}

}
