package com.sdk.ks.kssdk.os.util;

import android.content.Context;
import android.text.TextUtils;

import com.sdk.ks.kssdk.os.entry.UserInfo;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Properties;

/**
 * An account file on external storage: name, password and phone as properties, encrypted
 * (FileUtil.writeString).
 */
public class UserFileUtil {

    private final String path;

    private UserFileUtil(String path) {
        this.path = path;
    }

    public static UserFileUtil getInstance(String path) {
        return new UserFileUtil(path);
    }

    /**
     * The account in the file, or null.
     */
    public UserInfo getUser(Context context) {
        String content = FileUtil.readString(path);
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        Properties properties = new Properties();
        try {
            properties.load(new StringReader(content));
        } catch (IOException e) {
            return null;
        }
        if (properties.getProperty("name") == null) {
            return null;
        }
        UserInfo userInfo = new UserInfo(properties.getProperty("name"), properties.getProperty("password"));
        userInfo.setPhone(properties.getProperty("phone"));
        return userInfo;
    }

    /**
     * USER.DAT, which every app of the account SDK on the device shares, keeps the same form.
     */
    public UserInfo getUserNew(Context context) {
        return getUser(context);
    }

    public void saveUser(UserInfo userInfo, Context context) {
        Properties properties = new Properties();
        properties.setProperty("name", userInfo.getUserName());
        properties.setProperty("password", userInfo.getUserPassword());
        properties.setProperty("phone", userInfo.getPhone() == null ? "" : userInfo.getPhone());
        StringWriter writer = new StringWriter();
        try {
            properties.store(writer, null);
        } catch (IOException e) {
            return;
        }
        FileUtil.writeString(writer.toString(), path);
    }
}
