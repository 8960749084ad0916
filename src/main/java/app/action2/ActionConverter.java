package app.action2;

import app.action3.ActionExecutor;

import com.misalia.relution.model.entities.mdm.ActionModel;

/**
 * Creates action executor instances for the model instances.
 *
 */
public interface ActionConverter {
    /**
     * Creates the executor for the specified model instance.
     * @param source Action model to create the executor for.
     * @return The created executor.
     */
    ActionExecutor convert(ActionModel source);
}
