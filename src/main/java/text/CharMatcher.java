/*
 * Compares two characters exactly or, when ignoreCase is set, without regard to case.
 */
package text;

abstract class CharMatcher extends TextBase {

	public static final boolean equalsIgnoreCaseOption(char token1, char token2, boolean ignoreCase) {
		boolean hasEqualText;
		if (token1 == token2) {
			hasEqualText = true;
		} else if (!ignoreCase) {
			hasEqualText = false;
		} else {
			char upperToken1 = Character.toUpperCase(token1);
			char upperToken2 = Character.toUpperCase(token2);
			if (upperToken1 == upperToken2) {
				hasEqualText = true;
			} else {
				// Lower case is checked as well, since some characters whose upper-case forms
				// differ still share a lower-case form.
				char lowerToken1 = Character.toLowerCase(upperToken1);
				char lowerToket2 = Character.toLowerCase(upperToken2);
				hasEqualText = lowerToken1 == lowerToket2;
			}
		}
		return hasEqualText;
	}
}
