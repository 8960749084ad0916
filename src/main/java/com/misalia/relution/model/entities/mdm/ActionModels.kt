package com.misalia.relution.model.entities.mdm

import app.action3.Action
import com.google.gson.Gson

/**
 * Converts the server's actions into action models: each action is written to JSON and read back
 * as [ActionModel], which takes the same field names.
 */
fun List<Action>.toActionModels(gson: Gson): List<ActionModel> =
    map { gson.fromJson(gson.toJson(it), ActionModel::class.java) }
