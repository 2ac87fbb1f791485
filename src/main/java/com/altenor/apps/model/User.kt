/*
 * Plain request body; every field starts as the empty string and is never null.
 */
package com.altenor.apps.model

/** A register ("reg") or "login" request; password is the MD5 hex of the typed one. */
class User {
    var action: String = ""
    var name: String = ""
    var email: String = ""
    var password: String = ""
}
