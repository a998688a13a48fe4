package ad.reward.callback;

/**
 * The outcome of the start-up init request, implemented by MyApplication.
 */
public interface InitListener {
    void onSuccess();
    void onFailed(String msg);
}
