/*
 * Reads and writes the shared accounts as a Java properties file in the sjyx folder on external
 * storage. userMap returns every key in the file as a plain map, and the map is empty when the
 * file cannot be read. saveUsers rewrites the whole file from a list, so any entry not in that
 * list is dropped.
 */
package com.lorvozo.app;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The account file on external storage that every game with this SDK shares:
 * user0, user1, ... as name:password:uid, newest first.
 */
public class AccountFile {
    /**
     * The path is resolved once, when the object is created.
     */
    private final File file = new File(Environment.getExternalStorageDirectory(), "sjyx/account.properties");

    public boolean isFile() {
        return file.isFile();
    }

    public Map<String, String> userMap() {
        Map<String, String> map = new HashMap<String, String>();
        Properties users = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            users.load(in);
        } catch (IOException e) {
            BuildConfig.Log.e("AccountFile", "read " + file + ": " + e);
        }
        for (String name : users.stringPropertyNames()) {
            map.put(name, users.getProperty(name));
        }
        return map;
    }

    public void saveUsers(List<HashMap<String, String>> accounts) {
        Properties users = new Properties();
        // The list index becomes the key number, so the first entry is written as user0. A null
        // field is written as the text "null".
        for (int i = 0; i < accounts.size(); i++) {
            HashMap<String, String> account = accounts.get(i);
            users.setProperty("user" + i, account.get("account") + ":" + account.get("password") + ":" + account.get("uid"));
        }
        // Creates the sjyx folder if it does not exist. If that fails, the write below raises an
        // IOException, which is only logged.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            users.store(out, null);
        } catch (IOException e) {
            BuildConfig.Log.e("AccountFile", "write " + file + ": " + e);
        }
    }
}
