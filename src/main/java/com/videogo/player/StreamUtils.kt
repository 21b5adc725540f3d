/*
 * Declares a class with only an empty companion object and no members.
 */
package com.videogo.player

class StreamUtils {
    companion object
}
