/*
 * Capture lifecycle stages, with the same four names as the CameraIn states.
 */
package app.driver

enum class CaptureStatus {
    NotStarted, Starting, Started, Failed
}
