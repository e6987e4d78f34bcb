package app.feature.main

import android.app.Activity
import android.view.ViewGroup

// Ad stand-ins: the ad service is not rebuilt, so nothing shows and the action runs at once.
fun Activity.runAction(action: () -> Unit) = action()
/**
 * Both run the action at once on the caller's thread; showXtLayer shows nothing.
 */
fun Activity.runOnResult(action: () -> Unit) = action()
fun Activity.showXtLayer(container: ViewGroup?) {}
