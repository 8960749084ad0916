package storage;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Formats byte counts with SI (1000) or binary (1024) units; only the three shared instances
 * exist.
 */
public final class ByteFormatter {

	private static final UnitSpec SI_SPEC;
	private static final UnitSpec IEC_SPEC;
	private static final UnitSpec JEDEC_SPEC;
	public static final ByteFormatter SI;
	public static final ByteFormatter IEC;
	public static final ByteFormatter JEDEC;
	/**
	 * Shared HashMap without locking; concurrent first use from several threads can race.
	 */
	private static Map<Locale, DecimalFormat> formatCache;
	private final UnitSpec spec;
	private final int unitCount;
	private final long[] thresholds;
	private final double[] divisors;

	static {
		SI_SPEC =
			new UnitSpec(
				1000,
				new String[] { "Byte", "kB", "MB", "GB", "TB", "PB" },
				new String[] { "Byte", "Kilobyte", "Megabyte", "Gigabyte", "Terabyte", "Petabyte" }
			);
		IEC_SPEC =
			new UnitSpec(
				1024,
				new String[] { "Byte", "KiB", "MiB", "GiB", "TiB", "PiB" },
				new String[] { "Byte", "Kibibyte", "Mebibyte", "Gibibyte", "Tebibyte", "Pebibyte" }
			);
		JEDEC_SPEC =
			new UnitSpec(
				1024,
				new String[] { "Byte", "KB", "MB", "GB", "TB", "PB" },
				new String[] { "Byte", "Kilobyte", "Megabyte", "Gigabyte", "Terabyte", "Petabyte" }
			);

		SI = new ByteFormatter(SI_SPEC);
		IEC = new ByteFormatter(IEC_SPEC);
		JEDEC = new ByteFormatter(JEDEC_SPEC);

		formatCache = new HashMap<>();
	}

	private ByteFormatter(UnitSpec spec) {
		this.spec = spec;
		// Both name arrays hold six entries, so six units, Byte to Peta.
		unitCount = Math.max(spec.shortUnits.length, spec.longUnits.length);
		
		thresholds = new long[unitCount];
		divisors = new double[unitCount];

		for (int u = 0; u < unitCount; u++) {
			// A unit is kept until the value exceeds 1.5 of the next unit; for base 1000, 1500
			// bytes still show as Byte, 1501 as kB.
			thresholds[u] = (long) (Math.pow(spec.base, u + 1) * 1.5);
			// Stored as reciprocal so formatting multiplies; base 1024 and unit 2 gives 1/1048576.
			divisors[u] = 1d / Math.pow(spec.base, u);
		}
	}

	/* Gets or creates cached decimal format for locale.
	 * @param locale The locale to get/create format for
	 * @return Cached/created decimal format
	 */
	private static DecimalFormat getDecimalFormat(Locale locale) {
		DecimalFormat format = formatCache.get(locale);
		if (format == null) {
			DecimalFormatSymbols symbols = new DecimalFormatSymbols(locale);
			// At most two decimals with grouping, e.g. 1536 IEC bytes give "1.5 KiB".
			format = new DecimalFormat("#,##0.##", symbols);
			formatCache.put(locale, format);
		}
		return format;
	}

	private int getUnitIndex(long bytes) {
		int index = 0;
		// Stops at the last unit, so sizes beyond the petabyte threshold stay in PB; zero and
		// negative values stay in Byte.
		for (; index < thresholds.length - 1 && bytes > thresholds[index]; )
			++index;
		return index;
	}

	private String formatUnit(Locale locale, long bytes, int unitIndex, String[] units) {
		// Clamped to length, not length minus one; an index equal to length would throw.
		unitIndex = Math.min(unitIndex, units.length);
		double adjusted = bytes * divisors[unitIndex];
		return String.format("%s %s", getDecimalFormat(locale).format(adjusted), units[unitIndex]);
	}

	/**
	 * Converts a count of the given data unit to bytes.
	 *
	 * @param count Unit count
	 * @param unitIndex Absolute unit index
	 * @return Data size in bytes
	 */
	public long convertToUnit(double count, int unitIndex) {
		// Multiplies by base to the power unitIndex and rounds: 1.5 at index 2, base 1024, gives
		// 1572864.
		return Math.round(count * Math.pow(spec.base, unitIndex));
	}

	/**
	 * Formats data size value (in bytes) using default locale and short unit names.
	 *
	 * @param bytes Value in bytes
	 */
	public String format2(long bytes) {
		// Style 0 means short unit names.
		return formatStyled(bytes, 0, Locale.getDefault());
	}

	/**
	 * Formats data size value (in bytes).
	 *
	 * @param bytes Value in bytes
	 * @param style Formatting style
	 * @param locale Locale to use for number formatting
	 */
	public String formatStyled(long bytes, int style, Locale locale) {
		int unitIndex = getUnitIndex(bytes);

		switch (style) {
			case 0:
				return formatUnit(locale, bytes, unitIndex, spec.shortUnits);

			case 1:
				return formatUnit(locale, bytes, unitIndex, spec.longUnits);

			default:
				// Any style other than 0 or 1 prints the scaled short form plus the raw byte count
				// in long names, e.g. "1.5 kB (1,500 Byte)".
				return String.format(
					locale,
					"%s (%s)",
					formatUnit(locale, bytes, unitIndex, spec.shortUnits),
					formatUnit(locale, bytes, 0, spec.longUnits)
				);
		}
	}

	private static class UnitSpec {
		public final int base;
		final String[] shortUnits;
		final String[] longUnits;

		/**
		 * Creates new instance.
		 *
		 * @param base Base value
		 * @param shortUnits Short unit names (kB, MB...)
		 * @param longUnits Long unit names (Byte, Kilobyte...)
		 */
		public UnitSpec(int base, String[] shortUnits, String[] longUnits) {
			this.base = base;
			this.shortUnits = shortUnits;
			this.longUnits = longUnits;
		}
	}
}
