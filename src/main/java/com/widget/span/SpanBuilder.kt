/*
 * Collects styled segments in one SpannableStringBuilder. Each addSegment() first flushes the
 * segment in progress, then resets text, flags, colour and click span. build() flushes the last
 * segment and sets the text.
 */
package com.widget.span

import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.widget.TextView

/**
 * Builds a text view's text from segments: addSegment() starts one, the properties set after it
 * style that segment, and build() writes the whole text into the view.
 */
class SpanBuilder(private val textView: TextView) {
    private val builder = SpannableStringBuilder()
    /**
     * False until the first addSegment(); only a started segment gets flushed.
     */
    private var started = false

    var text: CharSequence = ""
    var flags: Int = 0
    var foregroundColor: Int? = null
    private var clickSpan: ClickableSpan? = null

    fun setClickListener(span: ClickableSpan) {
        clickSpan = span
    }

    fun addSegment() {
        if (started) appendSegment()
        started = true
        text = ""
        flags = 0
        foregroundColor = null
        clickSpan = null
    }

    private fun appendSegment() {
        val start = builder.length
        builder.append(text)
        val end = builder.length
        // Flags 0 means none were chosen, so the spans fall back to SPAN_EXCLUSIVE_EXCLUSIVE.
        val spanFlags = if (flags == 0) SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE else flags
        foregroundColor?.let { builder.setSpan(ForegroundColorSpan(it), start, end, spanFlags) }
        clickSpan?.let {
            builder.setSpan(it, start, end, spanFlags)
            // A ClickableSpan only receives taps once the view has LinkMovementMethod.
            textView.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    fun build() {
        // Properties set before any addSegment() are never appended.
        if (started) appendSegment()
        // The builder isn't cleared, so segments built after this are appended to the earlier
        // text.
        started = false
        textView.text = builder
    }
}
