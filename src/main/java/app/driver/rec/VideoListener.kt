/*
 * Callback that takes a track's data and returns a video error.
 */
package app.driver.rec

import lb.lobster.LobsterTrackData
import lb.lobster.LobsterVideoError

interface VideoListener {
    fun receive(trackData: LobsterTrackData): LobsterVideoError
}
