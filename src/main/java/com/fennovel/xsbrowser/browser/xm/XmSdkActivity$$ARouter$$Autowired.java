/*
 * Copies the Intent extras url, adUseType, intersTitial, rewardVideo and interactId into the
 * matching fields of an XmSdkActivity when ARouter runs injection on it.
 */
package com.fennovel.xsbrowser.browser.xm;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class XmSdkActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be an XmSdkActivity; any other object makes this cast throw
    // ClassCastException.
    XmSdkActivity substitute = (XmSdkActivity)target;
    // A field keeps its current value when the Intent has no extras or lacks the key, because both
    // the null check and getString's default return that value.
    substitute.pageUrl = substitute.getIntent().getExtras() == null ? substitute.pageUrl : substitute.getIntent().getExtras().getString("url", substitute.pageUrl);
    substitute.adUseType = substitute.getIntent().getExtras() == null ? substitute.adUseType : substitute.getIntent().getExtras().getString("adUseType", substitute.adUseType);
    substitute.interstitialTitle = substitute.getIntent().getExtras() == null ? substitute.interstitialTitle : substitute.getIntent().getExtras().getString("intersTitial", substitute.interstitialTitle);
    substitute.rewardVideoTitle = substitute.getIntent().getExtras() == null ? substitute.rewardVideoTitle : substitute.getIntent().getExtras().getString("rewardVideo", substitute.rewardVideoTitle);
    substitute.interactId = substitute.getIntent().getExtras() == null ? substitute.interactId : substitute.getIntent().getExtras().getString("interactId", substitute.interactId);
  }
}
