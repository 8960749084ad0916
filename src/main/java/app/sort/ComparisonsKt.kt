package app.sort

/**
 * Compares two values using the specified functions [selectors] to calculate the result of the comparison.
 * The functions are called sequentially, receives the given values [a] and [b] and returns the corresponding
 * values of type [Comparable]. The result of comparison of these values is returned.
 */
fun <T> compareBy(a: T, b: T, vararg selectors: (T) -> Comparable<*>?): Int {
    // An empty selector list throws IllegalArgumentException.
    require(selectors.size > 0)
    return compareWithSelectors(a, b, selectors)
}

private fun <T> compareWithSelectors(a: T, b: T, selectors: Array<out (T) -> Comparable<*>?>): Int {
    // The first selector with a non-zero result decides, and later selectors are not called. For
    // example, with selectors (name, age), ("A",5) vs ("A",3) ties on name and returns positive on
    // age.
    for (fn in selectors) {
        val v1 = fn(a)
        val v2 = fn(b)

        val diff = compareNullable(v1, v2)
        if (diff != 0) return diff
    }
    return 0
}

/**
 * Compares two nullable [Comparable] objects.
 *
 * Null is considered less than any instance.
 */
@Suppress("UNCHECKED_CAST")
fun compareNullable(a: Comparable<*>?, b: Comparable<*>?): Int {
    return when {
        // Identical references, including two nulls, are equal before the null checks run.
        // Non-null values must be comparable with each other.
        a === b -> 0
        a == null -> -1
        b == null -> 1
        else -> (a as Comparable<Any>).compareTo(b)
    }
}

/**
 * Returns a comparator that imposes the _natural ordering_.
 */
fun <T : Comparable<T>> naturalOrder(): Comparator<T?> {
    // One shared instance serves every T through an unchecked cast.
    val comparator: Comparator<*> = NaturalOrderComparator
    @Suppress("UNCHECKED_CAST")
    return comparator as Comparator<T?>
}
