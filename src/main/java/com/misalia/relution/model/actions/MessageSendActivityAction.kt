/*
 * Shows a received message to the user by starting MessageActivity with the caption and text as
 * intent extras, then reports delivery as a success.
 */
package com.misalia.relution.model.actions

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.misalia.relution.model.entities.mdm.ActionModel
import com.misalia.relution.ui.activities.MessageActivity
import logging.Logger2

/**
 * Starts a MessageActivity that shows the received message to the user.
 */
class MessageSendActivityAction(
    context: Context,
    parent: ActionModel,
    arguments: MessageSendAction.Arguments,
    callback: Action.ActionCallback?
) : MessageSendAction(context, parent, arguments, callback) {
    override fun execute(arguments: MessageSendAction.Arguments): ActionResult {
        Logger2.debug("Message received, title: %s, text: %s", arguments.caption, arguments.message)

        val intent = Intent(context, MessageActivity::class.java)
        // FLAG_ACTIVITY_NEW_TASK lets Android start the activity from a context that is not an
        // Activity. EXCLUDE_FROM_RECENTS keeps the screen out of the recents list.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
        intent.action = getTag(arguments)

        // A null or empty caption or message is left out of the intent instead of being sent as an
        // empty extra.
        if (!TextUtils.isEmpty(arguments.caption)) {
            intent.putExtra("com.misalia.relution.constants.EXTRA_TITLE", arguments.caption)
        }
        if (!TextUtils.isEmpty(arguments.message)) {
            intent.putExtra("com.misalia.relution.constants.EXTRA_MESSAGE", arguments.message)
        }

        context.startActivity(intent)

        // The result text holds the caption and message as shortened by truncate with limits 20
        // and 50.
        return ActionResult.success(
            "Message \"%s\" with content \"%s\" delivered.",
            truncate(arguments.caption, 20),
            truncate(arguments.message, 50)
        )
    }
}
