package context

import kotlin.jvm.internal.Lambda

// kind 0 joins elements for toString, any other kind merges an element into a context
class ContextFolder(
	arity: Int,
	private val kind: Int
) : Lambda<Any?>(arity), (Any?, Any?) -> Any? {
	override operator fun invoke(acc: Any?, element: Any?): Any? = when(kind) {
		0 ->
			{
				var text = acc as String
				var item = element as Element

				// The first item gets no leading separator, so the joined text has no stray comma.
				if (text.length == 0) item.toString()
				else text + ", " + item
			}

		else ->
			run {
				var context = acc as CoroutineContext
				var added = element as Element

				// Removing the key first makes the added element replace any existing one with
				// that key rather than sit beside it.
				var minusKey = context.minusKey(added.key)
				if (minusKey === EmptyContext.EMPTY) {
					added
				} else {
					// the interceptor, if any, is moved to the end
					var interceptor = minusKey.get(ContinuationInterceptorKey) as ContinuationInterceptorElement?
					if (interceptor === null) {
						CombinedContext(minusKey, added)
					} else {
						var left = minusKey.minusKey(ContinuationInterceptorKey)
						if (left === EmptyContext.EMPTY) {
							// Only the interceptor was left, so the result holds just the added
							// element and the interceptor.
							CombinedContext(added, interceptor)
						} else {
							CombinedContext(CombinedContext(left, added), interceptor)
						}
					}
				}
			}
	}

	companion object {
		@JvmField
		val TO_STRING_FOLDER: ContextFolder = ContextFolder(2, 0)
		@JvmField
		val COMBINE_FOLDER: ContextFolder = ContextFolder(2, 1)
	}
}
