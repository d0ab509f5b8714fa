// Stand-in for io.lookback.froop, the maker's FRP library (not available): push streams written from
// this app's calls alone. Hot, multicast streams; memory streams replay their last value on subscribe;
// one lock serialises propagation across threads, and values fed back through an imitator are
// delivered after the current propagation ends.
package io.lookback.froop

import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.ReentrantLock

private val NONE = Any()

private var froopLog: ((String, String) -> Unit)? = null

fun setFroopLog(log: (label: String, message: String) -> Unit) {
    froopLog = log
}

/**
 * One propagation at a time, on the thread that sends the value; nested updates run at once.
 * Values fed back through an imitator queue until the propagation under way ends. A sender that
 * can't get the lock for a second (its holder waits on a lock the sender holds) queues its value
 * for the holder.
 */
internal object Prop {
    private val lock = ReentrantLock()
    private val queue = ConcurrentLinkedQueue<() -> Unit>()

    fun send(task: () -> Unit) {
        if (lock.isHeldByCurrentThread) return task()
        queue.add(task)
        if (lock.tryLock(1, TimeUnit.SECONDS)) drainHeld()
    }

    fun later(task: () -> Unit) {
        if (lock.isHeldByCurrentThread) queue.add(task) else send(task)
    }

    fun <R> locked(body: () -> R): R {
        if (lock.isHeldByCurrentThread) return body()
        lock.lock()
        var result: Result<R>? = null
        queue.add { result = runCatching(body) }
        drainHeld()
        return result!!.getOrThrow()
    }

    private fun drain() {
        if (queue.isNotEmpty() && lock.tryLock()) drainHeld()
    }

    /** Runs the queue with the lock held, then lets the lock go. */
    private fun drainHeld() {
        var error: Throwable? = null
        try {
            while (true) {
                val task = queue.poll() ?: break
                try {
                    task()
                } catch (e: Throwable) {
                    froopLog?.invoke("error", e.toString())
                    if (error == null) error = e
                }
            }
        } finally {
            lock.unlock()
        }
        drain()
        error?.let { throw it }
    }
}

fun interface Subscription {
    fun unsubscribe()
    fun unsubscribeOnDeinit(): Subscription = this
}

open class FStream<out T> internal constructor(val isMemory: Boolean, private val keep: Boolean = false) {
    private val listeners = CopyOnWriteArrayList<(@UnsafeVariance T) -> Unit>()
    @Volatile
    private var last: Any? = NONE

    internal open fun start() {}
    internal open fun stop() {}

    internal fun emit(value: @UnsafeVariance T) {
        if (isMemory) last = value
        for (listener in listeners) listener(value)
    }

    internal fun clear() = listeners.clear()

    @Suppress("UNCHECKED_CAST")
    fun subscribe(onValue: (T) -> Unit): Subscription = Prop.locked {
        var got = false
        val listener: (T) -> Unit = { got = true; onValue(it) }
        listeners.add(listener)
        if (listeners.size == 1) start()
        if (!got && isMemory && last !== NONE) listener(last as T)
        val done = AtomicBoolean()
        Subscription {
            if (!done.getAndSet(true)) Prop.locked {
                if (listeners.remove(listener) && listeners.isEmpty()) {
                    stop()
                    if (!keep) last = NONE
                }
            }
        }
    }

    private fun <R> op(memory: Boolean = false, handler: (emit: (R) -> Unit) -> (T) -> Unit): FStream<R> =
        Node(memory) { emit -> listOf(subscribe(handler(emit))) }

    fun <R> map(f: (T) -> R): FStream<R> = op { emit -> { emit(f(it)) } }
    fun <R> mapTo(value: R, memory: Boolean = false): FStream<R> = op(memory) { emit -> { emit(value) } }
    fun filter(p: (T) -> Boolean): FStream<T> = op { emit -> { if (p(it)) emit(it) } }
    fun <R> filterMap(f: (T) -> R?): FStream<R> = op { emit -> { f(it)?.let(emit) } }
    inline fun <reified R> narrow(): FStream<R> = filterMap { it as? R }
    fun dedupe(): FStream<T> = dedupeBy { it }
    fun dedupeBy(key: (T) -> Any?): FStream<T> = op { emit ->
        var prev: Any? = NONE;
        { v -> key(v).let { k -> if (k != prev) { prev = k; emit(v) } } }
    }
    fun <R> fold(seed: R, f: (R, T) -> R): FStream<R> = op(true) { emit ->
        var acc = seed
        emit(acc);
        { v -> acc = f(acc, v); emit(acc) }
    }
    fun remember(): FStream<T> = op<T>(true) { emit -> emit }
    fun startWith(value: @UnsafeVariance T): FStream<T> = op<T>(true) { emit -> emit(value); emit }
    @JvmName("startWithNull")
    fun startWith(value: Nothing?): FStream<T?> = op<T?>(true) { emit -> emit(value); emit }
    fun take(n: Int): FStream<T> = op { emit ->
        var left = n;
        { v -> if (left > 0) { left--; emit(v) } }
    }
    @Suppress("UNCHECKED_CAST")
    fun <U> sampleCombine(other: FStream<U>): FStream<Tuple2<T, U>> = Node(false) { emit ->
        var latest: Any? = NONE
        listOf(other.subscribe { latest = it }, subscribe { v -> if (latest !== NONE) emit(Tuple2(v, latest as U)) })
    }

