package app.widget.adapter.base.core

import com.chad.library.adapter.base.BaseQuickAdapter

/** Any list adapter, as item click listeners receive it. */
typealias BaseListAdapter = BaseQuickAdapter<*, *>
