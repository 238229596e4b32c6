package norratra

import android.content.ContentResolver
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper

object ContentObserverHelper {
    /** Watches uri and the Uris below it; onChange runs on the main thread. */
    fun register(resolver: ContentResolver, uri: Uri, onChange: () -> Unit): ContentObserver {
        val observer = object : ContentObserver(Handler(Looper.getMainLooper())) {
            override fun onChange(selfChange: Boolean) {
                onChange()
            }
        }
        resolver.registerContentObserver(uri, true, observer)
        return observer
    }
}
