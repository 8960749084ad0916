/*
 * Check box that can tint its button from the current Material theme. The constructor wraps the
 * context in a theme overlay, reads the styled attributes, applies an explicit button tint if one
 * is set and records the useMaterialThemeColors flag. On attach, or when
 * setUseMaterialThemeColors(true) is called, it applies a four-state tint list built from the
 * theme's primary, surface and control-activated colors. That list is built once and then reused.
 */
package ui.theme;

import app.res2.AttrRes;
import app.res2.ResourceIds;
import app.res2.StyleRes;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.t_2;

import com.google.android.material.color.MaterialColors;

import com.google.android.material.theme.overlay.MaterialThemeOverlay;

import com.google.android.material.resources.MaterialResources;

public class ThemeTintCheckBox extends t_2 {

  private static final int defStyleRes = StyleRes.widgetCheckBox;
  /**
   * Rows match colorStateListValues by index, and ColorStateList picks the first row whose states
   * match. This order fixes which color each enabled/checked combination gets.
   */
  private static final int[][] stateColorStates =
          new int[][]{
                  new int[]{android.R.attr.state_enabled, android.R.attr.state_checked},
                  new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked},
                  new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked},
                  new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}
          };
  /**
   * Built lazily by getMaterialThemeColorsTintList and then kept for the life of the view.
   */
  private ColorStateList materialTintList;
  private boolean useMaterialThemeColors;

  public ThemeTintCheckBox(Context context, AttributeSet attrs) {
    this(context, attrs, AttrRes.checkboxStyle);
  }

  public ThemeTintCheckBox(
          Context context, AttributeSet attrs, int defStyleAttr) {
    super(MaterialThemeOverlay.wrapContext(context, attrs, defStyleAttr, defStyleRes), attrs, defStyleAttr);

    // Re-reads the context from the view so the attributes below resolve against the
    // overlay-wrapped context, not the one passed in.
    context = getContext();

    TypedArray attributes =
            com.google.android.material.internal.k_2.i(
                    context,
                    attrs,
                    ResourceIds.checkBox,
                    defStyleAttr,
                    defStyleRes);

    if (attributes.hasValue(ResourceIds.checkBoxButtonTint)) {
      androidx.core.widget.c_2.d(
              this,
              MaterialResources.getColorStateList(
                      context,
                      attributes,
                      ResourceIds.checkBoxButtonTint));
    }

    // Defaults to false when the attribute is absent. The flag takes effect later, on attach,
    // rather than here.
    useMaterialThemeColors = attributes.getBoolean(ResourceIds.checkBoxUseMaterialThemeColors, false);

    attributes.recycle();
  }

  private ColorStateList getMaterialThemeColorsTintList() {
    if (materialTintList == null) {
      int[][] stateColorStates = ThemeTintCheckBox.stateColorStates;
      int colorPrimary = MaterialColors.getColor(this, AttrRes.colorPrimary);
      int surface = MaterialColors.getColor(this, AttrRes.colorSurface);
      int colorControlActivated = MaterialColors.getColor(this, AttrRes.colorControlActivated);

      int[] colorStateListValues = new int[stateColorStates.length];
      // MaterialColors.layer takes background, overlay and overlay alpha. When enabled and
      // checked, colorPrimary sits at full alpha over colorControlActivated, so primary shows.
      // When unchecked, surface is laid on at 54%, and both disabled rows use 38%.
      colorStateListValues[0] =
              MaterialColors.layer(colorControlActivated, colorPrimary, 1f);
      colorStateListValues[1] =
              MaterialColors.layer(colorControlActivated, surface, 0.54f);
      colorStateListValues[2] =
              MaterialColors.layer(colorControlActivated, surface, 0.38f);
      colorStateListValues[3] =
              MaterialColors.layer(colorControlActivated, surface, 0.38f);

      materialTintList = new ColorStateList(stateColorStates, colorStateListValues);
    }
    return materialTintList;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();

    // Applies theme colors only when the flag is on and c_2.b(this) returns null; otherwise the
    // current state is left alone.
    if (useMaterialThemeColors && androidx.core.widget.c_2.b(this) == null) {
      setUseMaterialThemeColors(true);
    }
  }

  public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
    this.useMaterialThemeColors = useMaterialThemeColors;
    if (useMaterialThemeColors) {
      androidx.core.widget.c_2.d(this, getMaterialThemeColorsTintList());
    } else {
      androidx.core.widget.c_2.d(this, null);
    }
  }
}
