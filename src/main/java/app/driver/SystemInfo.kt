/*
 * Bundles screen width, height and dpi with an ActivityManager memory snapshot.
 */
package app.driver

import android.app.ActivityManager

data class SystemInfo(
	val screenWidth: Int,
	val screenHeight: Int,
	val screenDpi: Int,
	val memory: ActivityManager.MemoryInfo
)
