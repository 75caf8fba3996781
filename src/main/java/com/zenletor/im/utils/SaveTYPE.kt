/*
 * Enum of three saved media kinds: voice, video and file.
 */
package com.zenletor.im.utils

enum class SaveTYPE {
    VOICE, VIDEO, FILE,
}
