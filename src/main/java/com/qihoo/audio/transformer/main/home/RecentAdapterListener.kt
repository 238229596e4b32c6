/*
 * Declares a concrete ItemActionListener that adds no behavior of its own.
 */
package com.qihoo.audio.transformer.main.home

/**
 * Compiles only if every ItemActionListener member already has a default body.
 */
class RecentAdapterListener : MainRecentAdapter.ItemActionListener
