/*
 * Base helpers for database classes that move values between ContentValues and Cursor columns.
 * Strings can be stored encrypted with one cipher shared across the class. The cipher is built
 * lazily from native key bytes derived from the device's Android ID. Encryption and decryption
 * fall back to plain text on failure, so callers always get a value back.
 */
package com.tencent.ysdk.framework.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.tencent.ysdk.core.DataCipher;
import com.tencent.ysdk.core.YsdkNative;
import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.libware.device.DeviceInfo;
import com.tencent.ysdk.libware.util.StringUtils;

public abstract class SecureDbHelper
{
  /**
   * Shared by every subclass and created on first use by getCipher.
   */
  protected static DataCipher cipher;

  protected static String getStringColumn(Cursor cursor, String column)
  {
    return cursor.getString(cursor.getColumnIndex(column));
  }

  protected static void putInt(ContentValues values, String key, int value)
  {
    values.put(key, value);
  }

  protected static void putLong(ContentValues values, String key, long value)
  {
    values.put(key, value);
  }

  /**
   * Null or empty values are stored as an empty string, so the column always gets an entry.
   */
  protected static void putString(ContentValues values, String key, String value)
  {
    if(!StringUtils.isEmpty(value)) {
        values.put(key, value);
    }else {
        values.put(key, "");
    }
  }

  /**
   * On any failure the key is an empty array, which the cipher rejects, so getCipher keeps none
   * and tries again on the next call.
   */
  protected static byte[] getCipherKey()
  {
    String androidId = "";
    try {
        androidId = DeviceInfo.getAndroidId(YsdkManager.getInstance().getAppContext());
    } catch (Exception e2) {
        e2.printStackTrace();
        return new byte[0];
    }
    byte[] keyBytes = new byte[0];
    try {
        keyBytes = YsdkNative.getKeyBytes(androidId);
    } catch (Exception e2) {
        e2.printStackTrace();
    }
    return keyBytes;
  }

  protected static long getLongColumn(Cursor cursor, String column)
  {
    return cursor.getLong(cursor.getColumnIndex(column));
  }

  /**
   * If the constructor throws, cipher stays null and null is returned. The encrypt/decrypt helpers
   * below catch the resulting exception in their own catch blocks.
   */
  protected static DataCipher getCipher()
  {
    try{
      if (cipher == null)
          cipher = new DataCipher(getCipherKey());
    } catch (Exception e1) {
        e1.printStackTrace();
    }
    return cipher;
  }

  /**
   * Stores the plaintext when encryption returns empty or throws, and stores "" for empty input.
   * Bytes use the platform default charset.
   */
  protected static void putEncryptedString(ContentValues values, String key, String value)
  {
    if(!StringUtils.isEmpty(value)) {
        try {
            String encrypted = getCipher().encryptToString(value.getBytes());
            if(!StringUtils.isEmpty(encrypted)) {
                values.put(key, encrypted);
            } else {
                values.put(key, value);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            values.put(key, value);
        }
    } else {
        values.put(key, "");
    }
  }

  /**
   * Returns the stored text unchanged when it is empty, when decryption throws or when it yields
   * null. This lets rows written by the plaintext fallback still be read.
   */
  protected static String getDecryptedString(Cursor cursor, String column)
  {
    byte[] decrypted = null;
    String value = cursor.getString(cursor.getColumnIndex(column));
    if(!StringUtils.isEmpty(value)) {
        try {
            decrypted = getCipher().decryptFromString(value);
            if(decrypted != null) {
                value = new String(decrypted);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
    return value;
  }
}
