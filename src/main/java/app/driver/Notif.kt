/*
 * Names a fixed set of three notification kinds as enum constants.
 */
package app.driver

enum class Notif {
    ServiceForeground,
    Canary,
    Event,
}
