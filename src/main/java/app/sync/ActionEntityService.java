/*
 * Persists ActionModel through ActionDao and announces each real write on the EventBus. save
 * returns the id at once for an entity that already has an id and no changes. Otherwise it fills
 * the argument string when that is empty, inserts the entity, marks it clean, posts an ActionEvent
 * and returns the id.
 */
package app.sync;

import android.text.TextUtils;

import app.dao.ActionDao;
import app.events.ActionEvent;

import com.google.gson.Gson;
import com.misalia.relution.model.entities.mdm.ActionModel;

import org.greenrobot.eventbus.EventBus;

public class ActionEntityService {
    private final ActionDao store;
    private final Gson gson;
    private final EventBus queue;

    public ActionEntityService(ActionDao store, Gson gson, EventBus queue) {
        this.store = store;
        this.gson = gson;
        this.queue = queue;
    }

    public Long save(ActionModel action) {
        if (action.getId() != null && !action.isChanged()) {
            return action.getId();
        } else {
            String args = action.getArguments();

            // args is a String, so Gson writes it as a quoted JSON string: a value a is stored as
            // "a". The string is filled only if it is empty.
            if (TextUtils.isEmpty(action.getArgumentString()) && args != null) {
                action.setArgumentString(gson.toJson(args));
            }

            store.insert(action);
            // Marking the entity clean after the insert makes the next save of the same unchanged
            // entity return early without posting again.
            action.acceptChanges();

            ActionEvent event = new ActionEvent(0, action);
            queue.post(event);

            return action.getId();
        }
    }
}
