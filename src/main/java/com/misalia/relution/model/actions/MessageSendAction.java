/*
 * Shows a notification built from a server message and reports its delivery as a success. execute
 * builds an intent for the message screen and uses the caption and message, joined, as the intent
 * action and the notification tag. Only the non-empty texts are attached as extras. The returned
 * result quotes both texts, shortened by truncate.
 */
package com.misalia.relution.model.actions;

import app.res.IdRes;

import app.action3.Action3;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misalia.relution.model.entities.mdm.ActionModel;
import com.misalia.relution.ui.activities.MessageActivity;
import com.misalia.relution.util.Notifications;

import logging.Logger2;

/**
 * Displays a notification with the text (and optional title) provided in 'content'.
 */
public class MessageSendAction extends Action<MessageSendAction.Arguments> {

    final Context context;

    /**
     * Gson fills these fields through their serialized names; messageType and time stay 0 when
     * absent. In this class only caption and message are read.
     */
    public static class Arguments implements Action3 {
        
        @Expose
        @SerializedName("type") private String type;
        
        @Expose
        @SerializedName("content") private String message;
        
        @Expose
        @SerializedName("title") private String caption;
        
        @Expose
        @SerializedName("messageType") private int messageType = 0;
        
        @Expose
        @SerializedName("time") private int time = 0;

        public Arguments(){ }
        
        public Arguments(String type, String title, String content, int messageType, int time) {
            this.type = type;
            this.caption = title;
            this.message = content;
            this.messageType = messageType;
            this.time = time;
        }
        
        public String getType() {
            return type;
        }

        public String getCaption() {
            return caption;
        }

        public String getMessage() {
            return message;
        }

        public int getMessageType() {
            return messageType;
        }

        public int getTime() {
            return time;
        }
    }
    

    public MessageSendAction(Context context,
                             ActionModel actionModel,
                             Arguments arguments,
                             ActionCallback callback) {
        super(actionModel, arguments, callback);
        this.context = context;
    }

    @Override protected ActionResult execute(final Arguments args) {
        Intent intent = new Intent(context, MessageActivity.class);
        // The tag becomes the intent action, so different texts produce different actions, while a
        // repeated caption and message give the same one.
        intent.setAction(getTag(args));
        // Extras are added only for non-empty texts, so the message screen finds no extra rather
        // than an empty string.
        if (!TextUtils.isEmpty(args.getCaption())) {
            intent.putExtra("com.misalia.relution.constants.EXTRA_TITLE", args.getCaption());
        }
        if (!TextUtils.isEmpty(args.getMessage())) {
            intent.putExtra("com.misalia.relution.constants.EXTRA_MESSAGE", args.getMessage());
        }
        
        Notifications.create(args.getCaption(), args.getMessage())
                .setDefaults(5)
                .setChannelId("Relution-notification-channel-mdm")
                .setContentIntent(intent)
                .setAutoCancel(true)
                .show(getTag(args), IdRes.notification_message);

        Logger2.d("Message received, title: %s, text: %s", args.getCaption(), args.getMessage());

        return ActionResult.success("Message \"%s\" with content \"%s\" delivered.",
                                    truncate(args.getCaption(), 20),
                                    truncate(args.getMessage(), 50));
    }

    protected static String truncate(String message, int maxLength) {
        if (TextUtils.isEmpty(message)) {
            return message;
        }

        return (message.length() > maxLength) ? message.substring(0, maxLength - 1) + "\u2026" : message;
    }

    /**
     * Appends caption, then message, with no separator and skipping empty parts. For example,
     * "Alert" and "Disk full" give "AlertDisk full", and with both texts empty the tag is the
     * empty string.
     */
    protected String getTag(Arguments arguments) {
        StringBuilder tag = new StringBuilder();

        if (!TextUtils.isEmpty(arguments.getCaption())) {
            tag.append(arguments.getCaption());
        }
        if (!TextUtils.isEmpty(arguments.getMessage())) {
            tag.append(arguments.getMessage());
        }

        return tag.toString();
    }
}
