/*
 * Reasons the service records for ending: none, canary, or clean.
 */
package app

enum class MainServiceEndReason {
    None,
    Canary,
    Clean
}
