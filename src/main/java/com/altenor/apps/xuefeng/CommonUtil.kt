package com.altenor.apps.xuefeng

import java.io.File

object CommonUtil {
    /** Deletes a file, or a folder with all it holds. */
    fun deleteFile(path: String) {
        File(path).deleteRecursively()
    }
}
