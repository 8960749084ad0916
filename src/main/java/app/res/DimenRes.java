package app.res;

/**
 * Dimension resource ids. Each value is the one that aapt generates, so the int fields are
 * compile-time constants.
 */
public abstract class DimenRes
{
	public static final int gridItemHeight = com.misalia.relution.R.dimen.gridItemHeight;
	public static final int gridItemWidth = com.misalia.relution.R.dimen.gridItemWidth;
	public static final int layout_height_extra_small = com.misalia.relution.R.dimen.layout_height_extra_small;
	public static final int layout_height_small = com.misalia.relution.R.dimen.layout_height_small;
	public static final int notification_padding_bottom = com.misalia.relution.R.dimen.notification_padding_bottom;
	public static final int notification_padding_extra = com.misalia.relution.R.dimen.notification_padding_extra;
	public static final int notification_padding_left = com.misalia.relution.R.dimen.notification_padding_left;
	public static final int notification_padding_right = com.misalia.relution.R.dimen.notification_padding_right;
	public static final int notification_padding_top = com.misalia.relution.R.dimen.notification_padding_top;
	public static final int stack_collapsed_height = com.misalia.relution.R.dimen.stack_collapsed_height;
	public static final int stack_item_width = com.misalia.relution.R.dimen.stack_item_width;
}
