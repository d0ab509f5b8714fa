/*
 * Creates or tears down a media session on the service whose volume adjustments drive the
 * voice-call stream. Enabling builds an active session in the playing state with remote playback
 * through an absolute volume provider, and disabling deactivates and releases it. A non-null
 * mediaSession marks the enabled state, so a repeat call with the same value does nothing.
 */
@file:JvmName("MediaSessionKt")

package app

import android.media.AudioManager
import android.os.SystemClock
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.media.VolumeProviderCompat

fun MainService.setMediaSession(
    enabled: Boolean,
) {
    if (mediaSession == null && enabled) {
        val context = this
        val session = MediaSessionCompat(context, "MainService")

        val audio: AudioManager = context.getSystemService(AudioManager::class.java)!!

        val maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL)
        val currentVolume = audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL)
        // The playing state has position 0 and speed 1, stamped with the current elapsed realtime.
        val playbackState = PlaybackStateCompat.Builder()
            .setState(PlaybackStateCompat.STATE_PLAYING, 0, 1f, SystemClock.elapsedRealtime())
            .build()
        session.setPlaybackState(playbackState)

        run {
            // The provider starts from the voice-call stream's maximum and current levels read at
            // creation, and changes made elsewhere are only seen after the next adjust or set.
            val callback = object : VolumeProviderCompat(VOLUME_CONTROL_ABSOLUTE, maxVolume, currentVolume) {
                override fun onAdjustVolume(direction: Int) {
                    try {
                        audio.adjustStreamVolume(
                            AudioManager.STREAM_VOICE_CALL,
                            direction,
                            0,
                        )
                        // After each change the provider reports the level read back from
                        // AudioManager, so a clamped change shows the real value; exceptions are
                        // swallowed.
                        setCurrentVolume(
                            audio.getStreamVolume(
                                AudioManager.STREAM_VOICE_CALL
                            )
                        )
                    } catch (e: Throwable) {
                    }
                }

                override fun onSetVolumeTo(volume: Int) {
                    try {
                        audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, volume, 0)
                        setCurrentVolume(audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL))
                    } catch (e: Throwable) {
                    }
                }
            }
            session.setPlaybackToRemote(callback)
        }
        session.isActive = true
        mediaSession = session
    } else if (mediaSession != null && !enabled) {
        mediaSession?.isActive = false
        // Releasing the session ends it; after that, mediaSession is null, so a later enable
        // builds a new one.
        mediaSession?.release()
        mediaSession = null
    }
}
