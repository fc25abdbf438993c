/*
 * Offers a privacy and consent entry point whose lifecycle hooks do nothing. Consent checks answer
 * immediately and the denied-permission list is empty, so callers may invoke these methods in any
 * order.
 */
package app.privacy

import android.app.Activity
import android.app.Application
import android.content.Intent

internal class PrivacyManager {

    fun interface ResultCallback {
        fun onResult(result: Int)
    }

    companion object {

        /**
         * Nothing in this class changes this value, so isEnabled reports true.
         */
        private var enabled = true

        fun isEnabled(): Boolean = enabled

        fun attachApplication(application: Application) {
            // No-op
        }

        fun configure(application: Application) {
            // No-op
        }

        fun init(application: Application) {
            // No-op
        }

        fun checkConsent(activity: Activity, callback: ResultCallback) {
            // The callback runs synchronously, before checkConsent returns, and always receives
            // -1.
            callback.onResult(-1)
        }

        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            // No-op
        }

        fun getDeniedPermissions(): List<String> {
            // Callers get an empty read-only list.
            return emptyList()
        }

        fun release() {
            // No-op
        }
    }
}
