/*
 * Requests or gives up exclusive transient audio focus for voice communication, using the
 * AudioFocusRequest API from Android 8.0 (API 26). The current request is kept in a field so that
 * turning focus off can abandon that same request.
 */
package app.driver

import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build

import androidx.annotation.RequiresApi

import app.lib.log
import app.lib.LogLevel
import app.lib.wellKnown

@RequiresApi(Build.VERSION_CODES.O)
class ToggleAudioFocusPost26 {
	var audioFocusReq: AudioFocusRequest? = null
	@RequiresApi(Build.VERSION_CODES.O)
	fun toggle(am: AudioManager, on: Boolean) {
		if(on) {
			// Any earlier request is abandoned first, so calling with true twice in a row doesn't
			// leave an old request holding focus.
			audioFocusReq?.let { am.abandonAudioFocusRequest(it) }
			val focusReq = AudioFocusRequest.Builder(
				AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE
			).setAudioAttributes(
				AudioAttributes
					.Builder()
					.setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
					.setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
					.setFlags(AudioAttributes.FLAG_AUDIBILITY_ENFORCED)
					.build()
			).build()
			audioFocusReq = focusReq
			val result = am.requestAudioFocus(focusReq)
			if(result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
				log(LogLevel.INFO, "post26 audio focus request failed: $result", wellKnown())
			}
		} else {
			audioFocusReq?.let {
				am.abandonAudioFocusRequest(it)
				audioFocusReq = null
			}
		}
	}
}
