/*
 * Serves as the map step before the batch rename; it ignores its input and joins the list given at
 * construction, so entries "1#A" and "2#B" become "1#A,2#B".
 */
package com.hikvision.hikconnect.camera

import rx.functions.Func1

// Joins the "channel#name" entries into one comma-separated string
internal class ChannelNamesJoiner<T, R>(private val names: ArrayList<String>) : Func1<T, R> {

    override fun call(t: T): R {
        val builder = StringBuilder()
        names.indices
            .forEach {  index->
                if (index != 0) {
                    builder.append(",")
                }
                builder.append(names[index])
        }
        return builder.toString() as R
    }
}
