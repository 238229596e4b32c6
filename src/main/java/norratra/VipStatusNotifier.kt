package norratra

/**
 * Told when a purchase or a sign-in may have changed the membership; reads it again from the
 * membership server. The new state reaches observers through VipManager.vipLiveData.
 */
object VipStatusNotifier {
    fun notifyVipChanged() {
        VipManager.syncVipStatus()
    }
}
