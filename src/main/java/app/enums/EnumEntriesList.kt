/*
 * Presents an enum's entries array as a read-only, serializable list; lookups use each constant's
 * ordinal as its single candidate index instead of scanning the array.
 */
package app.enums

import java.io.Serializable

/**
 * Default [EnumEntries] implementation with an array to delegate to.
 */
internal class EnumEntriesList<T : Enum<T>>(
    private val entries: Array<T>
) : AbstractList<T>(), EnumEntries<T>, Serializable {

    override val size: Int
        get() = entries.size

    /**
     * Matches only when the array holds that exact instance at its ordinal, e.g. a constant with
     * ordinal 2 is found only if entries[2] is that constant.
     */
    private fun containsEntry(element: T) = entries.getOrNull(element.ordinal) === element

    override operator fun get(index: Int): T {
        if (index < 0 || index >= entries.size) {
            throw IndexOutOfBoundsException("index: $index, size: ${entries.size}")
        }
        return entries[index]
    }

    override fun contains(element: T) = containsEntry(element)

    private fun indexOfEntry(element: T): Int {
        val ordinal = element.ordinal
        return if (entries.getOrNull(ordinal) === element) ordinal else -1
    }

    /**
     * A constant can occupy only one slot, so its last index equals its first.
     */
    private fun lastIndexOfEntry(element: T): Int = indexOf(element)

    override fun indexOf(element: T) = indexOfEntry(element)

    override fun lastIndexOf(element: T) = lastIndexOfEntry(element)
}
