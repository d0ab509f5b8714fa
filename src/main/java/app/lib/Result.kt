/*
 * Splits an FStream of Res into its Ok values or its failures, using filterMap.
 */
package app.lib

import io.lookback.froop.FStream

fun <T> FStream<Res<T>>.ifOk(): FStream<T> = filterMap { it.ifOk() }

fun <T> FStream<Res<T>>.ifErr(): FStream<Failure> = filterMap { it.ifErr() }
