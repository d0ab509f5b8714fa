/*
 * Checks the current device by exact, case-sensitive comparison of Build.DEVICE against fixed
 * codename strings. isLowEndDevice is true when any of the four group checks matches.
 */
package app.lib

import android.os.Build

fun isNexus4Device(): Boolean {
    return Build.DEVICE == "mako"
}

fun isNexus5xDevice(): Boolean {
    return Build.DEVICE == "bullhead"
}

fun isNexus7Device(): Boolean {
    return Build.DEVICE == "grouper" || Build.DEVICE == "tilapia" || Build.DEVICE == "deb" || Build.DEVICE == "flo"
}

fun isLgG3Device(): Boolean {
    return Build.DEVICE == "g3" || Build.DEVICE == "tigers" || Build.DEVICE == "tiger6"
}

fun isLowEndDevice(): Boolean {
    return isNexus4Device() || isNexus5xDevice() || isNexus7Device() || isLgG3Device()
}
