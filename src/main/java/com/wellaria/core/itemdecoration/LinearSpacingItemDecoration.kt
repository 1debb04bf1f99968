/*
 * Gives every row the outer start and end spacing. The outer top spacing goes above the first row
 * and the inter-row gap above every other row. The outer bottom spacing goes only under the last
 * row.
 */
package com.wellaria.core.itemdecoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing of a vertical list: the outer spacings around the whole list, [spacingInterGroup]
 * between two rows.
 */
class LinearSpacingItemDecoration(
    private val spacingOuterHorizontalStart: Int,
    private val spacingOuterHorizontalEnd: Int,
    private val spacingOuterVerticalTop: Int,
    private val spacingOuterVerticalBottom: Int,
    private val spacingInterGroup: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.left = spacingOuterHorizontalStart
        outRect.right = spacingOuterHorizontalEnd
        // With top 16 and inter 8, row 0 gets 16 above and row 1 gets 8. Bottom stays 0 between
        // rows, so each gap is the inter value once, never doubled.
        outRect.top = if (position == 0) spacingOuterVerticalTop else spacingInterGroup
        // Compares against the state's item count, so the bottom spacing moves to whichever row is
        // last in the current layout pass.
        outRect.bottom = if (position == state.itemCount - 1) spacingOuterVerticalBottom else 0
    }
}
