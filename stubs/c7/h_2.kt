// Small stand-in for kotlin-stdlib's internal coroutine base classes (not served publicly):
// the hook called when a coroutine is created; it keeps the completion as it is.
package c7

import kotlin.coroutines.Continuation

object h_2 {

    fun <T> a(completion: Continuation<T>): Continuation<T> = completion
}
