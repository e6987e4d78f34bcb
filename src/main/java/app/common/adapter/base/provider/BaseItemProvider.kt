/*
 * Gives ItemProvider a second name in this package.
 */
package app.common.adapter.base.provider

import app.base.ui.list.adapter.ItemProvider

typealias BaseItemProvider<T> = ItemProvider<T>
