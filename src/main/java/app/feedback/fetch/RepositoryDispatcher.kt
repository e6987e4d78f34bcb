package app.feedback.fetch

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The dispatcher that repository calls run on. */
val Dispatchers.더이이레: CoroutineDispatcher
    get() = Dispatchers.IO
