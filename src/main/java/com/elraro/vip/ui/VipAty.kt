/*
 * Hosts a single VipPayFragment in vip_fragment_container and passes back presses to it. onCreate
 * inflates the layout and installs the fragment. Back never finishes the activity directly; that
 * is left to the fragment's doBack.
 */
package com.elraro.vip.ui

import android.os.Bundle

import norratra.ResIds
import norratra.ResLayouts
import norratra.Router

import com.qihoo360.crazyidiom.base.activity.BaseActivity
import com.qihoo360.crazyidiom.common.interfaces.IVipService

class VipAty : BaseActivity() {
    private val serviceLazy = lazy { Router.getInstance().build("/vip/VipServiceImpl").navigation() as IVipService }

    private fun showPayFragment() {
        val mainContainer = ResIds.vip_fragment_container
        // A fragment already in the container, such as one restored after recreation, is reused
        // instead of creating a second one.
        val fragment = supportFragmentManager.findFragmentById(mainContainer) ?: VipPayFragment()
        supportFragmentManager.beginTransaction()
                .replace(mainContainer, fragment)
                .commitAllowingStateLoss()
    }

    override fun onBackPressed() {
        val mainContainer = ResIds.vip_fragment_container
        val fragment = supportFragmentManager.findFragmentById(mainContainer)
        // With no fragment present, back does nothing. Otherwise the fragment is assumed to be a
        // VipPayFragment.
        if (fragment != null) {
            (fragment as VipPayFragment).doBack()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ResLayouts.vip_activity)
        showPayFragment()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
