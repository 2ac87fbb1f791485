package com.altenor.apps.xuefeng

import android.util.Base64
import java.security.MessageDigest

/** Decodes a title the app server sent encoded (URL-safe Base64 of its UTF-8). */
fun decrypt(s: String?): String? = s?.let { String(Base64.decode(it, Base64.URL_SAFE or Base64.NO_WRAP), Charsets.UTF_8) }

/** Decodes an item id the app server sent encoded, as decrypt does. */
fun decryptID(s: String): String = decrypt(s)!!

/** Lower-case hex MD5 of the string's UTF-8. */
fun String.md5(): String = MessageDigest.getInstance("MD5").digest(toByteArray()).joinToString("") { "%02x".format(it) }
