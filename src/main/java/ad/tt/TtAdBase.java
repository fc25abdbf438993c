package ad.tt;

import android.content.Context;

import com.jalladex.adshell.model.AdBean;

import ad.loader.AdSourceLoader;

/**
 * Base of the TT loaders that load and show in one call: the chain's load runs loadAndShow, and
 * destroy runs release before the base cleanup.
 */
public abstract class TtAdBase extends AdSourceLoader {

    public TtAdBase(AdBean.AdSource source) {
        super(source);
    }

    public abstract void loadAndShow(Context context);

    public abstract void release();

    @Override
    public void loadSdkAd(Context context) {
        loadAndShow(context);
    }

    public void onReward(boolean rewarded) {
        if (listener != null) {
            listener.onRewardVerify(rewarded);
        }
    }

    @Override
    public void destroy() {
        release();
        super.destroy();
    }
}
