/*
 * Makes Robolectric replace `AppUpdateManagerFactory.create` with the Play Core library's
 * `FakeAppUpdateManager`, already set to report an available update. It then checks that the first
 * Next after a self-test link leads to the Upgrade state and its yes button.
 */
package app

import android.content.Context
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** The store has an update: the in-app update library's own fake manager says so. */
@Implements(AppUpdateManagerFactory::class)
class UpdateAvailable {
    companion object {
        /**
         * The argument to `setUpdateAvailable` is the version code that the fake manager reports
         * as available.
         */
        @JvmStatic
        @Implementation
        fun create(context: Context): AppUpdateManager = FakeAppUpdateManager(context).apply { setUpdateAvailable(2) }
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [UpdateAvailable::class], instrumentedPackages = ["com.google.android.play.core.appupdate"])
class UpgradeTest {
    @Test
    fun availableUpdateAsksToUpgrade() {
        Host.start()
        Host.open("https://participate.study.example:8443/selftest")
        waitForState(MachineState.Inited)
        tap("button_next")
        // With an update available, Next leads to Upgrade rather than to Headphones.
        waitForState(MachineState.Upgrade)
        assertScreen("[upgrade_app_yes_button]")
        tap("upgrade_app_yes_button")
    }
}
