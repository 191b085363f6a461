/*
 * Plain record holding a path's sort criterion, its direction and a title.
 */
package com.zenrivo.easysquare.database.data

data class RecentSortCriteriaData(
    var path: String,
    var criteria: String,
    var asc: Boolean,
    var title: String
)
