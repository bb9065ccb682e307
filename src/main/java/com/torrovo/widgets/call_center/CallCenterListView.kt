/*
 * Builds call-center entries from two string arrays and a fixed icon list, then lays them out in
 * column LinearLayouts of an inflated layout. The layout comes from the call_center_list_style
 * attribute and defaults to view_call_center_list. Entries at indices 0 and 1 go to the two
 * primary columns, and the rest go to up to four regional columns. Each group is spread over its
 * columns in round-robin order. A column id missing from the layout is dropped, so the entries
 * spread over the columns that are present.
 */
package com.torrovo.widgets.call_center

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ext.getStringArray
import tv.torrovo.mobile.R

class CallCenterListView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    companion object

    /**
     * Declared above init because property initializers and init blocks run in order, and init
     * already uses the inflater.
     */
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    init {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.CallCenterListView)

        inflater.inflate(
            attributes.getResourceId(
                R.styleable.CallCenterListView_call_center_list_style,
                R.layout.view_call_center_list
            ),
            this,
            true
        )

        val primaryFirst = findViewById<LinearLayout>(R.id.primary_first)
        val primarySecond = findViewById<LinearLayout>(R.id.primary_second)

        val leftCol = findViewById<LinearLayout>(R.id.left)
        val rightCol = findViewById<LinearLayout>(R.id.right)
        val extra1Col = findViewById<LinearLayout>(R.id.extra_1)
        val extra2Col = findViewById<LinearLayout>(R.id.extra_2)

        val centers = loadCenters()

        // listOfNotNull drops any column this layout lacks, so the round-robin uses only the
        // columns that exist.
        distributeCenters(listOfNotNull(primaryFirst, primarySecond), centers.primary)
        distributeCenters(listOfNotNull(leftCol, rightCol, extra1Col, extra2Col), centers.regional)

        // Recycled only after the layout resource id has been read from the attributes.
        attributes.recycle()
    }

    private fun addCenterView(dst: LinearLayout, center: CallCenter) {
        // With attachToRoot false, the layout params come from dst, but the view is attached only
        // by the explicit addView below.
        val view = inflater.inflate(R.layout.view_call_center, dst, false)

        view.findViewById<TextView>(R.id.name).text = center.name
        view.findViewById<ImageView>(R.id.logo).setImageResource(center.iconId)
        view.findViewById<TextView>(R.id.number).text = center.phone

        dst.addView(view)
    }

    private data class CallCenters(
        val primary: List<CallCenter>,
        val regional: List<CallCenter>
    )

    private data class CallCenter(
        val name: String,
        val iconId: Int,
        val phone: String
    )

    private fun loadCenters(): CallCenters {
        /**
         * Regions, phones and icons are matched by index. The regions array drives the loop, so
         * phones needs at least as many entries as regions, and the 20-entry icon list caps the
         * count.
         */
        val regions = getStringArray(R.array.callcentr_regions)
        val phones = getStringArray(R.array.callcentr_phone)

        /**
         * The first two entries are the primary icon, matching the two entries that the index < 2
         * check puts in the primary group.
         */
        val icons = listOf(
            R.drawable.ic_call_center_primary, R.drawable.ic_call_center_primary,
            R.drawable.ic_call_center_regional_01, R.drawable.ic_call_center_regional_02,
            R.drawable.ic_call_center_regional_03, // 0-4
            R.drawable.ic_call_center_regional_04, R.drawable.ic_call_center_regional_05,
            R.drawable.ic_call_center_regional_06, R.drawable.ic_call_center_regional_07,
            R.drawable.ic_call_center_regional_08, // 5-9
            R.drawable.ic_call_center_regional_09, R.drawable.ic_call_center_regional_10,
            R.drawable.ic_call_center_regional_11, R.drawable.ic_call_center_regional_12,
            R.drawable.ic_call_center_regional_13, // 10-14
            R.drawable.ic_call_center_regional_14, R.drawable.ic_call_center_regional_15,
            R.drawable.ic_call_center_regional_16, R.drawable.ic_call_center_regional_17,
            R.drawable.ic_call_center_regional_18 // 15-19
        )

        val primary = mutableListOf<CallCenter>()
        val regional = mutableListOf<CallCenter>()

        for (index in regions.indices) {
            val center = CallCenter(
                name = regions[index],
                iconId = icons[index],
                phone = phones[index]
            )

            // Only the first two array entries are primary. For example, with 20 regions, indices
            // 0 and 1 are primary and the other 18 are regional.
            if (index < 2) {
                primary.add(center)
            } else {
                regional.add(center)
            }
        }

        return CallCenters(primary, regional)
    }

    private fun distributeCenters(
        layouts: List<LinearLayout>,
        centers: List<CallCenter>
    ) {
        centers.forEachIndexed { index, center ->
            val i = index % layouts.size
            addCenterView(layouts[i], center)
        }
    }
}
