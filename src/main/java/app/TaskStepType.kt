package app

import androidx.annotation.Keep

@Keep
internal enum class TaskStepType {
	Message,
	Intro,
	Outro,
	MultipleSelection,
	SingleSelection,
	TextPrompt,
	SpeechPrompt
}
