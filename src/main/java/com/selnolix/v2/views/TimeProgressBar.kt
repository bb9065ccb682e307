/*
 * Shows how far a time lies between a start and an end as a progress bar drawn with the
 * TimeProgress drawable.
 */
package com.selnolix.v2.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import app.attrs.ProgressAttrs
import app.ext.getDrawable

class TimeProgressBar: ProgressBar {

    constructor(context: Context, attrs: AttributeSet): this(context, attrs, android.R.style.Widget_ProgressBar)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int)
        : super(context, attrs, defStyle) {
        progressDrawable = getDrawable(ProgressAttrs.TimeProgress, context)
    }
    
    fun updateProgress(startTime: Long, endTime: Long, actualTime: Long): Boolean {
        // Invalid ranges empty the bar and return false; a start equal to the end is allowed and
        // gives max 0.
        if (startTime < 0 || endTime <= 0 || endTime < startTime || actualTime < startTime) {
            max = 0
            progress = 0
            return false
        }
        // Clamps to the end: start 1000, end 5000 and actual 7000 give max 4000 and progress 4000.
        val mEnd = if (actualTime > endTime) endTime else actualTime
        max = (endTime - startTime).toInt()
        progress = (mEnd - startTime).toInt()
        return true
    }
}
