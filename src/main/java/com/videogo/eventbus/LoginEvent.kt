package com.videogo.eventbus

/**
 * Posted after a login. type tells which screen asked for it (0 the normal login); errorCode is 0 on success.
 * a and c carry errorCode and type under the names some subscribers read.
 */
class LoginEvent @JvmOverloads constructor(@JvmField val type: Int = 0, @JvmField val errorCode: Int = 0) {
    @JvmField val a: Int = errorCode
    @JvmField val c: Int = type

    constructor(type: Byte) : this(type.toInt())
}
