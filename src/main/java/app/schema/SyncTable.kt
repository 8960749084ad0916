/*
 * Holds a table name and its column set. A name-keyed map is built once at construction for
 * findColumn, which throws NoSuchElementException for unknown names. Equality, hashing and
 * toString use only the name.
 */
package app.schema

class SyncTable(
    val name: String,
    val columns: Set<ChangeEntry>
) {
    private val columnMap: Map<String, ChangeEntry> = columns.associateBy { it.name }

    fun findColumn(column: ChangeEntry): ChangeEntry {
        return columnMap[column.name] ?: throw NoSuchElementException()
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other is SyncTable)
            return (name == other.name)
        return false
    }

    override fun hashCode(): Int {
        return name.hashCode()
    }

    override fun toString(): String {
        return name
    }
}
