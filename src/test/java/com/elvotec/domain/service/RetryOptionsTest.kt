/*
 * Checks how many times RetryOptions.retryOnFailure calls its block and what it returns when
 * failures stop, persist, or are rejected by the predicate passed as its second argument.
 */
package com.elvotec.domain.service

import com.elvotec.domain.model.Failure
import com.elvotec.domain.model.Result
import com.elvotec.domain.model.Success
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

// Under Robolectric: coroutines probe android.os.Build, which must only load in the sandbox.
@RunWith(AndroidJUnit4::class)
class RetryOptionsTest {

    @Test
    fun retriesUntilSuccessOrTheAttemptLimit() = runTest {
        var calls = 0
        // With a null predicate the first two calls fail and the third succeeds, giving Success(3)
        // well before maxAttempts 5.
        val result = RetryOptions(maxAttempts = 5).retryOnFailure<String, Int>({
            calls++
            if (calls < 3) Failure("down") else Success(calls)
        }, null)
        assertEquals(Success(3), result)

        calls = 0
        // Every call fails, so attempts stop at exactly maxAttempts, four calls, and a Failure is
        // returned.
        val failed: Result<String, Int> = RetryOptions(maxAttempts = 4).retryOnFailure({ calls++; Failure("down") }, null)
        assertTrue(failed is Failure)
        assertEquals(4, calls)
    }

    @Test
    fun aFailureThePredicateRejectsIsNotRetried() = runTest {
        var calls = 0
        // The predicate is false for this message, so the block runs once and is not retried.
        RetryOptions().retryOnFailure<String, Int>({ calls++; Failure("bad credentials") }) { it != "bad credentials" }
        assertEquals(1, calls)
    }
}
