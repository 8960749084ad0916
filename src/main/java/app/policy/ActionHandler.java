package app.policy;

import android.os.Bundle;

import kotlin.coroutines.Continuation;

import com.misalia.relution.model.entities.mdm.ActionModel;

import java.util.Collection;

/**
 * Handles actions, with suspend-style fetchActions and awaitIdle that take a continuation and return an Object
 * result.
 */
public interface ActionHandler {
    ActionModel requeueAction(String uuid, String message);

    void cancelActions(Collection<ActionModel> actions);

    void processStoredActions();

    Object fetchActions(Continuation continuation);

    void handlePushMessage(Bundle bundle);

    Object awaitIdle(Continuation continuation);
}
