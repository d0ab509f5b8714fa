package context

import java.io.Serializable

class CombinedContext(
	private val left: CoroutineContext,
	private val element: Element
) : CoroutineContext, Serializable {
	override fun <R> fold(initial: R, operation: (R, Element) -> R): R =
		operation(left.fold(initial, operation), element)

	/**
	 * Searches from the rightmost element leftwards. The chain ends in a context that is not a
	 * CombinedContext, which answers the last lookup itself.
	 */
	override operator fun get(key: Key<*>): Element? {
		var cur = this
		while (true) {
			var result = cur.element.get(key)
			if (result != null) return result

			var next = cur.left
			if (next is CombinedContext) {
				cur = next
			} else {
				return next.get(key)
			}
		}
	}

	override fun minusKey(key: Key<*>): CoroutineContext {
		// The key sits in this node's element, so dropping it leaves only the left side.
		element.get(key)?.let { return left }
		var newLeft = left.minusKey(key)
		return when {
			// Nothing was removed, so the same instance is returned.
			newLeft === left -> this
			// A single remaining element is returned by itself, not wrapped in a node.
			newLeft === EmptyContext.EMPTY -> element
			else -> CombinedContext(newLeft, element)
		}
	}

	override operator fun plus(context: CoroutineContext): CoroutineContext =
		if (context === EmptyContext.EMPTY) {
			this
		} else {
			context.fold(this, ContextFolder.COMBINE_FOLDER) as CoroutineContext
		}

	override fun toString(): String {
		return buildString {
			append('[')
			append(fold("", ContextFolder.TO_STRING_FOLDER) as String)
			append(']')
		}
	}

	/**
	 * Counts elements. For example, CombinedContext(CombinedContext(a, b), c) gives 3.
	 */
	private fun size(): Int {
		var result = 2
		var cur = left
		while (cur is CombinedContext) {
			++result
			cur = cur.left
		}
		return result
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is CombinedContext) return false
		val node: CombinedContext = other
		// With equal sizes, finding every element here in the other context means both hold the
		// same elements. Their order is ignored.
		if (node.size() != size()) return false

		var cur = this
		while (true) {
			var element = cur.element
			if (node.get(element.key) != element) return false
			var next = cur.left
			if (next is CombinedContext) {
				cur = next
			} else {
				// The leftmost entry is cast to Element.
				return node.get((next as Element).key) == next
			}
		}
	}

	override fun hashCode(): Int {
		// A plain sum does not depend on order, which matches equals.
		return left.hashCode() + element.hashCode()
	}

}
