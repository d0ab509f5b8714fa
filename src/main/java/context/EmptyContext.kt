package context

import java.io.Serializable

/**
 * Other contexts compare against the single EMPTY instance by identity.
 */
class EmptyContext : CoroutineContext, Serializable {

	override fun minusKey(key: Key<*>): CoroutineContext = this

	/**
	 * Adding to an empty context gives the added context unchanged.
	 */
	override fun plus(context: CoroutineContext) : CoroutineContext = context

	override fun get(key: Key<*>): Element? = null

	override fun <R> fold(initial: R, operation: (R, Element) -> R): R = initial

	override fun hashCode(): Int {
		return 0
	}

	override fun toString(): String {
		return "EmptyCoroutineContext"
	}

	companion object {
		@JvmField
		val EMPTY: EmptyContext = EmptyContext()
	}

}
