/*
 * Orders ImageLocal items newest first by comparing timeCreated with the operands swapped.
 */
package com.velmelix.inote.extensions

import com.velmelix.inote.models.ImageLocal

internal class ImageComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o2 as ImageLocal).timeCreated, (o1 as ImageLocal).timeCreated)

    }
}
