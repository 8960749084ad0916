/*
 * Declares one method that turns an ActionExecutor into an ActionProcessor.
 */
package app.action2;

import app.action3.ActionExecutor;
import app.action3.ActionProcessor;

public interface ActionFactoryProvider2 {
	ActionProcessor create(ActionExecutor model);
}
