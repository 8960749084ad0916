/*
 * Offers overridable hooks for recording a suppressed exception and for creating a random source;
 * suppression goes through Throwable methods looked up by reflection, so it does nothing when no
 * matching addSuppressed exists.
 */
package app.exceptions

import java.lang.reflect.Method
import util.random.RandomSource
import util.random.DefaultRandomSource

internal abstract class SuppressionStrategy {

    /**
     * Adds [exception] to the suppressed exceptions of [cause] when the platform offers that method.
     */
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        val methods = ThrowableMethods
        // When the lookup found no method, the ?. skips the call and the exception is not
        // recorded.
        methods.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun createRandomSource(): RandomSource {
        return DefaultRandomSource()
    }

    /**
     * Caches the Throwable.addSuppressed and Throwable.getSuppressed methods
     */
    private object ThrowableMethods {
        val addSuppressedMethod: Method?
        val getSuppressedMethod: Method?

        init {
            // The object's init runs once on first access, so this scan of public Throwable
            // methods happens only once.
            val methods = Throwable::class.java.methods
            addSuppressedMethod = methods.firstOrNull {
                // Only the overload whose one parameter is Throwable is accepted.
                it.name == "addSuppressed"
                        && it.parameterTypes.single() == Throwable::class.java
            }
            getSuppressedMethod = methods.firstOrNull {
                it.name == "getSuppressed"
            }
        }
    }
}
