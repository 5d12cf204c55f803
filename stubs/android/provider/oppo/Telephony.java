/*
 * Stand-in for the phone's own framework class android.provider.oppo.Telephony, which the SDK
 * lacks: only SIMInfo.getInsertedSIMList, handed on to SubscriptionManager, one SIMInfo for each
 * active subscription.
 */
package android.provider.oppo;

import android.content.Context;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import java.util.ArrayList;
import java.util.List;

public final class Telephony {

    public static class SIMInfo {

        public static List<SIMInfo> getInsertedSIMList(Context context) {
            List<SIMInfo> simList = new ArrayList<SIMInfo>();
            SubscriptionManager manager = context.getSystemService(SubscriptionManager.class);
            List<SubscriptionInfo> subscriptions = manager.getActiveSubscriptionInfoList();
            if (subscriptions != null) {
                for (int i = 0; i < subscriptions.size(); i++) {
                    simList.add(new SIMInfo());
                }
            }
            return simList;
        }
    }
}
