/*
 * Lists the kinds a task step can be, from plain messages to input prompts.
 */
package app

import androidx.annotation.Keep

@Keep
enum class TaskStepType {
	Message,
	Intro,
	Outro,
	MultipleSelection,
	SingleSelection,
	TextPrompt,
	SpeechPrompt
}
