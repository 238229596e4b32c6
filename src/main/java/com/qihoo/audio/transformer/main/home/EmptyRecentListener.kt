/*
 * Implements RecentActionListener without overrides, so every callback keeps its interface
 * default.
 */
package com.qihoo.audio.transformer.main.home

class EmptyRecentListener : MainRecentAdapter.RecentActionListener
