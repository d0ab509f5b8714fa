/*
 * Holds an environment, a graph and typed arguments for one call.
 */
package app.driver

data class ApiCall<Args>(
    val env: String,
    val graph: String,
    val args: Args
)
