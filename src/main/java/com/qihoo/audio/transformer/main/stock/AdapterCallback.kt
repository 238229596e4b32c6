/*
 * Listener for MainRecentAdapter item actions that declares no members of its own.
 */
package com.qihoo.audio.transformer.main.stock

import com.qihoo.audio.transformer.main.home.MainRecentAdapter

class AdapterCallback internal constructor() : MainRecentAdapter.ItemActionListener
