/*
 * Plain holder filled from a feed's page info; every field but randomTake may be null.
 */
package com.altenor.apps.model

/**
 * A row feed's page info. resultsPerPage doubles as the update mode: below 0 the update dialog has no
 * Cancel, -2 is a dated version, -3 suggests a related app.
 */
class PageInfoBean {
    var randomTake: Int = 0
    var newMarketUrl: String? = null
    var recAppIds: String? = null
    var versionCode: Int? = null
    var resultsPerPage: Int? = null
}
