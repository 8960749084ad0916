/*
 * Runs an alert action: execute logs the request, subscribes this action to the event bus, hands
 * the arguments to the alert service and reports a running result. The action stays subscribed
 * until an event of type 1 arrives, which onEvent turns into a success result. onResult then
 * unregisters the action once the result counts as completed, before passing the result on to the
 * base class. The arguments carry a duration in seconds plus an optional title and text, which
 * fall back to string resources when absent.
 */
package com.misalia.relution.model.actions

import app.action3.Action3 as ActionArguments
import app.action3.ActionType
import app.sse.AlertService
import android.content.Context
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.misalia.relution.model.entities.mdm.ActionModel
import app.events.SimpleEvent
import logging.Logger2 as Logger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.res.R

class AlertAction(
        private val context: Context,
        private val alertService: AlertService,
        private val eventBus: EventBus,
        parent: ActionModel,
        arguments: Arguments,
        callback: Action.ActionCallback?
) : Action<AlertAction.Arguments>(parent, arguments, callback) {
    class Arguments(
            @Expose
            @SerializedName("type")
            @Transient
            override val type: String = ActionType.ALERT.getApiName(),

            @Expose
            @SerializedName("duration")
            private val seconds: Int = 0,

            @Expose
            @SerializedName("notificationTitle")
            val title: String? = null,

            @Expose
            @SerializedName("notificationText")
            val message: String? = null
    ) : ActionArguments {
        fun getTitle(context: Context): String {
            return title ?: context.getString(R.string.alert_default_title)
        }

        fun getMessage(context: Context): String {
            return message ?: context.getString(R.string.alert_default_message)
        }

        /**
         * Converts seconds to milliseconds as a Long, so 30 becomes 30000 and the default of 0
         * gives 0; the 1000L operand makes the multiplication run in Long rather than Int.
         */
        val duration: Long
            get() = seconds * 1000L
    }

    override fun execute(arguments: Arguments): ActionResult {
        Logger.instance.log("Starting alarm for %d milliseconds with message: %s", arguments.duration, arguments.message)

        // Registered before the alert is shown so that the completion event coming from the alert
        // flow reaches onEvent.
        eventBus.register(this)
        alertService.showAlert(arguments)

        return ActionResult.running("Alerting user for ${arguments.duration} ms…")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SimpleEvent) {
        // Code 1 signals that the alert has finished
        when (event.eventType) {
            1 -> onResult(ActionResult.success("Alert completed"))
        }
    }

    override fun onResult(result: ActionResult) {
        if (result.isCompleted) {
            eventBus.unregister(this)
        }
        super.onResult(result)
    }
}
