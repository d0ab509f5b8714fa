/*
 * Callbacks that a FloatingButton uses to report taps and drag ends and to ask for its starting
 * position.
 */
package app.view.components

interface FloatingButtonDelegate {
    fun onClick()
    fun onMove(pos: Position)
    fun startingPosition(): Position
}
