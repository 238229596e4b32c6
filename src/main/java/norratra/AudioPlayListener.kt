package norratra

/** The player's listener under the name these callers use. */
interface AudioPlayListener : PlayerListener
