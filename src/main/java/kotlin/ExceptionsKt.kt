/*
 * Holds small top-level helpers for suppressing exceptions, clamping integers and writing JSON
 * with nanojson.
 */
@file:JvmName("ExceptionsKt")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package kotlin

import com.grack.nanojson.JsonWriter
import kotlin.internal.IMPLEMENTATIONS

public infix fun Throwable.addSuppressed(exception: Throwable): Unit {
    // A throwable cannot suppress itself, so passing the same instance is silently ignored.
    if (this !== exception) {
        IMPLEMENTATIONS.addSuppressed(this, exception)
    }
}

public fun clamp(value: Int, min: Int, max: Int): Int {
    // The min check runs first, so when min > max the result is min, e.g. clamp(5, 10, 3) returns
    // 10.
    if (value < min) {
        return min
    }
    if (value > max) {
        return max
    }
    return value
}

/**
 * Serializes [value] to a JSON string.
 */
public fun string(value: Any?): String {
    return JsonWriter.string().value(value).done()
}
