package context

import lookup.ElementLookup

abstract class ContextElement(final override val key: Key<*>) : Element {
	final override fun <R> fold(initial: R, operation: (R, Element) -> R): R = operation(initial, this)

	override operator fun get(key: Key<*>): Element? = ElementLookup.getElement(this, key)

	override fun minusKey(key: Key<*>): CoroutineContext = ElementLookup.minusKey(this, key)

	final override operator fun plus(context: CoroutineContext) : CoroutineContext =
		if (context === EmptyContext.EMPTY) {
			this
		} else {
			// Each element of the added context is merged into this one in turn, so added elements
			// replace ones with the same key.
			context.fold(this, ContextFolder.COMBINE_FOLDER) as CoroutineContext
		}
}
