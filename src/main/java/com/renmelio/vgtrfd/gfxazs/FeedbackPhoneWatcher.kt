/*
 * A text watcher for the phone field whose three callbacks all do nothing, so attaching it changes
 * no input.
 */
package com.renmelio.vgtrfd.gfxazs

import android.text.Editable
import android.text.TextWatcher

class FeedbackPhoneWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable) {
    }
}
