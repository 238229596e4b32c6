package norratra

/** The same record as AudioModel under the name some callers use. */
typealias AudioItem = AudioModel
