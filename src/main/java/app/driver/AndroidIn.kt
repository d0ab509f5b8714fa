/*
 * Results the Android driver emits: system info, the user ID, or a failure.
 */
package app.driver

sealed class AndroidIn {
    data class SystemInfoMessage(val systemInfo: SystemInfo) : AndroidIn()
    data class UserIdMessage(val userId: String) : AndroidIn()
    data class Failure(val failure: app.lib.Failure) : AndroidIn()
}
