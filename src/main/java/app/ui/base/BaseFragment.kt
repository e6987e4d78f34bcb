/*
 * Inflates the layout the subclass names, and on the first resume while visible runs initViews and
 * then initData once. That guard is reset whenever the view is destroyed.
 */
package app.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {
    var initialized = false
    var views = mutableMapOf<Int, View>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so that the next resume after the view is recreated sets up the new views again.
        initialized = false
        clearViews()
    }

    override fun onResume() {
        super.onResume()
        // A hidden fragment skips setup until a later resume finds it shown.
        if (!initialized && !isHidden) {
            initViews()
            initData()
            initialized = true
        }
    }

    abstract fun getLayoutId(): Int

    abstract fun initViews()
    open fun clearViews() {
        views.clear()
    }

    abstract fun initData()

}
