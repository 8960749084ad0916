package app.enums

/**
 * Returns a new [EnumEntries] instance backed by the given array of enum class entries.
 */
public fun <T : Enum<T>> enumEntries(entries: Array<T>): EnumEntries<T> = EnumEntriesList(entries)
