package app

import androidx.annotation.Keep

/**
 * Error codes treated as permanent, named by their numeric code.
 */
@Keep
enum class LiveErrorPermanent {
    /**
     * Every code here also appears in LiveError; 4701 is absent, unlike 4700.
     */
    E_4002,
    E_4006,
    E_4008,
    E_4009,
    E_4020,
    E_4022,
    E_4023,
    E_4025,
    E_4028,
    E_4031,
    E_4700,
}
