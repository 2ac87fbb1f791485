/*
 * Plain holder with two nullable fields, both null until set.
 */
package com.altenor.apps.model

/** The video a push notification names. */
class NotifyBean {
    var id: String? = null
    var title: String? = null
}
