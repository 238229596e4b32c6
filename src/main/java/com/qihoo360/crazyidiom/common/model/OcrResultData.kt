package com.qihoo360.crazyidiom.common.model

/**
 * The text recognised in a picture.
 */
data class OcrResultData(val fullOcrText: String?)
