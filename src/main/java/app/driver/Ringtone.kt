/*
 * Plays the raw ringtone on a loop while the input stream emits true, and stops and releases the
 * player when it emits false.
 */
package app.driver

import android.content.Context
import android.media.MediaPlayer

import app.R
import io.lookback.froop.FStream

fun Ringtone(context: Context, input: FStream<Boolean>) {
	var player: MediaPlayer? = null
	input.subscribe { play ->
		if (play && player == null) {
			val fd = context.resources.openRawResourceFd(R.raw.ringtone)!!
			player = MediaPlayer().apply {
				setDataSource(
					fd.fileDescriptor, fd.startOffset, fd.length
				)
				fd.close()
				isLooping = true
				prepare()
				start()
			}
		} else if (!play && player != null) {
			player?.stop()
			player?.release()
			player = null
		}
	}
}
