package app.sort

/**
 * Comparator that compares [Comparable] objects in their reverse order.
 */
internal object ReverseOrderComparator : Comparator<Comparable<Any>> {
    /**
     * Swapping the arguments gives descending order.
     */
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = b.compareTo(a)
    /**
     * Reversing this again returns the natural-order singleton.
     */
    override fun reversed(): Comparator<Comparable<Any>> = NaturalOrderComparator
}
