/*
 * Styles a TextView as a button, with a background and a text color for each of its enabled and
 * pressed states.
 */
package co.galrilor.android.plugin.safecenter.conf

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.widget.TextView

/** The default bet button: red with white text, darker while pressed, grey when disabled. */
fun setDefLoginBtnSelector(tv: TextView) {
    val disabled = intArrayOf(-android.R.attr.state_enabled)
    val background = StateListDrawable()
    // A state list takes the first entry that matches, so disabled goes first to win over pressed,
    // and the empty state set, which matches anything, goes last.
    background.addState(disabled, ColorDrawable(0xFFD2D2D2.toInt()))
    background.addState(intArrayOf(android.R.attr.state_pressed), ColorDrawable(0xFFB52A2A.toInt()))
    background.addState(intArrayOf(), ColorDrawable(0xFFE33939.toInt()))
    tv.background = background
    tv.setTextColor(ColorStateList(arrayOf(disabled, intArrayOf()), intArrayOf(0xFF757575.toInt(), Color.WHITE)))
}
