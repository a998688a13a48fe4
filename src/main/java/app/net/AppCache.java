/*
 * Process-wide static state for the ad code: screen size, start flags for each platform, the app
 * ID, the signature string used in MD5 signs, and a five-thread executor. getDeviceId first uses
 * an ID stored in a hidden file on public external storage, then the saved preference, and
 * otherwise makes a new ID. It then writes the file if the file is absent, so later calls find the
 * same ID.
 */
package app.net;

import android.content.Context;
import android.os.Environment;

import ad.reward.AdUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppCache {

    public static int screenWidth, screenHeight;
    public static boolean sigStarted, gdtStarted, bdStarted;
    public static boolean ksStarted, csjStarted;

    public static String appId;
    /**
     * Written by SignatureBuilder. Until then it is null, and string concatenation in the signs
     * adds the text "null".
     */
    public static String signature;
    public static ExecutorService executor = Executors.newFixedThreadPool(5);

    // 设备ID优先从外部存储的.cjdd文件读取，其次从本地偏好读取，都没有时新生成
    public static String getDeviceId(Context context) {
        // A read failure is only printed. id then stays empty, or is null if the file has no
        // lines, and the check below handles both cases.
        boolean canSee = Environment.getExternalStoragePublicDirectory(".cjdd").exists();
        String id = "";
        if (canSee) {
            File file = Environment.getExternalStoragePublicDirectory(".cjdd");
            try (InputStreamReader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
                BufferedReader bufferedReader = new BufferedReader(reader);
                id = bufferedReader.readLine();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A non-blank ID from the file wins. It is copied into prefs and returned early, so
            // the file is not rewritten.
            if (id != null && !id.trim().equals("")) {
                AdUtils.saveToPrefs(context, "random", id);
                return id;
            } else if (!AdUtils.getSavedString(context, "random").equals("")) {
                id = AdUtils.getSavedString(context, "random");
            } else {
                // A new ID is the current time in milliseconds followed by ten random lowercase
                // letters. Math.random()*26+97 stays within 97..122, which is 'a'..'z'.
                id = System.currentTimeMillis() + "";
                for (int i = 0; i < 10; i++) {
                    id += (char) (Math.random() * 26 + 97);
                }
                AdUtils.saveToPrefs(context, "random", id);
            }


        } else {
            if (!AdUtils.getSavedString(context, "random").equals("")) {
                id = AdUtils.getSavedString(context, "random");
            } else {
                id = System.currentTimeMillis() + "";
                for (int i = 0; i < 10; i++) {
                    id += (char) (Math.random() * 26 + 97);
                }
                AdUtils.saveToPrefs(context, "random", id);
            }
        }
        File file = Environment.getExternalStoragePublicDirectory(".cjdd");
        try {
            // The file is written only when it is absent. An existing file with a blank ID keeps
            // its content, and the ID from prefs or the new ID is returned without being stored in
            // it.
            if (!file.exists()) {
                file.createNewFile();
                try (FileOutputStream outputStream = new FileOutputStream(file)) {
                    outputStream.write(id.getBytes());
                    outputStream.flush();
                }
            }
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            Logger.logInfo("saveFile", e1.getLocalizedMessage());

        } catch (IOException e) {
            e.printStackTrace();
            Logger.logInfo("saveFile", e.getLocalizedMessage());
        }
        return id;
    }
    public static String ksAppId = "", csjAppId = "", bdAppSid = "";

    public static String getToken(){
        // Returns a constant. BaseApiClient and postJson send it as the token header.
        return "YOUR_API_TOKEN";
    }
}
