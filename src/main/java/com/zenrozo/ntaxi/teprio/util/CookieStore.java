/*
 * Persists one string under a fixed key in a private preferences file and reads it back, returning
 * an empty string when nothing has been saved yet.
 */
package com.zenrozo.ntaxi.teprio.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class CookieStore {

    public static void saveRemoteId(final Context context, final String remoteId) {
        final SharedPreferences preferences = context.getSharedPreferences("cookies", Context.MODE_PRIVATE);
        final SharedPreferences.Editor edit = preferences.edit();
        edit.putString("remote_id", remoteId);
        // commit writes synchronously on the calling thread, so the value is on disk by the time
        // the method returns.
        edit.commit();
    }

    public static String getRemoteId(final Context context) {
        final SharedPreferences preferences = context.getSharedPreferences("cookies", Context.MODE_PRIVATE);
        return preferences.getString("remote_id", "");
    }

}
