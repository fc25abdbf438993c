/*
 * Supplies SDK setup through init and the BaseAdManager that AdManager.getAdManager returns.
 */
package ad.manager;

import android.content.Context;

public interface AdProvider {
    void init(Context context);

    BaseAdManager getManager();
}
