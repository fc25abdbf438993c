/*
 * Sets VideoActivity.filePath from the launching intent's extras under "filePath". The field keeps
 * its current value when there are no extras.
 */
package com.fennovel.xsbrowser.browser.video;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class VideoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VideoActivity substitute = (VideoActivity)target;
    // The default given to getString is the current value, so extras that lack "filePath" also
    // leave the field unchanged.
    substitute.filePath = substitute.getIntent().getExtras() == null ? substitute.filePath : substitute.getIntent().getExtras().getString("filePath", substitute.filePath);
  }
}
