/*
 * Declares one method that builds an ActionModel from an Android Bundle.
 */
package app.action2;

import android.os.Bundle;

import com.misalia.relution.model.entities.mdm.ActionModel;

public interface ActionModelFactory {
	ActionModel create(Bundle bundle);
}
