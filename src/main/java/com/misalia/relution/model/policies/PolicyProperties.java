/*
 * Adds status entries to the inherited Properties list and tags each with an icon for success,
 * info, error or disabled. Each method builds the entry through addProperty or addQuantityText,
 * sets its icon and returns it so callers can adjust it further. The variants that take a boolean
 * pick their icon from it, and some also copy it to the entry's enabled state.
 */
package com.misalia.relution.model.policies;

import app.res.DrawableRes;

import android.content.Context;

import com.misalia.relution.model.entities.common.EditableProperty;
import com.misalia.relution.model.entities.common.Properties;
import com.misalia.relution.model.entities.common.Property;

/**
 * Structure to hold a policy property list.
 */
public class PolicyProperties extends Properties
{
  public PolicyProperties(final Context context)
  {
    super(context);
  }
  
  public Property add(final int text, final Object... args)
  {
    final EditableProperty property = addProperty(text, args);
    property.withImage(DrawableRes.ic_success);
    return property;
  }

  public Property addInfo(final int text, final Object... args)
  {
    final EditableProperty property = addProperty(text, args);
    property.withImage(DrawableRes.ic_info);
    return property;
  }
  
  public Property add(final int text)
  {
    final EditableProperty property = addProperty(text);
    property.withImage(DrawableRes.ic_success);
    return property;
  }

  /**
   * When enabled is false, the entry gets the disabled icon and is itself marked disabled, so a
   * setting that cannot take effect still appears in the list.
   */
  public Property addInfo(final boolean enabled, final int text, final Object... args)
  {
    final int image = enabled ? DrawableRes.ic_info : DrawableRes.ic_disabled;
    
    final EditableProperty property = addProperty(text, args);
    property.setEnabled(enabled);
    property.withImage(image);
    return property;
  }

  /**
   * The flag only chooses between the success and error icons; the entry's enabled state is left
   * as is.
   */
  public Property add(final boolean enabled, final int text, final Object... args)
  {
    final int image = enabled ? DrawableRes.ic_success : DrawableRes.ic_error;
    
    final EditableProperty property = addProperty(text, args);
    property.withImage(image);
    return property;
  }

  public Property addError(final int text, final Object... args)
  {
    final EditableProperty property = addProperty(text, args);
    property.withImage(DrawableRes.ic_error);
    return property;
  }

  /**
   * Works like the flagged addInfo, but text is a plural resource chosen by quantity. Quantity and
   * args are separate, so a caller whose count is also the format argument passes it twice.
   */
  public Property addQuantityInfo(final boolean enabled, final int text, final int quantity, final Object... args)
  {
    final int image = enabled ? DrawableRes.ic_info : DrawableRes.ic_disabled;
    
    final EditableProperty property = addQuantityText(text, quantity, args);
    property.setEnabled(enabled);
    property.withImage(image);
    return property;
  }

  /**
   * The entry always gets the disabled icon and is marked disabled, whatever the device state.
   */
  public Property addUnsupported(final int text, final Object... args)
  {
    final EditableProperty property = addProperty(text, args);
    property.withImage(DrawableRes.ic_disabled);
    property.setEnabled(false);
    return property;
  }
}