    companion object {
        fun <T> of(vararg values: T): FStream<T> = Node(true) { emit -> values.forEach(emit); emptyList() }
        fun <T> never(): FStream<T> = FStream(true)
    }
}

/** A stream that attaches to its sources when its first subscriber comes and detaches when the last leaves. */
internal class Node<R>(memory: Boolean, private val attach: (emit: (R) -> Unit) -> List<Subscription>) : FStream<R>(memory) {
    private var subs = emptyList<Subscription>()
    override fun start() { subs = attach(::emit) }
    override fun stop() {
        subs.forEach { it.unsubscribe() }
        subs = emptyList()
    }
}

class FSink<T>(memory: Boolean = false) {
    private val s = FStream<T>(memory, keep = true)
    @Volatile
    private var ended = false

    fun update(value: T) {
        if (!ended) Prop.send { if (!ended) s.emit(value) }
    }

    fun end() {
        ended = true
        s.clear()
    }

    fun stream(): FStream<T> = s
}

class FImitator<T>(memory: Boolean = false) {
    private val s = FStream<T>(memory, keep = true)

    fun stream(): FStream<T> = s

    fun imitate(source: FStream<T>): Subscription = source.subscribe { v -> Prop.later { s.emit(v) } }
}

fun <T> merge(vararg streams: FStream<T>): FStream<T> = Node(false) { emit -> streams.map { it.subscribe(emit) } }

@Suppress("UNCHECKED_CAST")
private fun <R> combineAll(streams: List<FStream<*>>, make: (List<Any?>) -> R): FStream<R> = Node(false) { emit ->
    val latest = MutableList<Any?>(streams.size) { NONE }
    streams.mapIndexed { i, s ->
        (s as FStream<Any?>).subscribe { v ->
            latest[i] = v
            if (latest.none { it === NONE }) emit(make(latest))
        }
    }
}

@Suppress("UNCHECKED_CAST")
fun <A, B> combine(a: FStream<A>, b: FStream<B>): FStream<Tuple2<A, B>> =
    combineAll(listOf(a, b)) { Tuple2(it[0] as A, it[1] as B) }

@Suppress("UNCHECKED_CAST")
fun <A, B, C> combine(a: FStream<A>, b: FStream<B>, c: FStream<C>): FStream<Tuple3<A, B, C>> =
    combineAll(listOf(a, b, c)) { Tuple3(it[0] as A, it[1] as B, it[2] as C) }

@Suppress("UNCHECKED_CAST")
fun <A, B, C, D, E> combine(a: FStream<A>, b: FStream<B>, c: FStream<C>, d: FStream<D>, e: FStream<E>): FStream<Tuple5<A, B, C, D, E>> =
    combineAll(listOf(a, b, c, d, e)) { Tuple5(it[0] as A, it[1] as B, it[2] as C, it[3] as D, it[4] as E) }

/** Follows the latest inner stream; attaches to the new one before leaving the old. */
fun <T> FStream<FStream<T>>.flatten(memory: Boolean = false): FStream<T> = Node(memory) { emit ->
    var inner: Subscription? = null
    listOf(subscribe { s ->
        val old = inner
        inner = s.subscribe(emit)
        old?.unsubscribe()
    }, Subscription { inner?.unsubscribe() })
}

val FStream<Boolean>.ifTrue: FStream<Boolean>
    get() = filter { it }

data class Tuple2<out A, out B>(val a: A, val b: B)
data class Tuple3<out A, out B, out C>(val a: A, val b: B, val c: C)
data class Tuple4<out A, out B, out C, out D>(val a: A, val b: B, val c: C, val d: D)
data class Tuple5<out A, out B, out C, out D, out E>(val a: A, val b: B, val c: C, val d: D, val e: E)
