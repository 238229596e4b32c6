/*
 * Carries one media entry between components as a Parcelable. writeToParcel writes the fourteen
 * properties in declaration order, and CREATOR.createFromParcel reads them back in that same order
 * through the primary constructor. The secondary constructor takes a stored record's arguments in
 * their own order and fills bucketId with 0 and bucketName with an empty string.
 */
package com.qihoo360.crazyidiom.common.media

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

/**
 * One media file found on the device (MediaStore row or scanned file). Dates are in seconds,
 * duration in milliseconds; type is the file's extension; from names where it came from.
 */
data class MediaDetail(
    val id: Long,
    val uri: Uri,
    val name: String,
    val dateAdd: Long,
    val dateModify: Long,
    val size: Long,
    val path: String,
    val bucketId: Long,
    val bucketName: String,
    var duration: Long,
    var type: String,
    var from: String = "",
    val bitRate: Int = 0,
    val mimeType: String = "",
) : Parcelable {

    /** The argument order of callers that build it from a stored record. */
    constructor(
        id: Long, uri: Uri, name: String, duration: Long, size: Long, modifiedTime: Long, path: String,
        addedTime: Long, mimeType: String, bitRate: Int, from: String, extension: String
    ) : this(id, uri, name, addedTime, modifiedTime, size, path, 0, "", duration, extension, from, bitRate, mimeType)

    /**
     * The write order is the parcel's format. A field added, removed or moved here must change at
     * the same position in createFromParcel, or every later value is read into the wrong property.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeParcelable(uri, flags)
        dest.writeString(name)
        dest.writeLong(dateAdd)
        dest.writeLong(dateModify)
        dest.writeLong(size)
        dest.writeString(path)
        dest.writeLong(bucketId)
        dest.writeString(bucketName)
        dest.writeLong(duration)
        dest.writeString(type)
        dest.writeString(from)
        dest.writeInt(bitRate)
        dest.writeString(mimeType)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MediaDetail> {
        /**
         * Each !! throws if a string or the Uri was written as null; the properties are non-null,
         * so a parcel written by writeToParcel reads back without that failure.
         */
        override fun createFromParcel(source: Parcel): MediaDetail = MediaDetail(
            source.readLong(),
            source.readParcelable(Uri::class.java.classLoader)!!,
            source.readString()!!,
            source.readLong(),
            source.readLong(),
            source.readLong(),
            source.readString()!!,
            source.readLong(),
            source.readString()!!,
            source.readLong(),
            source.readString()!!,
            source.readString()!!,
            source.readInt(),
            source.readString()!!,
        )

        override fun newArray(size: Int): Array<MediaDetail?> = arrayOfNulls(size)
    }
}
