/*
 * Sends ad event reports and reward notices over OkHttp. Four static reporters build GET URLs from
 * the app ID, request ID, ad spot ID, ad type, platform and device ID, then hand them to sendGet,
 * which fires and forgets. sendRewardCallback posts a signed JSON body with the instance's token
 * and logs the reply through RewardReportCallback. postJson posts the caller's data plus the
 * device ID and passes the body or the error to a ResultCallback. Every request is queued
 * asynchronously, and every call builds a new client.
 */
package app.net;

import android.content.Context;

import app.base.BaseApiClient;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class ReportClient extends BaseApiClient {

    /**
     * Each call makes a new client with its own pool, which keeps up to 20 idle connections for 15
     * seconds, and a 5-second connect timeout. The interceptor rebuilds the request unchanged.
     */
    public static OkHttpClient createHttpClient(){
        OkHttpClient client =  new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        request = request.newBuilder().build();
                        return chain.proceed(request);
                    }
                })
                .connectionPool(new ConnectionPool(20, 15, TimeUnit.SECONDS))
                .connectTimeout(5, TimeUnit.SECONDS)
                .build();
        return client;
    }

    /**
     * 请求开始上报
     * @param context 安卓上下文
     * @param adType 广告类型
     * @param plat 广告平台
     * @param requestId 请求ID
     * @param adSpotId 广告位id
     */
    public static void reportRequestStart(Context context, int adType, String plat, String requestId, String adSpotId){

        // Values are appended with no URL encoding, so they must already be valid in a query
        // string.
        StringBuilder sb = new StringBuilder();
        sb.append("https://api.adreport.example/report/request/start?")
                .append("appId=")
                .append(AppCache.appId)
                .append("&requestId=")
                .append(requestId)
                .append("&adSpotId=")
                .append(adSpotId)
                .append("&adType=")
                .append(adType)
                .append("&plat=")
                .append(plat)
                .append("&deviceId=")
                .append(AppCache.getDeviceId(context));

        sendGet(sb.toString());
    }

    /**
     * 请求成功上报
     * @param context 安卓上下文
     * @param adType 广告类型
     * @param plat 广告平台
     * @param requestId 请求ID
     * @param adSpotId 广告位ID
     */
    public static void reportRequestSuccess(Context context, int adType, String plat, String requestId, String adSpotId){
        StringBuilder sb = new StringBuilder();
        sb.append("https://api.adreport.example/report/request/success?")
                .append("appId=")
                .append(AppCache.appId)
                .append("&requestId=")
                .append(requestId)
                .append("&adSpotId=")
                .append(adSpotId)
                .append("&adType=")
                .append(adType)
                .append("&plat=")
                .append(plat)
                .append("&deviceId=")
                .append(AppCache.getDeviceId(context));

        sendGet(sb.toString());
    }

    /**
     * 广告展示上报
     * @param context 安卓上下文
     * @param adType 广告类型
     * @param plat 广告平台
     * @param requestId 请求ID
     * @param adSpotId 广告位ID
     */
    public static void reportShow(Context context, int adType, String plat, String requestId, String adSpotId){

        StringBuilder sb = new StringBuilder();
        sb.append("https://api.adreport.example/report/show?")
                .append("appId=")
                .append(AppCache.appId)
                .append("&requestId=")
                .append(requestId)
                .append("&adSpotId=")
                .append(adSpotId)
                .append("&adType=")
                .append(adType)
                .append("&plat=")
                .append(plat)
                .append("&deviceId=")
                .append(AppCache.getDeviceId(context));

        sendGet(sb.toString());

    }


    /**
     * 广告错误上报
     * @param context 安卓上下文
     * @param adType 广告类型
     * @param plat 广告平台
     * @param requestId 请求ID
     * @param adSpotId 广告位ID
     */
    public static void reportError(Context context, int adType, String plat, String requestId, String adSpotId, Object errorCode){
        StringBuilder sb = new StringBuilder();
        sb.append("https://api.adreport.example/report/error/log?")
                .append("appId=")
                .append(AppCache.appId)
                .append("&requestId=")
                .append(requestId)
                .append("&adSpotId=")
                .append(adSpotId)
                .append("&adType=")
                .append(adType)
                .append("&plat=")
                .append(plat)
                .append("&deviceId=")
                .append(AppCache.getDeviceId(context))
                .append("&errorCode=")
                .append(errorCode.toString());

        sendGet(sb.toString());

    }

    /**
     * 发送激励警点信息
     * @param timestamp 时间戳
     * @param advId 广点通广告id
     * @param userId 订单id
     * @param extend 其他附加
     * @param requestId 请求id
     * @param sign 签名
     */
    public void sendRewardCallback(long timestamp, String advId, String userId, String extend, String requestId, String sign){

        // The token header below is this instance's field, which was set at construction from
        // AppCache.
        OkHttpClient client = createHttpClient();

        Map<String, Object> map = new HashMap<>();
        map.put("adv_id", advId);
        map.put("user_id", userId);
        map.put("request_id", requestId);
        map.put("extend", extend);
        // The timestamp goes in as a JSON number: the same seconds value that was hashed into
        // sign.
        map.put("timestamp", timestamp);
        map.put("sign", sign);

        JSONObject object = new JSONObject(map);

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString());

        Request request = new Request.Builder()
                .url("https://api.adreport.example/reward/callback")
                .post(body)
                .addHeader("token", token)
                .build();
        // enqueue returns at once. RewardReportCallback logs the reply on an OkHttp thread.
        client.newCall(request).enqueue(new RewardReportCallback());

    }

    /**
     * 发送get请求
     * @param url string类型的url地址
     */
    public static void sendGet(String url){

        OkHttpClient client = createHttpClient();

        Request request = new Request.Builder().url(url).get().build();

        // Failures are dropped. On success only the response is closed, to release the connection.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response){
                response.close();
            }
        });
    }

    /**
     * 以JSON格式发送post请求，请求体附带设备ID
     * @param context 安卓上下文
     * @param url string类型的url地址
     * @param data 请求数据
     * @param callback 结果回调
     */
    public static void postJson(Context context, String url, Map<String, Object> data, ResultCallback callback){

        OkHttpClient client = createHttpClient();

        // The caller's map is changed: it gains a deviceId key, and any existing value under that
        // key is replaced.
        data.put("deviceId", AppCache.getDeviceId(context));

        JSONObject object = new JSONObject(data);

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString());

        Request request = new Request.Builder().url(url).post(body).addHeader("token", AppCache.getToken()).build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read fully as a string before the response is closed. The callback
                // runs on an OkHttp background thread.
                callback.onSuccess(response.body().string());
                response.close();
            }
        });

    }
}
