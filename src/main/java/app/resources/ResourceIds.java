/*
 * Holds one resource id, read from R once when the class loads.
 */
package app.resources;

import app.res.R;

public abstract class ResourceIds
{
  public static int resourceId;

  static
  {
    resourceId = R.id.appSettingsMenuContainer;
  }
}
