/*
 * A thin wrapper over private SharedPreferences that reads strings with "" as the default. Each
 * saved account takes three parallel keys per slot. getContentList stops at the first missing
 * account_N, so the slots must stay numbered from 1 with no gap. saveAccount keeps that rule by
 * rewriting the slots in order.
 */
package com.lorvozo.app;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * SharedPreferences of the SDK. The saved accounts live in "account_file_name" as
 * account_N/password_N/uid_N, newest at N = 1.
 */
public class Preferences {
    public static final String ACCOUNT_FILE = "account_file_name";
    private Context context;

    public Preferences(Context context) {
        this.context = context;
    }

    public String getPreferenceData(String file, String key) {
        // Both a missing key and a missing file come back as "", never null.
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }

    public void savePreferenceData(String file, String key, String value) {
        // apply writes in the background, unlike the commit in saveAccount, which writes before
        // returning.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public String getContentPW(String key) {
        return getPreferenceData(ACCOUNT_FILE, key);
    }

    public boolean hasSavedAccount() {
        // Checking slot 1 is enough, because saveAccount always fills slot 1 first.
        return !getPreferenceData(ACCOUNT_FILE, "account_1").isEmpty();
    }

    public List<HashMap<String, String>> getContentList() {
        SharedPreferences sp = context.getSharedPreferences(ACCOUNT_FILE, Context.MODE_PRIVATE);
        List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        // Reading stops at the first slot with no account key; for example, slots 1, 2 and 4 give
        // a list of two.
        for (int i = 1; sp.contains("account_" + i); i++) {
            HashMap<String, String> account = new HashMap<String, String>();
            account.put("account", sp.getString("account_" + i, ""));
            account.put("password", sp.getString("password_" + i, ""));
            account.put("uid", sp.getString("uid_" + i, ""));
            list.add(account);
        }
        return list;
    }

    /** Puts the account first; an older entry of the same name goes. */
    public void saveAccount(String account, String password, String uid) {
        List<HashMap<String, String>> list = getContentList();
        SharedPreferences.Editor editor = context.getSharedPreferences(ACCOUNT_FILE, Context.MODE_PRIVATE).edit();
        // The new account is always written to slot 1. The old entries then shift down from slot
        // 2, skipping any entry with the same name.
        editor.putString("account_1", account).putString("password_1", password).putString("uid_1", uid);
        int n = 2;
        for (HashMap<String, String> old : list) {
            if (!old.get("account").equals(account)) {
                editor.putString("account_" + n, old.get("account"))
                        .putString("password_" + n, old.get("password"))
                        .putString("uid_" + n, old.get("uid"));
                n++;
            }
        }
        // Example: saved accounts A, B, C, then saving B gives B, A, C, and n ends at 4. Removing
        // slot n ends the list just after the last slot written, so getContentList stops there
        // even if older slots remain beyond it.
        editor.remove("account_" + n).remove("password_" + n).remove("uid_" + n).commit();
    }
}
