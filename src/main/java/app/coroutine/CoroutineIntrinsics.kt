@file:Suppress("INVISIBLE_REFERENCE")

package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.intercepted as interceptedByContext
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.throwOnFailure

/**
 * Creates an unintercepted start coroutine continuation for this suspending function with the specified [receiver] and [completion].
 * This function creates a new, fresh instance of suspending function for each invocation.
 */
@Suppress("UNCHECKED_CAST")
public fun <R, T> (suspend R.() -> T).createCoroutineUnintercepted(
    receiver: R,
    completion: Continuation<T>
): Continuation<Unit> = probeCoroutineCreated(completion).let {
    // Receivers of type BaseContinuationImpl go through create() with the completion from
    // probeCoroutineCreated; no wrapper object is built for them.
    if (this is BaseContinuationImpl)
        create(receiver, it)
    else {
        // The completion's context decides the wrapper: RestrictedContinuationImpl for exactly
        // EmptyCoroutineContext (identity check), ContinuationImpl with that context otherwise.
        val context = it.context
        // empty context: use the restricted continuation
        if (context === EmptyCoroutineContext)
            object : RestrictedContinuationImpl(it as Continuation<Any?>) {
                private var label = 0

                override fun invokeSuspend(result: Result<Any?>): Any? =
                    when (label) {
                        0 -> {
                            // The state moves to 1 before the body runs, so the next call to
                            // invokeSuspend on this object takes the result branch.
                            label = 1
                            result.throwOnFailure()
                            (this@createCoroutineUnintercepted as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
                        }
                        1 -> {
                            // The second call hands the result back unchanged and moves to 2; any
                            // later call throws.
                            label = 2
                            result.getOrThrow()
                        }
                        else -> error("This coroutine had already completed")
                    }
            }
        else
            object : ContinuationImpl(it as Continuation<Any?>, context) {
                private var label = 0

                override fun invokeSuspend(result: Result<Any?>): Any? =
                    when (label) {
                        0 -> {
                            // Same state machine as above: 0 runs the body with this object as its
                            // continuation, 1 returns the result, anything else throws.
                            label = 1
                            result.throwOnFailure()
                            (this@createCoroutineUnintercepted as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
                        }
                        1 -> {
                            label = 2
                            result.getOrThrow()
                        }
                        else -> error("This coroutine had already completed")
                    }
            }
    }
}

/**
 * Gives back this unchanged when it is not a ContinuationImpl; a ContinuationImpl gives its
 * intercepted form.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> Continuation<T>.intercepted(): Continuation<T> =
    (this as? ContinuationImpl)?.interceptedByContext() as Continuation<T>? ?: this
