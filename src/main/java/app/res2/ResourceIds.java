package app.res2;

/**
 * The check box styleable and the indexes read from it. Each value is the one that aapt generates,
 * so the int fields are compile-time constants.
 */
public abstract class ResourceIds
{
	public static final int[] checkBox = com.misalia.relution.R.styleable.MaterialCheckBox;
	public static final int checkBoxButtonTint = com.misalia.relution.R.styleable.MaterialCheckBox_buttonTint;
	public static final int checkBoxUseMaterialThemeColors = com.misalia.relution.R.styleable.MaterialCheckBox_useMaterialThemeColors;
}
