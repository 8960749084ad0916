/*
 * Contract for objects that hand out a single Android view on request.
 */
package app.common;

import android.view.View;

public interface ViewProvider {

	View getView();

}
