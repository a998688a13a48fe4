/*
 * Serves a reward ad from the "sup" source with no network load. It stores the context in
 * AdUtils.supplyContext and points currentUrl at the default URL. It then reports request success
 * and signals the tracker and the callback, in the same order as a real load.
 */
package app.reward.supplier;

import ad.reward.AdUtils;
import ad.reward2.RewardAdContext;
import app.net.ReportClient;

public class SupplierRewardHandler {

    public String currentUrl;
    public String defaultUrl = "https://xj.gdt.qq.com/xjviewer/nemo/3631095/1107805332/000116083939323231323939?qz_gdt=es6siieyx6gsc01&click_ext=eyJhdWlkIjoiMjIxNjMxODgiLCJsb25nX3Bvc19pZCI6IjIwOTA4NDUyNDI5MzE0MjEiLCJtYW51ZmFjdHVyZXJfZG93bmxvYWQiOnsiZW5hYmxlIjoxfSwibWVkaXVtX2lkIjoiMTA5MzY4NTI1MTM2MSIsInNjZW5jZXNfdHlwZSI6MSwid2l0aG91dEluc3RhbGxTdWNjZXNzIjoxfQ%3D%3D&gdt_ad_id=4972820976&aidx=726652417&ad_id=4972821010&gdt_product_id=1107805332&gdt_subordinate_product_id=0%3B000116083939323231323939&packageName=com.kuaishou.nebula&versionCode=2206&gdt_media_id=1093685251361&siteset=15&xj_ui=1_944b7d1259eddb40_ebfc&no_yyb=1&clklpp=__CLICK_LPP__&land_page_source=2";

    public void handleReward(final RewardAdContext context) {
        AdUtils.supplyContext = context;
        currentUrl = defaultUrl;
        // The order ID fills the request-ID slot, and the position ID fills the ad-spot slot.
        ReportClient.reportRequestSuccess(context.activity, 5, "sup", context.orderId, context.posId);
        context.tracker.onGet("sup");
        context.callback.onLoad();
    }

}
