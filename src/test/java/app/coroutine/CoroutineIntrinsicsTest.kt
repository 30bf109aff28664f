/*
 * Checks the coroutine start functions the tests call unqualified. Creating a coroutine from a
 * suspending lambda with a receiver must run nothing until it is resumed. Its value or exception
 * must reach the completion continuation. intercepted must wrap the coroutine through the
 * context's ContinuationInterceptor only when the context has one. Everything is driven by hand on
 * the test thread, with a recording Completion in place of a dispatcher.
 */
package app.coroutine

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class CoroutineIntrinsicsTest {

    /**
     * Stores whatever result arrives, so a test can see null before the coroutine finishes. Its
     * context defaults to empty, so no interceptor is present.
     */
    private class Completion<T>(override val context: CoroutineContext = EmptyCoroutineContext) : Continuation<T> {
        var result: Result<T>? = null
        override fun resumeWith(result: Result<T>) {
            this.result = result
        }
    }

    @Test
    fun blockThatReturnsRunsOnResumeWithItsReceiver() {
        val completion = Completion<String>()
        val block: suspend String.() -> String = { "$this done" }
        val start = block.createCoroutineUnintercepted("scan", completion)
        // Creating the coroutine must not run the block; it starts only on the resume below.
        assertNull(completion.result)
        // The block receives "scan" as this, so it produces "scan done".
        start.resume(Unit)
        assertEquals(Result.success("scan done"), completion.result)
    }

    @Test
    fun blockThatSuspendsCompletesWhenResumed() {
        var pending: Continuation<Int>? = null
        val completion = Completion<Int>()
        // The block stores its continuation and suspends, so starting it leaves the completion
        // empty.
        val block: suspend Int.() -> Int = { this + suspendCoroutine<Int> { pending = it } }
        block.createCoroutineUnintercepted(1, completion).resume(Unit)
        assertNull(completion.result)
        // Resuming with 41 adds it to the receiver 1, giving 42.
        pending!!.resume(41)
        assertEquals(Result.success(42), completion.result)
    }

    @Test
    fun failuresReachTheCompletion() {
        val thrown = Completion<Unit>()
        // This block throws before any suspension, and the exception must arrive as a failed
        // Result instead of escaping from resume.
        val fails: suspend Unit.() -> Unit = { throw IllegalStateException("at once") }
        fails.createCoroutineUnintercepted(Unit, thrown).resume(Unit)
        assertEquals("at once", thrown.result!!.exceptionOrNull()!!.message)

        var pending: Continuation<Unit>? = null
        val resumed = Completion<Unit>()
        val waits: suspend Unit.() -> Unit = { suspendCoroutine<Unit> { pending = it } }
        waits.createCoroutineUnintercepted(Unit, resumed).resume(Unit)
        // A failure delivered after a suspension must take the same route to the completion.
        pending!!.resumeWithException(IllegalStateException("later"))
        assertEquals("later", resumed.result!!.exceptionOrNull()!!.message)
    }

    @Test
    fun interceptedAsksTheContextsInterceptor() {
        val queue = mutableListOf<() -> Unit>()
        // An interceptor that puts each resumption into queue, so the test decides when the
        // coroutine actually runs.
        val dispatcher = object : AbstractCoroutineContextElement(ContinuationInterceptor), ContinuationInterceptor {
            override fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T> =
                object : Continuation<T> {
                    override val context = continuation.context
                    override fun resumeWith(result: Result<T>) {
                        queue.add { continuation.resumeWith(result) }
                    }
                }
        }
        val block: suspend Unit.() -> String = { "ran" }
        val completion = Completion<String>(dispatcher)
        val start = block.createCoroutineUnintercepted(Unit, completion)
        val intercepted = start.intercepted()
        // With an interceptor in the completion's context, intercepted returns a wrapper, and
        // asking again returns that same wrapper rather than a second one.
        assertNotSame(start, intercepted)
        assertSame(intercepted, start.intercepted())
        intercepted.resume(Unit)
        // Resuming the wrapper only queued the work; the block runs when the test runs the queued
        // action.
        assertNull(completion.result)
        queue.removeAt(0)()
        assertEquals(Result.success("ran"), completion.result)

        val plain = block.createCoroutineUnintercepted(Unit, Completion())
        // Without an interceptor in the context, intercepted returns the coroutine itself.
        assertSame(plain, plain.intercepted())
    }
}
