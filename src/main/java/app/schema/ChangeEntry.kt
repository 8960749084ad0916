/*
 * Describes one table column by name, declared type and NOT NULL flag. Equality and hashing use
 * only the name, so a set keeps one entry per column name, and toString renders e.g. id INTEGER
 * NOT NULL.
 */
package app.schema

class ChangeEntry(
    val name: String,
    val type: String,
    val notNull: Boolean,
) {
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other is ChangeEntry) return (name == other.name)
        return false
    }

    override fun hashCode(): Int {
        return name.hashCode()
    }

    override fun toString(): String {
        return buildString {
            append(name)
            append(" ")
            append(type)
            append(" ")
            if (notNull)
                append("NOT NULL")
            else
                append("NULL")
        }
    }
}
