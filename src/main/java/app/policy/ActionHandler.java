package app.policy;

import android.os.Bundle;

import kotlin.coroutines.Continuation;

import com.misalia.relution.model.entities.mdm.ActionModel;

import java.util.Collection;

/**
 * Handles actions, with suspend-style load and save that take a continuation and return an Object
 * result.
 */
public interface ActionHandler {
    ActionModel createAction3(String str, String str2);

    void applyAll(Collection<ActionModel> action3s);

    void clear();

    Object load(Continuation continuation);

    void restoreState(Bundle bundle);

    Object save(Continuation continuation);
}
