/*
 * Builds a random id of length characters, 18 by default, each drawn from CHARS.
 */
package app.lib

fun shortId(length: Int = 18): String = (0 until length)
  .fold(StringBuilder()) { b, _ -> b.append(CHARS[(Math.random() * CHARS.length).toInt()]) }
  .toString()

const val CHARS = "abcdefghjkmnpqrstuvwxyzABCDEFGJKLMNPQRSTUVWXYZ123456789"
