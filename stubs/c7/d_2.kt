// Small stand-in for kotlin-stdlib's internal coroutine base classes (not served publicly):
// a j_2 with a given context, which knows its intercepted form.
package c7

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

abstract class d_2(completion: Continuation<Any?>, override val context: CoroutineContext) : j_2(completion) {

    private var intercepted: Continuation<Any?>? = null

    /** This continuation as the context's interceptor wraps it (asked once), or this without one. */
    fun p(): Continuation<Any?>? =
        intercepted ?: (context[ContinuationInterceptor]?.interceptContinuation(this) ?: this).also { intercepted = it }
}
