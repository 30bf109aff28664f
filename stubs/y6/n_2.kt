// Small stand-in for kotlin-stdlib's internal coroutine base classes (not served publicly):
// rethrows the exception of a failed Result handed to a continuation's state machine.
package y6

object n_2 {

    fun b(result: Any?) {
        if (result is Result<*>) result.exceptionOrNull()?.let { throw it }
    }
}
