/*
 * Lists three directions, Ok, Back and End, matching three FsmIn input kinds.
 */
package app

enum class Direction {
    Ok,
    Back,
    End,
}
