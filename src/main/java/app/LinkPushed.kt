/*
 * Pairs a non-null url with an Int version; both are required.
 */
package app

data class LinkPushed(
   val url: String,
   val version: Int,
)
