/*
 * A sealed type with exactly two cases, holding one value or a pair of typed values.
 */
package app

import androidx.annotation.Keep

@Keep
sealed class Vars {
	@Keep
	data class Vars1<V1>(val var1: V1) : Vars()

	@Keep
	data class Vars2<V1, V2>(val var1: V1, val var2: V2) : Vars()
}
