// Stand-in for Anko's org.jetbrains.anko.sdk27.coroutines.onClick (Anko is not served by the
// registry): a click listener that runs the suspending handler in a coroutine on the main dispatcher.
package org.jetbrains.anko.sdk27.coroutines

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Unlike Anko's onClick, takes no coroutine context argument.
 */
@OptIn(DelicateCoroutinesApi::class)
fun View.onClick(handler: suspend CoroutineScope.(v: View?) -> Unit) {
    setOnClickListener { v ->
        GlobalScope.launch(Dispatchers.Main) {
            handler(v)
        }
    }
}
