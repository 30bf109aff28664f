// Small stand-in for kotlin-stdlib's internal coroutine base classes (not served publicly):
// a suspend block that builds its own start continuation for a receiver and a completion.
package c7

import kotlin.coroutines.Continuation

abstract class a_2 {

    abstract fun e(receiver: Any?, completion: Continuation<*>): Continuation<Unit>
}
