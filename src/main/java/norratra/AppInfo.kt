/*
 * Reads the installed app's version name from the package manager, or an empty string when it has
 * none.
 */
package norratra

/**
 * Facts about the installed app.
 */
object AppInfo {
    @JvmStatic
    fun getVersionName(): String {
        val context = AppContextProvider.getContext()
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }
}
