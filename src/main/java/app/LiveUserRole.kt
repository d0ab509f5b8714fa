/*
 * Defines the three user roles: participant, spectator and moderator.
 */
package app

import androidx.annotation.Keep

@Keep enum class LiveUserRole { participant, spectator, moderator }
