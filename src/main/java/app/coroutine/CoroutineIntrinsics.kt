package app.coroutine

import c7.a_2
import c7.d_2
import c7.h_2
import c7.j_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import y6.n_2

/**
 * Creates an unintercepted start coroutine continuation for this suspending function with the specified [receiver] and [completion].
 * This function creates a new, fresh instance of suspending function for each invocation.
 */
@Suppress("UNCHECKED_CAST")
public fun <R, T> (suspend R.() -> T).createCoroutineUnintercepted(
    receiver: R,
    completion: Continuation<T>
): Continuation<Unit> = h_2.a(completion).let {
    // Receivers of type a_2 go through e() with the completion from h_2.a; no wrapper object is
    // built for them.
    if (this is a_2)
        e(receiver, it)
    else {
        // The completion's context decides the wrapper: j_2 for exactly EmptyCoroutineContext
        // (identity check), d_2 with that context otherwise.
        val context = it.context
        // empty context: use the restricted continuation
        if (context === EmptyCoroutineContext)
            object : j_2(it as Continuation<Any?>) {
                private var label = 0

                override fun n(result: Any?): Any? =
                    when (label) {
                        0 -> {
                            // The state moves to 1 before the body runs, so the next call to n on
                            // this object takes the result branch.
                            label = 1
                            n_2.b(result)
                            (this@createCoroutineUnintercepted as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
                        }
                        1 -> {
                            // The second call hands the result back unchanged and moves to 2; any
                            // later call throws.
                            label = 2
                            n_2.b(result)
                            result
                        }
                        else -> error("This coroutine had already completed")
                    }
            }
        else
            object : d_2(it as Continuation<Any?>, context) {
                private var label = 0

                override fun n(result: Any?): Any? =
                    when (label) {
                        0 -> {
                            // Same state machine as above: 0 runs the body with this object as its
                            // continuation, 1 returns the result, anything else throws.
                            label = 1
                            n_2.b(result)
                            (this@createCoroutineUnintercepted as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
                        }
                        1 -> {
                            label = 2
                            n_2.b(result)
                            result
                        }
                        else -> error("This coroutine had already completed")
                    }
            }
    }
}

/**
 * Gives back this unchanged when it is not a d_2, or when p() returns null.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> Continuation<T>.intercepted(): Continuation<T> =
    (this as? d_2)?.p() as Continuation<T>? ?: this
