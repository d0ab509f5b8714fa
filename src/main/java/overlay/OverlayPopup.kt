package overlay

import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView

// Serves either as a popup window holder or as an annotation argument visitor,
// depending on the constructor used.
internal class OverlayPopup : P1.m_2 {

    /**
     * Only the visitor constructor sets these six; reading them on a popup instance throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var arguments: HashMap<W1.f_2?, b2.g?>
    private lateinit var loader: P1.d_2
    private lateinit var annotationClass: x1.e_2
    private lateinit var annotationClassId: W1.b_2
    private lateinit var result: MutableList<y1.c_2>
    private lateinit var source: x1.O_2

    /**
     * Only the Context constructor sets these; the visitor constructor leaves them uninitialized.
     */
    private lateinit var context: Context
    private lateinit var view: View
    private lateinit var label: TextView
    private lateinit var params: WindowManager.LayoutParams
    private lateinit var bounds: Rect
    private lateinit var location: IntArray
    private lateinit var offset: IntArray

    constructor(context: Context) {
        params = WindowManager.LayoutParams()
        bounds = Rect()
        location = IntArray(2)
        offset = IntArray(2)
        this.context = context
        view = LayoutInflater.from(context).inflate(2131492891, null)
        label = view.findViewById(2131296598)
        params.title = OverlayPopup::class.java.simpleName
        params.packageName = context.packageName
        // A sub-panel is a child of an application window, so showing it needs that parent's
        // window token.
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL
        params.width = WindowManager.LayoutParams.WRAP_CONTENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        params.format = PixelFormat.TRANSLUCENT
        params.windowAnimations = 2131886084
        // The popup never takes focus or touches, so input reaches the window underneath it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
    }

    constructor(
        loader: P1.d_2,
        annotationClass: x1.e_2,
        annotationClassId: W1.b_2,
        result: MutableList<y1.c_2>,
        source: x1.O_2
    ) {
        this.loader = loader
        this.annotationClass = annotationClass
        this.annotationClassId = annotationClassId
        this.result = result
        this.source = source
        arguments = HashMap()
    }

    fun addArgument(name: W1.f_2?, value: b2.g?) {
        // A repeated name replaces the earlier value, and a null name is a valid HashMap key.
        this.arguments[name] = value
    }

    override fun d() {
        val arguments = this.arguments
        val loader = this.loader
        val classId = annotationClassId

        var skip = false
        // For this class id, a class-valued "value" argument can also drop the annotation; a
        // missing value or any other shape leaves skip false.
        if (classId == t1.a_2.b) {
            val value = arguments[W1.f_2.e("value")] as? b2.s_2
            if (value != null) {
                val classValue = value.a_3 as? b2.q_2
                if (classValue != null) {
                    skip = loader.k(classValue.a.a)
                }
            }
        }
        if (skip) return

        if (loader.k(classId)) return

        // Reached only when neither check skipped.
        val annotation = y1.c_2(annotationClass.o(), arguments, source)
        result.add(annotation)
    }

    override fun f(name: W1.f_2?, enumClassId: W1.b_2, enumEntryName: W1.f_2) {
        val value = b2.i_2(enumClassId, enumEntryName)
        arguments[name] = value
    }

    override fun g(name: W1.f_2?, value: b2.f_2) {
        val v = b2.s_2(b2.q_2(value))
        arguments[name] = v
    }

    override fun h(name: W1.f_2?): P1.n_2 {
        return D1.b_2(loader, name, this)
    }

    override fun i(classId: W1.b_2, name: W1.f_2?): P1.m_2 {
        // Nested entries collect into a fresh list that the returned visitor carries.
        val elements = ArrayList<y1.c_2>()
        val visitor = loader.l(
            classId,
            x1.O_2.a,
            elements
        )
        return F2.y_2(visitor, this, name, elements)
    }

    override fun j(name: W1.f_2?, value: Any?) {
        val v = P1.d_2.a(loader, name, value)
        arguments[name] = v
    }
}
