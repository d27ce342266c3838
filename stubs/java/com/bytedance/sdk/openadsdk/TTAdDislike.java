// Stand-in for the Pangle (bytedance openadsdk) TTAdDislike: the "not interested" menu of an ad.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onCancel();

        void onRefuse();

        void onSelected(int position, String value);

        void onShow();
    }
}
