/*
 * A 2D point with float coordinates, vector arithmetic, integer truncation and straight-line
 * distance; TickleTrigger uses it to add up how far a finger travels.
 */
package app.view.components

data class Position(val fx: Float, val fy: Float) {
    operator fun div(n: Float): Position = Position(fx / n, fy / n)
    operator fun plus(p: Position): Position = Position(fx + p.fx, fy + p.fy)
    operator fun minus(p: Position): Position = Position(fx - p.fx, fy - p.fy)
    operator fun times(n: Float): Position = Position(fx * n, fy * n)

    /**
     * toInt truncates toward zero, so 2.9 gives 2 and -2.9 gives -2.
     */
    val x: Int get() = fx.toInt()
    val y: Int get() = fy.toInt()

    infix fun distance(p: Position): Double {
        return Math.sqrt(((p.fx - fx) * (p.fx - fx) + (p.fy - fy) * (p.fy - fy)).toDouble())
    }
}
