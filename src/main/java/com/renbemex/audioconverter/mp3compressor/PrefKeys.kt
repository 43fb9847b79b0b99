/*
 * Singleton that holds mutable values shared across the whole process.
 */
package com.renbemex.audioconverter.mp3compressor

object PrefKeys {
    var minHeight :Int =1364
    var minWidth :Int = 720
    var fileIsSelectedOnce :Boolean = false
}
