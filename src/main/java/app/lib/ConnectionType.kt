/*
 * Reports whether the connection counts as metered by checking the capabilities of every network.
 */
package app.lib

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

fun isConnectionMetered(context: Context): Boolean {
    context.getSystemService(ConnectivityManager::class.java)!!.let { manager ->
        manager
            .allNetworks
            .forEach { network ->
                manager.getNetworkCapabilities(network).let { networkCapabilities ->
                    if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)) {
                        // One network marked not-metered is enough to return false, even if other
                        // networks are metered.
                        return false
                    }
                }
            }
        // Also returned when there are no networks, so having no connection counts as metered.
        return true
    }
}
