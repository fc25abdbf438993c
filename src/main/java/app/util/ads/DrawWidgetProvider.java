package app.util.ads;

import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPWidget;

/**
 * Makes the short-video (draw) feed widget through the DP SDK's factory.
 */
public class DrawWidgetProvider {
    public static final DrawWidgetProvider provider = new DrawWidgetProvider();

    public IDPWidget createWidget(DPWidgetDrawParams params) {
        return DPSdk.factory().createDraw(params);
    }
}
