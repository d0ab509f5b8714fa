/*
 * Res holds either an Ok value or an Err carrying a Failure, and map, andThen and orElse pass
 * results along without throwing. The companion turns exceptions into Err, keeping a Failure as it
 * is and wrapping any other Throwable in a new Failure with the given message.
 */
package app.lib

import kotlinx.coroutines.delay

sealed class Res<out T> {

  data class Ok<out T>(val value: T) : Res<T>()

  data class Err<out T>(val err: Failure) : Res<T>()

  fun ifOk() = when (this) { is Ok -> value; else -> null }

  fun ifErr() = when (this) { is Err -> err; else -> null }

  fun isOk() = this is Ok

  fun isErr() = this is Err

  @Suppress("UNCHECKED_CAST")
  inline fun <R> map(crossinline transform: (T) -> R): Res<R> = when (this) { is Ok -> Ok(transform(value)); else -> this as Res<R> }

  @Suppress("UNCHECKED_CAST")
  inline fun <R> andThen(crossinline transform: (T) -> Res<R>): Res<R> = when (this) { is Ok -> transform(value); else -> this as Res<R> }

  /**
   * Turns an Err back into Ok using the failure, so the result is always Ok afterwards.
   */
  inline fun orElse(crossinline transform: (Failure) -> @UnsafeVariance T): Res<T> = when (this) { is Err -> Ok(transform(err)); else -> this }

  companion object {

    inline fun <T> of(error: String, block: () -> T): Res<T> = try {
      Ok(block())
    } catch (e: Throwable) {
      Err(if (e is Failure) e else Failure(error, e))
    }

    /**
     * Each failed attempt waits, then retries with one attempt fewer and double the wait. With the
     * defaults, up to seven waits run, 125 through 8000 ms (15875 ms in all), before the eighth
     * failure returns Err. A Failure whose retryable is false returns Err at once.
     */
    fun <T> retry(error: String, attempts: Int = 8, waitMillis: Long = 125, block: () -> T): Res<T> = try {
      Ok(block())
    } catch (e: Throwable) {
      when {
        (e is Failure && !e.retryable) || attempts <= 1 -> Err(if (e is Failure) e else Failure(error, e))
        else -> {
          Thread.sleep(waitMillis)
          retry(error, attempts - 1, waitMillis * 2, block)
        }
      }
    }

    /**
     * Same steps as retry, but suspends with delay instead of blocking the thread.
     */
    suspend fun <T> retrySusp(error: String, attempts: Int = 8, waitMillis: Long = 125, block: suspend () -> T): Res<T> = try {
      Ok(block())
    } catch (e: Throwable) {
      when {
        (e is Failure && !e.retryable) || attempts <= 1 -> Err(if (e is Failure) e else Failure(error, e))
        else -> {
          delay(waitMillis)
          retrySusp(error, attempts - 1, waitMillis * 2, block)
        }
      }
    }

  }
}
