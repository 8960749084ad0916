/*
 * Exposes one mutable static int, preset to a generated view id.
 */
package app.resources3;

import app.res.R;

public abstract class ResourceIds {
    public static int resourceId = R.id.registration_requests_layout;
}
