/*
 * Tests under Robolectric how JobManager gates jobs on registered dependencies. Each job is built
 * with one dependency requirement, and the manager checks it before running. A failing check is
 * retried up to the job's retry count. A submitted job whose dependency never passes fails through
 * its callback. An unregistered dependency is refused at build time while the manager is enabled.
 * The manager is a shared singleton, so each test switches it on itself and the @After hook
 * switches it off.
 */
package app.dependency

import app.device.id.ConnectivityObserver
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowNetwork

@RunWith(RobolectricTestRunner::class)
class JobManagerTest {
    private val manager = JobManager.sharedInstance

    /** Passes from its (failures + 1)-th check on. */
    private class Flaky(override val dependencyKey: String, private val failures: Int) : Dependency {
        /**
         * Counts every check, so a test can assert how many were made.
         */
        var checks = 0
        override suspend fun check(options: Map<String, Any?>) = ++checks > failures
    }

    /**
     * Every job gets tag "t", which the expected JobException values carry alongside the
     * dependency key.
     */
    private fun job(dependency: String, retries: Int = 0, run: () -> Any?) = Job.Builder().withTag("t")
        .withRetryCount(retries).withExecutable(run)
        .apply { addDependencyRequirement(Job.DependencyRequirement(dependency)) }
        .build(CoroutineScope(Dispatchers.Default))

    @After
    fun disable() {
        manager.enabled = false
    }

    @Test
    fun dependencyFailingTwiceIsRetriedThenTheJobRuns() = runBlocking {
        manager.enabled = true
        val flaky = Flaky("flaky", failures = 2).also(manager::addDependency)
        // Two retries allow three checks in all: two failures, then the pass.
        assertEquals("ran", job("flaky", retries = 2) { "ran" }.run<String>().getOrThrow())
        assertEquals(3, flaky.checks)
    }

    @Test
    fun dependencyThatNeverPassesFailsTheSubmittedJobAsUnsatisfied() = runBlocking {
        manager.enabled = true
        manager.addDependency(Flaky("never", failures = Int.MAX_VALUE))
        val failure = CompletableDeferred<Throwable>()
        var ran = false
        // The trailing lambda receives the failure; the job's own block must not run.
        manager.submit(job("never") { ran = true }) { failure.complete(it) }
        assertEquals(JobException.UnsatisfiedDependency("never", "t"), withTimeout(5000) { failure.await() })
        assertEquals(false, ran)
    }

    @Test
    fun unregisteredDependencyIsRefusedAtBuildUnlessTheManagerIsDisabled() = runBlocking {
        manager.enabled = true
        // The exception comes from building the job, not from submitting it, while the manager is
        // enabled.
        val refused = assertThrows(JobException.UndefinedDependency::class.java) { job("unregistered") {} }
        assertEquals(JobException.UndefinedDependency("unregistered", "t"), refused)

        // With the manager disabled, the same job builds and runs.
        manager.enabled = false
        val ran = CompletableDeferred<Unit>()
        manager.submit(job("unregistered") { ran.complete(Unit) })
        withTimeout(5000) { ran.await() }
    }

    @Test
    fun connectivityHoldsWhileAnotherNetworkIsUp() = runBlocking {
        val (wifi, cellular) = ShadowNetwork.newInstance(101) to ShadowNetwork.newInstance(102)
        ConnectivityObserver.onAvailable(wifi)
        ConnectivityObserver.onAvailable(cellular)
        ConnectivityObserver.onLost(cellular)
        // A timeout of 0 asks for an immediate answer; wifi is still up after cellular is lost, so
        // the check passes.
        assertTrue(ConnectivityDependency().check(mapOf("timeout" to 0L)))
        // Drops the last network so the shared observer holds none afterwards.
        ConnectivityObserver.onLost(wifi)
    }
}
