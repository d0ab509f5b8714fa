package app.model

import android.content.Intent
import app.AndroidApp
import app.MainActivity
import app.ServiceIn

object ShowMainActivity : (ServiceIn.BubbleTap) -> Unit {
    override fun invoke(it: ServiceIn.BubbleTap) {
        val intent = Intent(AndroidApp.appContext, MainActivity::class.java)
            .apply {
                // NEW_TASK is required because the start comes from the application context, not
                // an Activity; REORDER_TO_FRONT brings an existing MainActivity forward instead of
                // stacking another.
                flags =
                    Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_NO_ANIMATION or
                            Intent.FLAG_ACTIVITY_NEW_TASK
            }
        AndroidApp.appContext.startActivity(intent)
    }
}
