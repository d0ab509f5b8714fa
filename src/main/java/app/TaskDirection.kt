/*
 * Enumerates seven task direction values, from start to end, with lowercase names.
 */
package app

enum class TaskDirection {
    start,
    hide,
    next,
    prev,
    more,
    less,
    end
}
