package calendarlib.widget.pager

import androidx.viewpager.widget.PagerAdapter

/**
 * Base of the month pagers, which build one month view per page.
 */
abstract class BasePagerAdapter : PagerAdapter()
