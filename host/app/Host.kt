package app

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.app.Dialog
import android.app.KeyguardManager
import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Canvas
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import standin.Backend
import standin.LiveServer
import standin.StandIns
import java.io.File
import java.nio.file.Files
import java.time.Duration
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import java.util.WeakHashMap
import java.util.concurrent.ThreadPoolExecutor

/**
 * The host's part that Robolectric leaves out, for the run command and the tests: it starts the
 * stand-in servers, creates MainService and answers the app's binds with it, runs the activities
 * the app starts as the activity manager would (one back stack), stands in for the system's
 * permission prompts, and tells what the screen shows.
 */
object Host {
    private val stack = mutableListOf<ActivityController<out Activity>>()
    /** Taps wait until the screen has settled, as a person's would. */
    private var settleUntil = 0L
    private var answered: Any? = null
    /** The service's latest state, and the machine states it went through. */
    @Volatile
    var state: AppState? = null
    val states = java.util.concurrent.CopyOnWriteArrayList<MachineState>()
    lateinit var service: MainService
    /** A system prompt waiting for `allow` or `deny`. */
    var prompt: Pair<String, (Boolean) -> Unit>? = null

    val app: AndroidApp get() = RuntimeEnvironment.getApplication() as AndroidApp
    /** The home screen is showing: the app's activities are stopped. */
    private var home = false
    val top: Activity? get() = if (home) null else stack.lastOrNull()?.get()

