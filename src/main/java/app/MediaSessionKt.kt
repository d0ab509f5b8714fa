@file:JvmName("MediaSessionKt")

package app

import android.media.AudioManager
import android.media.VolumeProvider
import android.os.Build
import android.os.Handler
import android.os.RemoteException
import android.os.SystemClock
import android.support.v4.media.session.PlaybackStateCompat
import android.support.v4.media.session.q_2
import android.support.v4.media.session.r_2
import android.support.v4.media.session.s_2
import android.util.Log
import d0.h_2

fun MainService.setMediaSession(
    enabled: Boolean,
) {
    if (mediaSession == null && enabled) {
        val context = this
        // Builds the session, publishes a playing state, routes volume keys to the voice-call
        // stream, then marks the session active.
        val mediaSession1 = q_2(context)

        val audio: AudioManager = context.getSystemService(AudioManager::class.java)!!

        val maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL)
        val currentVolume = audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL)
        val playbackState = PlaybackStateCompat(
            PlaybackStateCompat.STATE_PLAYING,
            0,
            0,
            1f,
            0,
            0,
            null,
            SystemClock.elapsedRealtime(),
            arrayListOf(),
            -1,
            null,
        )
        run {
            mediaSession1.a.g = playbackState
            synchronized(mediaSession1.a.d) {
                // Registered listeners are notified from the last index down, and a
                // RemoteException from one listener does not stop the rest.
                for (i in mediaSession1.a.f.beginBroadcast() - 1 downTo 0) {
                    try {
                        mediaSession1.a.f.getBroadcastItem(i).P(playbackState)
                    } catch (e: RemoteException) {
                    }
                }
                mediaSession1.a.f.finishBroadcast()
            }
            // The platform playback state is built once and cached in playbackState.m, so later
            // calls reuse it.
            mediaSession1.a.a.setPlaybackState(if (playbackState.m == null) {
                r_2.d().also { b ->
                    r_2.x(b, playbackState.b, playbackState.c, playbackState.e, playbackState.i)
                    r_2.u(b, playbackState.d)
                    r_2.s(b, playbackState.f)
                    r_2.v(b, playbackState.h)
                    for (customAction in playbackState.j) {
                        val action = customAction.c
                        val icon = customAction.d
                        r_2.a(b, r_2.b(r_2.e(customAction.b, action, icon).also { a ->
                                r_2.w(
                                    a,
                                    customAction.e
                                )
                            }
                        ))
                    }
                    r_2.t(b, playbackState.k)
                    s_2.b(b, playbackState.l)
                }.let { b -> r_2.c(b) }.also { p -> playbackState.m = p }
            } else {
                playbackState.m
            })
        }

        run {
            val callback = object : h_2(maxVolume, currentVolume) {
                override fun onAdjustVolume(direction: Int) {
                    try {
                        audio.adjustStreamVolume(
                            AudioManager.STREAM_VOICE_CALL,
                            direction,
                            0,
                        )
                        // The stream volume is read back after each change rather than assumed, so
                        // the reported level matches what the system applied.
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
            mediaSession1.a.javaClass
            val volumeProvider = callback.getVolumeProvider() as VolumeProvider
            // Remote playback with this provider sends volume adjustments to the callbacks above
            // instead of the local media stream.
            mediaSession1.a.a.setPlaybackToRemote(volumeProvider)
        }
        mediaSession1.a.a.setActive(true)
        for (_i in mediaSession1.b) {
        }
        mediaSession = mediaSession1
    } else if (mediaSession != null && !enabled) {
        run {
            mediaSession?.a?.a?.setActive(false)
            for (_i in mediaSession!!.b) {
            }
        }
        run {
            if (mediaSession != null) {
                // Teardown kills the listener list, clears the callback and then releases the
                // session; after that, mediaSession is null, so a later enable builds a new one.
                mediaSession!!.a.f.kill()

                // Only on SDK 27 is the session's private mCallback handler cleared of pending
                // messages through reflection; a failure is only logged.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
                    try {
                        val f = mediaSession!!.a.a.javaClass.getDeclaredField("mCallback")
                        f.isAccessible = true
                        val h = f.get(mediaSession!!.a.a) as Handler?
                        h?.removeCallbacksAndMessages(null)
                    } catch (e: Exception) {
                        Log.w("MediaSessionCompat", "Exception happened while accessing MediaSession.mCallback.", e)
                    }
                }

                mediaSession!!.a.a.setCallback(null)
                mediaSession!!.a.b.b.set(null)
                mediaSession!!.a.a.release()
            }
        }
        mediaSession = null
    }
}
