package app.lib

/**
 * Retains entries from map that match [test], and removes all others.
 *
 * @return List of removed entries
 */
inline fun <K, V> HashMap<K, V>.retain(test: (Map.Entry<K, V>) -> Boolean): List<Map.Entry<K, V>> {
    val list = mutableListOf<Map.Entry<K, V>>()
    entries.forEach { entry ->
        if (!test(entry)) {
            list.add(entry)
        }
    }
    // Removal waits until iteration ends; removing inside the entries loop would throw
    // ConcurrentModificationException.
    list.forEach { remove(it.key) }
    return list
}
