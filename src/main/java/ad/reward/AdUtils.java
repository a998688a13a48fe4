/*
 * Static helpers shared by the ad code: logging gated by a flag, java.text-style date formats,
 * Gson and argument checks, MD5 hex, a few Uri and size tests, and SharedPreferences access under
 * the file "cj_sp" plus the package name. handleInitResponse carries the main path. It parses the
 * init answer and caches it in those preferences, so InitCallback can replay it when a request
 * fails. It then queues one SdkInitTask per configured ad network on AppCache.executor before
 * telling the listener.
 */
package ad.reward;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.MalformedJsonException;

import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.JsonSyntaxException;

import ad.reward.callback.InitListener;
import ad.init.SdkInitTask;
import app.net.AppCache;
import ad.reward2.RewardAdContext;

import java.io.EOFException;
import java.io.IOException;
import java.security.MessageDigest;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdUtils {
   /**
    * Raw text of the last init response that had code 1 and a data array; only handleInitResponse
    * assigns it.
    */
   public static String lastConfigJson;
   public static RewardAdContext supplyContext;

   /**
    * Logs only while b.d.a.e.b_4 is true, with the tag prefixed by "agentweb-".
    */
   public static void logError(String tag, String message) {
      if (b.d.a.e.b_4) {
         Log.e("agentweb-".concat(tag), message);
      }

   }

   /**
    * Same flag and tag prefix as logError, at info level.
    */
   public static void logInfo(String tag, String message) {
      if (b.d.a.e.b_4) {
         Log.i("agentweb-".concat(tag), message);
      }

   }

   /**
    * Builds a US-locale SimpleDateFormat from style numbers that follow java.text.DateFormat's
    * FULL=0, LONG=1, MEDIUM=2 and SHORT=3. The date and time patterns are joined by one space, and
    * FULL and LONG share the time pattern with the zone. Example: (2, 3) gives "MMM d, yyyy h:mm
    * a". A bad dateStyle fails before timeStyle is looked at.
    */
   public static DateFormat createDateFormat(int dateStyle, int timeStyle) {
      String datePattern;
      String timePattern = "";
      switch (dateStyle) {
         case 0:
            datePattern = "EEEE, MMMM d, yyyy";
            break;
         case 1:
            datePattern = "MMMM d, yyyy";
            break;
         case 2:
            datePattern = "MMM d, yyyy";
            break;
         case 3:
            datePattern = "M/d/yy";
            break;
         default:
            throw new IllegalArgumentException("Unknown DateFormat style: " + dateStyle);
      }

      datePattern = datePattern + " ";
      switch (timeStyle) {
         case 0:
         case 1:
            timePattern = "h:mm:ss a z";
            break;
         case 2:
            timePattern = "h:mm:ss a";
            break;
         case 3:
            timePattern = "h:mm a";
      }

      // The time switch has no default, so only an unmatched timeStyle leaves the pattern empty.
      if (timePattern.length() == 0) {
         throw new IllegalArgumentException("Unknown DateFormat style: " + timeStyle);
      } else {
         return new SimpleDateFormat(datePattern + timePattern, Locale.US);
      }
   }

   /**
    * While b.d.a.e.b_4 is true this throws a RuntimeException carrying the tag, message and cause
    * instead of logging. Otherwise it logs at error level with the stack trace.
    */
   public static void logErrorWithCause(String tag, String message, Throwable cause) {
      if (b.d.a.e.b_4) {
         throw new RuntimeException("agentweb-".concat(tag) + " " + message, cause);
      } else {
         Log.e("agentweb-".concat(tag), message, cause);
      }
   }

   /**
    * Reads the position stored under key + "index" in the same preferences file that
    * RewardAdLoader writes in loop mode. A null context or a missing entry gives 0.
    */
   public static int getSavedIndex(Context context, String key) {
      return context == null ? 0 : context.getSharedPreferences("cj_sp" + context.getPackageName(), Context.MODE_PRIVATE).getInt(key + "index", 0);
   }

   /**
    * Reads exactly one JSON value of any kind from reader. End of input before the first token
    * means an empty document and returns JsonNull, while end of input after it means a cut-off
    * value. Malformed text and bad numbers become JsonSyntaxException, and other I/O errors become
    * JsonIOException.
    */
   public static JsonElement parseJsonElement(JsonReader reader) {
      // Stays true until the first token has been peeked, so an empty document yields JsonNull
      boolean isEmpty = true;

      try {
         reader.peek();
         isEmpty = false;
         return TypeAdapters.JSON_ELEMENT.read(reader);
      } catch (EOFException e) {
         if (!isEmpty) {
            throw new JsonSyntaxException(e);
         } else {
            return JsonNull.INSTANCE;
         }
      } catch (MalformedJsonException e) {
         throw new JsonSyntaxException(e);
      } catch (IOException e) {
         throw new JsonIOException(e);
      } catch (NumberFormatException e) {
         throw new JsonSyntaxException(e);
      }
   }

   /**
    * Maps each of the eight primitive classes and void to its wrapper class. Any other class,
    * wrappers included, comes back unchanged, so repeating the call is harmless. Example:
    * int.class gives Integer.class, and Integer.class gives Integer.class.
    */
   public static <T> Class<T> toBoxedClass(Class<T> type) {
      if (type == int.class) {
         return (Class<T>) Integer.class;
      } else if (type == float.class) {
         return (Class<T>) Float.class;
      } else if (type == byte.class) {
         return (Class<T>) Byte.class;
      } else if (type == double.class) {
         return (Class<T>) Double.class;
      } else if (type == long.class) {
         return (Class<T>) Long.class;
      } else if (type == char.class) {
         return (Class<T>) Character.class;
      } else if (type == boolean.class) {
         return (Class<T>) Boolean.class;
      } else if (type == short.class) {
         return (Class<T>) Short.class;
      } else {
         return type == void.class ? (Class<T>) Void.class : type;
      }
   }

   public static <T> T checkNotNull(T reference) {
      if (reference == null) {
         throw new NullPointerException();
      } else {
         return reference;
      }
   }

   @NonNull
   public static <T> T checkNotNullWithMessage(@Nullable T reference, @NonNull String errorMessage) {
      if (reference == null) {
         throw new NullPointerException(errorMessage);
      } else {
         return reference;
      }
   }

   /**
    * Returns the MD5 digest of the string's bytes, taken in the platform default charset, as 32
    * lowercase hex digits. Null or "" returns "" without hashing.
    */
   public static String md5(String string) {
      if (string != null && !string.equals("")) {
         try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(string.getBytes());
            StringBuffer sb = new StringBuffer();

            for (int i = 0; i < bytes.length; ++i) {
               int value = bytes[i] & 255;
               // The & 255 turns negative bytes into 0..255, so byte -1 gives "ff".
               // Integer.toHexString drops leading zeros, so values under 16 get a padding zero:
               // byte 0x0A gives "0a", not "a".
               if (value < 16) {
                  sb.append("0");
               }

               sb.append(Integer.toHexString(value));
            }

            return sb.toString();
         } catch (Exception e) {
            throw new RuntimeException(e);
         }
      } else {
         return "";
      }
   }

   /**
    * Only code 1 with a data array caches the response and starts network init. Any other code, or
    * unparseable JSON, ends in onFailed.
    */
   public static void handleInitResponse(Application application, String appId, InitListener listener, String response) {
      String message;
      try {
         JSONObject json = new JSONObject(response);
         // optInt gives 0 when code is missing or not a number, so such answers go to onFailed
         // with the message field.
         int code = json.optInt("code");
         if (code == 1) {
            // A missing or non-array data is a parse failure, and such an answer is not cached.
            JSONArray data = json.getJSONArray("data");
            // The cache write comes before any network starts, so an answer whose entries all lack
            // keys is still stored and can later be replayed by InitCallback.
            lastConfigJson = response;
            saveToPrefs(application, "init" + appId, response);

            // Initialise every ad network that came with a key
            for (int i = 0; i < data.length(); ++i) {
               JSONObject item = data.optJSONObject(i);
               String agency = item.optString("advertisingAgency");
               String key = item.optString("key");
               String token = item.optString("token");
               if (key != null && !key.equals("")) {
                  // Only a dash after the first character cuts the name: "gdt-2" becomes "gdt",
                  // while a name that starts with a dash stays whole.
                  if (agency.indexOf("-") > 0) {
                     agency = agency.substring(0, agency.indexOf("-"));
                  }

                  SdkInitTask task = new SdkInitTask(agency, application, key, token);
                  // Each network initialises on the shared executor, so onSuccess can run
                  // before those tasks finish.
                  AppCache.executor.execute(task);
               }
            }

            // Reached even when data is empty.
            listener.onSuccess();
            return;
         }

         // optString yields "" when message is absent.
         message = json.optString("message");
         listener.onFailed(message);
         return;
      } catch (JSONException e) {
         e.printStackTrace();
         // The raw response is appended to the fixed failure text, so the bad input shows up in
         // the listener's message.
         message = "数据解析失败：" + response;
      }

      listener.onFailed(message);
   }

   /**
    * Writes to the same preferences file the getters read. commit writes synchronously on the
    * calling thread, and its result is ignored. A null context makes this a no-op.
    */
   public static void saveToPrefs(Context context, String key, String value) {
      if (context == null) {
         return;
      }
      SharedPreferences.Editor editor = context.getSharedPreferences("cj_sp" + context.getPackageName(), Context.MODE_PRIVATE).edit();
      editor.putString(key, value);
      editor.commit();
   }

   public static void checkArgument(boolean expression) {
      if (!expression) {
         throw new IllegalArgumentException();
      }
   }

   public static void checkArgumentWithMessage(boolean expression, @NonNull String errorMessage) {
      if (!expression) {
         throw new IllegalArgumentException(errorMessage);
      }
   }

   /**
    * True only for content-scheme URIs whose authority is the MediaStore authority; a null uri
    * gives false.
    */
   public static boolean isMediaUri(Uri uri) {
      if (uri != null && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()) &&
              MediaStore.AUTHORITY.equals(uri.getAuthority())) {
         return true;
      } else {
         return false;
      }
   }

   /**
    * Returns "" when the context is null or the key is absent. Callers such as InitCallback treat
    * "" as no cached value.
    */
   public static String getSavedString(Context context, String key) {
      if (context == null) {
         return "";
      }
      SharedPreferences sharedPreferences = context.getSharedPreferences("cj_sp" + context.getPackageName(), Context.MODE_PRIVATE);
      return sharedPreferences.getString(key, "");
   }

   @NonNull
   public static String requireNotEmpty(@Nullable String string) {
      // TextUtils.isEmpty is true for null and for length 0, so a string of spaces passes.
      if (TextUtils.isEmpty(string)) {
         throw new IllegalArgumentException("Must not be null or empty");
      }
      return string;
   }

   /**
    * Integer.MIN_VALUE acts as an unset marker and fails the check. Otherwise only the upper
    * bounds are tested, so negative sizes pass. Example: 512x384 is valid, 513x100 is not.
    */
   public static boolean isValidSize(int width, int height) {
      return width != Integer.MIN_VALUE && height != Integer.MIN_VALUE && width <= 512 && height <= 384;
   }

   /**
    * Matches only a whole path segment equal to "video", so "/external/video/media" matches and
    * "/videos" does not. Unlike isMediaUri, uri must not be null.
    */
   public static boolean isVideoPath(Uri uri) {
      return uri.getPathSegments().contains("video");
   }
}
