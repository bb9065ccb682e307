package handler.scheduler

import io.reactivex.Scheduler

// Top-level names Kotlin callers import for the immediate main-thread scheduler.
val immediate: Scheduler get() = Schedulers.immediate

fun schedulersImmediate(): Scheduler = Schedulers.immediate
