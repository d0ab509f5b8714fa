/*
 * Lists the two modes of bubble instruction, drag to a target or tap the bubble.
 */
package app

enum class BubbleInstructionMode {
    DragToTarget, TapBubble
}
