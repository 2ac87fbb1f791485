package com.altenor.apps.apis

/** One category row of a tab: columns (1 or 2), cell type (a Common.cellShape* value), title, path. */
class MovieConfig(
    var columns: Int = 1,
    var type: String = "",
    var title: String = "",
    var path: String = ""
)