    /** Starts the host; [liveServer] false leaves the live room server down. */
    fun start(liveServer: Boolean = true) {
        // The device: an id and enough memory, as a phone has.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        shadowOf(app.getSystemService(ActivityManager::class.java)).setMemoryInfo(ActivityManager.MemoryInfo().apply {
            totalMem = 4L shl 30
            availMem = 2L shl 30
            threshold = 256L shl 20
        })
        // Sounds play for three seconds; a looping one starts again at its end (an event there keeps the player's
        // clock moving: with none, it restarts at once, forever).
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3000, 0).apply { scheduleEventAtOffset(3000) { _, _ -> } } }
        StandIns.start()
        if (liveServer) LiveServer.start()
        service = Robolectric.buildService(MainService::class.java).create().get()
        val binder = service.onBind(Intent(app, MainService::class.java)) as MainServiceBinder
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MainService::class.java), binder)
        binder.state.subscribe { state = it; if (states.lastOrNull() != it.state) states.add(it.state) }
    }

    /**
     * Keeps the app's storage, its files and preferences, in [dir] from one run to the next, as a phone keeps it
     * when the app's process ends: called before [start], so the app reads what an earlier run saved. The permissions
     * granted are kept there too, as a phone keeps them while the app is installed, and the backend stand-in's
     * sessions, as the backend outlives the app's process.
     */
    fun keepStorage(dir: File) {
        Backend.kept = File(dir, "backend.json")
        for (name in listOf("files", "shared_prefs")) {
            val kept = File(dir, name).absoluteFile.apply { mkdirs() }
            File(app.dataDir, name).apply { deleteRecursively() }.let { Files.createSymbolicLink(it.toPath(), kept.toPath()) }
        }
        granted = File(dir, "permissions").apply { createNewFile() }
        grant(granted!!.readLines(), true)
    }

    /** The file that keeps the permissions granted; null keeps none. */
    private var granted: File? = null

    /** The person's answer for [permissions] (the overlay's is SYSTEM_ALERT_WINDOW). */
    private fun grant(permissions: List<String>, allow: Boolean) {
        for (p in permissions) when {
            p == Manifest.permission.SYSTEM_ALERT_WINDOW -> ShadowSettings.setCanDrawOverlays(allow)
            allow -> shadowOf(app).grantPermissions(p)
            else -> shadowOf(app).denyPermissions(p)
        }
        granted?.run { writeText((readLines() - permissions.toSet() + permissions.filter { allow }).joinToString("\n")) }
    }

    fun launch() = startActivity(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(app.packageName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))

    fun open(link: String) = startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))

    /** Runs the main looper and what the app asked of the system until nothing is left to do, for five seconds at most. */
    fun step() {
        var quiet = 0
        val until = System.currentTimeMillis() + 5000
        while (quiet < 3 && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150))
            // A frame: drawing runs the views' scroll animations, as the screen would.
            roots().forEach { it.draw(Canvas()); render(it) }
            // The display a screen capture mirrors gets the frame too.
            (state?.screenCapture as? ScreenIn.Started)?.capture?.virtual?.surface?.let { surface ->
                runCatching { surface.lockCanvas(null) }.getOrNull()?.let { top?.window?.decorView?.draw(it); surface.unlockCanvasAndPost(it) }
            }
            var busy = listOf(appPool, (appScope.coroutineContext[CoroutineDispatcher] as ExecutorCoroutineDispatcher).executor)
                .any { (it as ThreadPoolExecutor).activeCount > 0 || it.queue.isNotEmpty() }
            shadowOf(app).nextStartedActivity?.let { startActivity(it); busy = true }
            stack.filter { it.get().isFinishing }.forEach { c ->
                stack.remove(c)
                c.pause().stop().destroy()
                busy = true
                top?.let { resume() }
            }
            top?.takeIf { shadowOf(it).isTaskMovedToBack }?.let { a ->
                ShadowActivity::class.java.getDeclaredField("isTaskMovedToBack").apply { isAccessible = true }.set(shadowOf(a), false)
                stack.add(0, stack.removeAt(stack.size - 1).pause().stop())
                resume()
                busy = true
            }
            top?.let { askFor(it) }
            if (busy) quiet = 0.also { Thread.sleep(10) } else quiet++
        }
    }

    private fun startActivity(intent: Intent) {
        val info = app.packageManager.resolveActivity(intent, PackageManager.GET_META_DATA)?.activityInfo
        if (info == null || info.packageName != app.packageName) {
            // Permission requests are askFor's; the system's own screens that answer with a result (overlay
            // permission, screen capture) ask allow or deny.
            if (intent.action == "android.content.pm.action.REQUEST_PERMISSIONS") return
            val asker = top?.takeIf { (shadowOf(it).nextStartedActivityForResult?.requestCode ?: -1) >= 0 } ?: return println("(outside the app: $intent)")
            ask("${intent.action ?: intent.component?.className}: allow?") { allow ->
                if (intent.action == Settings.ACTION_MANAGE_OVERLAY_PERMISSION) grant(listOf(Manifest.permission.SYSTEM_ALERT_WINDOW), allow)
                shadowOf(asker).receiveResult(intent, if (allow) Activity.RESULT_OK else Activity.RESULT_CANCELED, Intent())
            }
            return
        }
        intent.component = ComponentName(info.packageName, info.name)
        home = false
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) stack.toList().forEach { it.pause().stop().destroy(); stack.remove(it) }
        val existing = stack.find { it.get().javaClass.name == info.name }
        val reuse = intent.flags and (Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_NEW_TASK) != 0 ||
            info.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE
        top?.let { stack.last().pause().stop() }
        if (existing != null && reuse) {
            stack.remove(existing)
            stack.add(existing)
            existing.newIntent(intent).restart()
            resume()
        } else {
            @Suppress("UNCHECKED_CAST")
            stack.add(Robolectric.buildActivity(Class.forName(info.name) as Class<Activity>, intent).setup())
            settleUntil = System.currentTimeMillis() + 600
        }
    }

    private val pages = WeakHashMap<WebView, Pair<String, String?>>()

    /**
     * Stands in for the web renderer: each page loaded, or gone back or forward to, starts, fails
     * (there is no web here) and finishes.
     */
    private fun render(v: View) {
        if (v is ViewGroup) for (i in 0 until v.childCount) render(v.getChildAt(i))
        val loaded = (v as? WebView)?.let { shadowOf(it).lastLoadedUrl } ?: return
        val (before, shown) = pages[v] ?: (null to null)
        if (before != loaded) shadowOf(v).pushEntryToHistory(loaded) else if (shown == v.originalUrl) return
        val url = v.originalUrl
        pages[v] = loaded to url
        v.webViewClient.onPageStarted(v, url, null)
        v.webViewClient.doUpdateVisitedHistory(v, url, false)
        if (url.startsWith("http")) v.webViewClient.onReceivedError(v, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }, object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
        })
        v.webViewClient.onPageFinished(v, url)
    }

    /** A permission request of the top activity becomes a prompt. */
    private fun askFor(activity: Activity) {
        val request = shadowOf(activity).lastRequestedPermission ?: return
        if (request === answered) return
        answered = request
        // Permissions granted before are granted again at once, with no prompt.
        val granted = request.requestedPermissions.all { app.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }
        val answer = { allow: Boolean ->
            grant(request.requestedPermissions.toList(), allow)
            val result = if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
            val data = Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(request.requestedPermissions.size) { result })
            shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, data)
        }
        if (granted) answer(true) else ask("Allow the app to use ${request.requestedPermissions.joinToString()}?", answer)
    }

    /** The overlay bubble's window, when shown. */
    val bubble: View?
        get() = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java)).views
            .lastOrNull { (it.layoutParams as? WindowManager.LayoutParams)?.type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY }

    /** The dialog that shows over the activity on top: an activity's dialogs go with it. */
    private val dialog: Dialog?
        get() = ShadowDialog.getLatestDialog()
            ?.takeIf { d -> d.isShowing && generateSequence(d.context) { (it as? ContextWrapper)?.baseContext }.any { it === top } }

    private fun roots(): List<View> = listOfNotNull(top?.window?.decorView, dialog?.window?.decorView, bubble)

    private fun idOf(v: View) = if (v.id > 0) runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() else null

    /** The view with [id] that is on screen, the topmost window first. */
    fun find(id: String): View? {
        fun inTree(v: View): View? = if (!v.isShown || !v.getGlobalVisibleRect(Rect())) null
            else if (idOf(v) == id) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { inTree(g.getChildAt(it)) } }
        return roots().reversed().firstNotNullOfOrNull { inTree(it) }
    }

    /** Why a person could not tap [id] now, or null if they could: a view that shows, enabled and on top, in the topmost window. */
    fun whyNot(id: String): String? {
        if (locked) return "the screen is locked: unlock"
        if (id == "allow" || id == "deny") return if (prompt == null) "no system prompt on screen" else null
        if (prompt != null) return "a system prompt covers the screen: allow or deny"
        if (id == "bubble") return if (bubble == null) "no bubble on screen" else null
        val v = find(id) ?: return "no view $id on screen"
        if (v.rootView !== roots().lastOrNull { it !== bubble }) return "$id is covered by a dialog"
        if (!v.isEnabled) return "$id is disabled"
        val r = Rect().also { v.getGlobalVisibleRect(it) }
        val onTop = hit(v.rootView, r.centerX(), r.centerY(), v)
        return if (onTop === v) null else "$id is covered by ${onTop?.let(::idOf) ?: "another view"}"
    }

    /** The view that a finger at ([x], [y]) of [v]'s window reaches: the topmost there that takes taps, or [target]. */
    private fun hit(v: View, x: Int, y: Int, target: View): View? {
        val r = Rect()
        if (!v.isShown || !v.getGlobalVisibleRect(r) || !r.contains(x, y)) return null
        if (v is ViewGroup) (0 until v.childCount).map(v::getChildAt).sortedBy { it.z }.reversed().forEach { c -> hit(c, x, y, target)?.let { return it } }
        return v.takeIf { it === target || it.isClickable }
    }

    /** The view [id], if a person could tap it now. */
    private fun reach(id: String): View? {
        whyNot(id)?.let { throw IllegalArgumentException(it) }
        return find(id)
    }

    /** The system's prompt covers the activity, which pauses until it is answered. */
    private fun ask(text: String, answer: (Boolean) -> Unit) {
        stack.last().pause()
        prompt = text to answer
    }

    private fun resume() {
        stack.last().resume().visible()
        settleUntil = System.currentTimeMillis() + 600
    }

    fun tap(id: String) {
        val v = reach(id)
        prompt?.let { (_, answer) ->
            prompt = null
            answer(id == "allow")
            resume()
            return step()
        }
        Thread.sleep((settleUntil - System.currentTimeMillis()).coerceAtLeast(0))
        if (id == "bubble") drag(bubble!!, 0f) else v!!.performClick()
        step()
    }

    fun type(id: String, text: String) {
        val field = reach(id) as EditText
        field.requestFocus()
        field.setText(text)
        for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) field.dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_ENTER))
        field.onEditorAction(EditorInfo.IME_ACTION_DONE)
        step()
    }

    /** Drags the overlay bubble onto the view named [onto]. */
    fun drag(onto: String) {
        reach("bubble")
        val loc = IntArray(2).also { requireNotNull(find(onto)) { "no view $onto on screen" }.getLocationOnScreen(it) }
        val now = IntArray(2).also { bubble!!.getLocationOnScreen(it) }
        drag(bubble!!, (loc[1] - now[1]).toFloat())
        step()
    }

    private fun drag(v: View, dy: Float) {
        val t = System.currentTimeMillis()
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to dy, MotionEvent.ACTION_UP to dy)) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10f, 10f + y, 0))
            // The window moves on the next frame.
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** Back goes to the dialog on top, if one shows, else to the activity. */
    fun back() {
        dialog?.onBackPressed() ?: top?.onBackPressed()
        step()
    }

    /** Goes to the home screen: the app's activity stops. */
    fun home() {
        top?.let { stack.last().pause().stop() }
        home = true
        step()
    }

    private val power get() = shadowOf(app.getSystemService(PowerManager::class.java))
    private val keyguard get() = shadowOf(app.getSystemService(KeyguardManager::class.java))
    private val locked get() = !app.getSystemService(PowerManager::class.java).isInteractive

    /** The power button: the device is no longer interactive and locks, and the app's activity on top stops. */
    fun lock() {
        require(!locked) { "the screen is locked already" }
        power.setIsInteractive(false)
        keyguard.setKeyguardLocked(true)
        // An open prompt has paused the activity already.
        top?.let { (if (prompt == null) stack.last().pause() else stack.last()).stop() }
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        step()
    }

    /** The power button again and an unlock: the device is interactive, unlocked, and the activity on top comes back. */
    fun unlock() {
        require(locked) { "the screen is not locked" }
        power.setIsInteractive(true)
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_ON))
        keyguard.setKeyguardLocked(false)
        top?.let { stack.last().restart(); if (prompt == null) resume() }
        app.sendBroadcast(Intent(Intent.ACTION_USER_PRESENT))
        step()
    }

    /** A long zigzag on the main screen, the debug screen's tickle gesture. */
    fun scribble() {
        val v = requireNotNull(find("main_pager")) { "no main screen" }
        val t = System.currentTimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        repeat(10) { v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, if (it % 2 == 0) 405f else 5f, 5f, 0)) }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5f, 5f, 0))
        step()
    }

    /** What the screen shows: texts, buttons and fields by id, switches with their state. */
    fun screen(): String {
        prompt?.takeUnless { locked }?.let { return "system: ${it.first} [allow] [deny]" }
        val lines = mutableListOf("== ${if (locked) "lock screen" else top?.javaClass?.simpleName ?: "home screen"} (${state?.state})")
        if (!locked) {
            roots().forEach { describe(it, lines) }
            bubble?.let { lines.add("[bubble]") }
        }
        notifications().forEachIndexed { i, n ->
            lines.add("(notification ${i + 1}) ${n.extras.getCharSequence(Notification.EXTRA_TITLE)}: ${n.extras.getCharSequence(Notification.EXTRA_TEXT)}")
        }
        return lines.joinToString("\n")
    }

    /** The notifications the app has posted, as the status bar shows them. */
    private fun notifications() = app.getSystemService(NotificationManager::class.java).activeNotifications.map { it.notification }

    /** Taps the app's [n]th notification (from 1): its content intent is sent. */
    fun openNotification(n: Int) {
        requireNotNull(notifications().getOrNull(n - 1)) { "no notification $n" }.contentIntent.send()
        step()
    }

    private fun describe(v: View, lines: MutableList<String>) {
        // Robolectric gives a web view no size: its parent tells whether it is on screen.
        if (!v.isShown || !(if (v is WebView) v.parent as View else v).getGlobalVisibleRect(Rect())) return
        val id = idOf(v)
        when {
            v is EditText -> lines.add("[$id: ${v.text}]")
            v is CompoundButton -> lines.add("($id ${if (v.isChecked) "on" else "off"}) ${v.text}")
            v is Button -> lines.add("[$id${if (v.isEnabled) "" else " disabled"}] ${v.text}")
            v is TextView && v.text.isNotBlank() -> lines.add(v.text.toString())
            v is WebView -> (shadowOf(v).lastLoadDataWithBaseURL?.data ?: shadowOf(v).lastLoadedUrl)?.let { html ->
                lines.add(html.replace(Regex("(?s)<style.*?</style>|<[^>]*>"), " ").replace(Regex("\\s+"), " ").trim())
            }
            v is ImageView && v.isClickable && id != null -> lines.add("[$id]")
        }
        if (v is ViewGroup && v !is WebView) for (i in 0 until v.childCount) describe(v.getChildAt(i), lines)
    }
}
