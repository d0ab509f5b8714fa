/*
 * Messages from the recorder side: a pushed link, a connection flag, a recorder state or raw
 * vitals JSON; a sealed `when` over them must handle every case.
 */
package app.driver.rec

sealed class RecorderIn {
    data class LinkPushed(val url: String) : RecorderIn()
    data class RecConnected(val recorderConnected: Boolean) : RecorderIn()
    data class RecState(val recorderState: RecorderState) : RecorderIn()
    data class Vitals(val json: String) : RecorderIn()
}
