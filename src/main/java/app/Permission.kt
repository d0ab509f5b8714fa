/*
 * Permission states; ShouldAsk and Deniedish still allow asking again.
 */
package app

enum class Permission {
  Unknown,
  ShouldAsk,
  Deniedish,
  Denied,
  Allowed;

  val canAsk: Boolean
    get() = this == ShouldAsk || this == Deniedish

  val isAllowed: Boolean
    get() = this == Allowed
}
