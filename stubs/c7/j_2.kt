// Small stand-in for kotlin-stdlib's internal coroutine base classes (not served publicly):
// a continuation with an empty context that runs the state machine n() and hands its outcome on.
package c7

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

abstract class j_2(private val completion: Continuation<Any?>) : Continuation<Any?> {

    override val context: CoroutineContext
        get() = EmptyCoroutineContext

    /** One step of the state machine: the result, or COROUTINE_SUSPENDED. A failure arrives as its Result. */
    abstract fun n(result: Any?): Any?

    override fun resumeWith(result: Result<Any?>) {
        val outcome = try {
            val value = n(if (result.isSuccess) result.getOrNull() else result)
            if (value === COROUTINE_SUSPENDED) return
            Result.success(value)
        } catch (e: Throwable) {
            Result.failure(e)
        }
        completion.resumeWith(outcome)
    }
}
