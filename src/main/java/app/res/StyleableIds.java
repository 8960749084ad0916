package app.res;

/**
 * Attribute resource ids of a styleable.
 */
public abstract class StyleableIds
{
	/**
	 * The array reference and its elements can both be changed by any caller. A write to an
	 * element affects every reader of this shared array.
	 */
	public static int[] StyleableAttributes = {
		0x7f040220,
		0x7f0402b9,
		0x7f0402bb,
		0x7f0404f6
	};
}
