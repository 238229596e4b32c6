package norratra

/**
 * Checks a pinyin reading as the synthesis takes it: lower-case letters (ü written as v)
 * followed by a tone number 1 to 5, e.g. "hang2" or "lv4".
 */
class PinyinChecker {
    companion object {
        private val PINYIN = Regex("[a-z]+[1-5]")

        fun isValid(pinyin: String?): Boolean = pinyin != null && PINYIN.matches(pinyin)
    }
}
