package ad.reward.callback;

/**
 * What one reward video tells its host: RewardVideoActivity implements it, and the network
 * listeners, the loader and the supply ad call it.
 */
public interface RewardCallback {
    void onError(String code, String msg);
    void onLoad();
    void onShow();
    void onClick();
    void onReward(String requestId);
    void onComplete();
    void onVideoEnd();
    void onClose();
}
