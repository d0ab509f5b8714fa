/*
 * Records the `tasks` study and walks its two guided steps: it begins the scenario, takes notes,
 * tries to finish too early, opens the task's web view and returns through the bubble, then
 * submits. It then checks that the backend stored one response per step, in order.
 */
package app

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.Backend

@RunWith(RobolectricTestRunner::class)
class TasksTest {
    @Test
    fun guidedTasksWalkTheirStepsToSubmit() {
        Host.start()
        takePart("https://participate.study.example:8443/tasks", MachineState.Recording)
        assertScreen("Scenario", "[begin_task_button] Begin")
        // Step timings come from the room's heartbeats, once a second.
        Thread.sleep(1500)
        tap("begin_task_button")
        tap("btn_take_note")
        // Finishing is disabled until the task has run for a while; tapping the disabled button
        // shows an explanation sheet instead.
        assertScreen("Task 1 of 2", "[finish_task_button_disabled]")
        tap("finish_task_button_disabled")
        assertScreen("[task_explain_disabled_sheet_dismiss]")
        tap("task_explain_disabled_sheet_dismiss")
        tap("show_browser_button")
        assertScreen("== WebViewActivity", "Tap when you have completed the task")
        // Leaves the first task running long enough, by the room's heartbeats, for finishing to be
        // enabled.
        Thread.sleep(2000)
        tap("bubble")
        tap("finish_task_button")
        tap("btn_take_note")
        assertScreen("Task 2 of 2")
        // The second step likewise needs time to pass before it can be finished.
        Thread.sleep(1000)
        tap("finish_task_button")
        tap("task_btn_submit")
        waitForState(MachineState.Ended)
        waitFor(what = "task responses") { Backend.sessionsOf("tasks").single().taskResponses.size == 2 }
        // Responses are checked by `stepId` and in submission order.
        assertEquals(listOf("step1", "step2"), Backend.sessionsOf("tasks").single().taskResponses.map { it["stepId"].asString })
    }
}
