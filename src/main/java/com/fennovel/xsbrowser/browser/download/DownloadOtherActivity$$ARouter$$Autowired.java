/*
 * Fills DownloadOtherActivity.downloadType from the launching intent's "downloadType" int extra.
 * When the extra is absent, the field keeps its current value.
 */
package com.fennovel.xsbrowser.browser.download;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DownloadOtherActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DownloadOtherActivity substitute = (DownloadOtherActivity)target;
    substitute.downloadType = substitute.getIntent().getIntExtra("downloadType", substitute.downloadType);
  }
}
