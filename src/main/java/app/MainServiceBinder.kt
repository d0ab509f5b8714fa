/*
 * Hands bound clients the service's state stream and input sink.
 */
package app

import android.os.Binder
import io.lookback.froop.FSink
import io.lookback.froop.FStream

class MainServiceBinder(val state: FStream<AppState>, val sink: FSink<ServiceIn>) : Binder()
