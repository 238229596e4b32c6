/*
 * Four named kinds of storage directory, as plain enum constants.
 */
package com.qihoo.audio.text2audio.utils;

public enum StorageDirType {
    DOWNLOAD,
    UPDATE,
    CACHE,
    VOICE
}
