/*
 * Holds one ad SDK manager, created when the class loads, which get() hands to every caller.
 */
package app.common.ad;

import com.bytedance.sdk.openadsdk.TTAdManager;

// 广告管理器的唯一实例
public class AdManagerHolder {
    public static final TTAdManager manager = new TTAdManager();

    public static TTAdManager get() {
        return manager;
    }
}
