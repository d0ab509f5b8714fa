/*
 * Two-valued enum: either None or StopResume.
 */
package app

enum class EndDialog {
    None,
    StopResume,
}
