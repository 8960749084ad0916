/*
 * Base for policy configuration entities read by Gson. The exposed fields are type, uuid and
 * enabled, while the name resource id is not serialized. Constructors fall back to the all-f UUID
 * constant when no uuid is given. Names and log lines are built from string resources through the
 * application instance.
 */
package com.misalia.relution.model.policies

import app.action3.Entity2
import app.res.ResourceIds
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.misalia.relution.MdmApplication
import logging.Logger2

abstract class BaseConfigurationDetails : Entity2 {

    @Expose
    @SerializedName("type")
    private val type: String = ""

    private val nameResId: Int

    @Expose
    @SerializedName("uuid")
    private val uuid: String

    @Expose
    @SerializedName("enabled")
    private var enabled = false

    protected constructor(nameResId: Int = ResourceIds.default_configuration_name) {
        this.nameResId = nameResId
        this.uuid = UUID
    }

    protected constructor(nameResId: Int = ResourceIds.default_configuration_name, uuid: String = UUID) {
        this.nameResId = nameResId
        this.uuid = uuid
    }

    /**
     * A null uuid falls back to the constant. A null isEnabledOnStart leaves enabled false.
     * Otherwise the value goes through the overridable setEnabled, so subclasses see it.
     */
    protected constructor(nameResId: Int, uuid: String?, isEnabledOnStart: Boolean?) {
        this.nameResId = nameResId
        this.uuid = uuid ?: UUID
        isEnabledOnStart?.let {
            setEnabled(it)
        }
    }

    open fun getType(): String = type

    override fun getUuid(): String = uuid

    override fun getEnabled(): Boolean {
        return enabled
    }

    protected open fun setEnabled(value: Boolean) {
        enabled = value
    }

    open fun getName(): String = getString(nameResId)

    protected fun getName(vararg formatArgs: Any?): String {
        return getString(nameResId, *formatArgs)
    }

    fun getNameResId(): Int = nameResId

    override fun toString(): String = String.format("Policy %s {%s}", getUuid(), getName())

    /**
     * Each line is prefixed with toString and the thread id as at least four hex digits, so thread
     * 26 becomes "001a". message must not be null, because it is asserted with !!.
     */
    protected fun log(level: Int, message: String?, vararg args: Any?) = Logger2.log(
        level,
        "%1\$s @ %2\$04x: %3\$s",
        this,
        Thread.currentThread().id,
        String.format(message!!, *args),
    )

    protected fun log(level: Int, throwable: Throwable) = Logger2.log(level, throwable, "%1\$s @ %2\$04x", this, Thread.currentThread().id)

    /**
     * A resId of 0 yields the class's simple name. A NullPointerException from the application
     * lookup or getString is logged, and an empty string is returned.
     */
    protected fun getString(resId: Int, vararg args: Any?): String {
        var message = ""
        if (resId == 0) {
            message = javaClass.simpleName
        } else {
            try {
                message = MdmApplication.getInstance().getString(resId, *args)
            } catch (e: NullPointerException) {
                Logger2.warn(e)
            }
        }
        return message
    }

    companion object {
        const val UUID = "ffffffff-ffff-ffff-ffff-ffffffffffff"
    }
}
