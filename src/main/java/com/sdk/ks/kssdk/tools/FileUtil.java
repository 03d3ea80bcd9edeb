/*
 * Reads and writes small files on external storage and builds paths for downloaded APKs, icons and
 * avatars. Strings are AES-encrypted by writeString and decrypted by readString; saveInitData,
 * getInitData and the utma pair use them with fixed names under INFO_DIR. The path helpers share
 * mRootDir, which initDirector creates lazily and which stays null while storage is not mounted.
 * Almost every operation checks that storage is mounted first. Exceptions are caught and turned
 * into null, false or an empty result instead of being thrown.
 */
package com.sdk.ks.kssdk.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import cn.kkk.sdk.util.AesUtil;
import cn.kkk.sdk.util.StrUtil;

import com.sdk.ks.kssdk.os.entry.Game;
import com.sdk.ks.kssdk.os.entry.UserInfo;
import com.sdk.ks.kssdk.os.util.UserFileUtil;
import com.sdk.ks.sdktools.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

public class FileUtil {
    public static final String TAG = "FileUtil";
    public static final String DOWNLOAD_DIR = "qianxi";
    public static final String CACHE_DIR = "cache";
    /**
     * Starts and ends with a slash so it can be joined straight onto the storage directory and a
     * file name, e.g. storage + INFO_DIR + "INIT.DAT".
     */
    public static final String INFO_DIR = "/Android/data/"+DOWNLOAD_DIR+"/";
    public static final String KKK_UTMA_INF = "UTMA.DAT";
    /**
     * 账号信息文件-----新文件,SD卡里
     */
    public static final String KKK_USERINF_NEW = "USER.DAT";
    private static final String KKK_INIT_DATA = "INIT.DAT";
    /**
     * Stays null until initDirector succeeds, so the path helpers retry creation on each call
     * while storage is unavailable.
     */
    private static File mRootDir = null;

    public FileUtil() {
    }

    /* 检查SDCard是否可用
     * @return true：有效；false：失败。
     */
    private static boolean sdcardAvailable() {
        // An exception while querying the storage state counts as unavailable.
        try {
            // 判断SD卡是否已挂载
            String storage = Environment.getExternalStorageState();
            if (storage.equals(Environment.MEDIA_MOUNTED)) {
                return true;
            } else {
                Logger.d("SDCard无法正常使用...", TAG);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 初始化文件对象，创建所在目录及文件
     *
     * @param fileName 文件路径
     * @return 始终返回false
     */
    private static boolean init(String fileName) {
        try {
            Logger.d("fileName =" + fileName, TAG);
            //获取文件的路径，即目录
            String dirName = fileName.substring(0, fileName.lastIndexOf("/") + 1);
            File file = new File(dirName);
            //若不存在，创建
            if (!file.exists() || !file.isDirectory()) {
                // The mkdirs result is ignored; if it fails, createNewFile throws and the
                // exception is caught below.
                file.mkdirs();
            }
            file = new File(fileName);
            if (!file.exists()) {
                if (file.isFile() == false) {
                    file.createNewFile();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 验证文件是否存在
     *
     * @param fileName
     */
    public boolean exists(String fileName) {
        try {
            File file = new File(fileName);

            // A directory at that path gives false.
            return file.exists() && file.isFile();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 修改文件名称
     *
     * @param fileName 文件路径
     * @return null：失败；newPath：新的文件路径。
     */
    public String rename(String fileName) {
        try {
            //如果文件不存在或者不是文件，就返回null
            File file = new File(fileName);
            if (file.exists() && file.isFile()) {
                //修改文件名称.
                Logger.d("修改前文件名称是：" + file.getName(), TAG);
                //创建newPath目录.
                String newPath = fileName.replace("_temp", "");
                Logger.d("newPath=" + newPath, TAG);
                //将老的文件改名为新的
                File newFile = new File(newPath);
                Logger.d("修改后文件名称是：" + newFile.getName(), TAG);
                // A failed rename falls through and returns null.
                if (file.renameTo(newFile)) {
                    //成功返回新创建文件的路径
                    Logger.d("修改成功!", TAG);
                    return newFile.getPath();
                } else {
                    Logger.d("修改失败!", TAG);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void installPackage(Context context, File apkfile) {
        Logger.d("安装包 ---> " + apkfile);
        if (context == null || apkfile == null) {
            return;
        }
        Intent it = new Intent(Intent.ACTION_VIEW);
        it.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
        // NEW_TASK lets a non-activity context start the installer.
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    /**
     * 判断SDCard是否挂载
     *
     * @return
     */
    public static boolean isMounted() {
        String status = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(status)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断apk文件是否存在
     *
     * @param file File
     * @return
     */
    public static boolean isApkFileexists(File file) {
        if (file == null) {
            return false;
        }
        // Only the name suffix is checked, and case matters, so ".APK" fails.
        if (file.exists() && file.isFile() && file.getName().endsWith(".apk")) {
            return true;
        }
        return false;
    }

    /**
     * 获取下载apk存放的路径
     *
     * @param url String
     * @return File
     */
    public static File getSavedApkFile(Game game, String url) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        if (mRootDir == null) {
            initDirector();
            if (mRootDir == null) {
                return null;
            }
        }
        if (game == null || url == null || url.equals("")) {
            return null;
        }
        File apkDir = new File(mRootDir, game.name);
        // Accepts an existing non-file entry or a directory just created; anything else returns
        // null.
        if ((apkDir.exists() && !apkDir.isFile()) || apkDir.mkdir()) {
            // The last URL segment names the file; for "a/b/game.v2.apk", game id 7 and name
            // "Foo", the result is "game.v2_7_Foo__.apk".
            String[] split = url.split("/");
            if (split == null || split.length == 0) {
                return null;
            }
            Logger.d("url = " + url, TAG);
            Logger.d("split = " + split, TAG);
            String fileName = split[split.length - 1];
            // Only the last extension is stripped.
            if (fileName.lastIndexOf(".") >= 0) {
                fileName = fileName.substring(0, fileName.lastIndexOf("."));
            }
            fileName = fileName + "_" + game.id + "_" + game.name + "__" + ".apk";
            // Only the path is built; the file is not created.
            File file = new File(apkDir, fileName + "");
            return file;
        } else {
            Logger.d("创建apk目录失败------------" + game.name + "|");
            return null;
        }
    }

    /**
     * 初始化根目录及缓存目录
     */
    public static void initDirector() {
        Logger.d("init director");
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Logger.d("sdcard not mounted---------------");
            Log.d("devlog", "sdcard not mounted -----------");
            return;
        }
        // The root lies straight under external storage, not under INFO_DIR, with the cache
        // directory inside it.
        mRootDir = new File(Environment.getExternalStorageDirectory(), DOWNLOAD_DIR);
        if ((mRootDir.exists() && !mRootDir.isFile()) || mRootDir.mkdir()) {
            File cacheDir = new File(mRootDir, CACHE_DIR);

            // Success needs no action; only failure is logged.
            if ((cacheDir.exists() && !cacheDir.isFile()) || cacheDir.mkdir()) {
            } else {
                Logger.d("创建cache目录失败");
            }
        } else {
            Logger.d("创建southpeak目录失败");
        }
    }

    /**
     * 存放图标路径
     *
     * @param id  int
     * @param url String
     * @return File
     */
    public static File getIconSavedFile(int id, String url) {
        if (!isMounted() || url == null) {
            return null;
        }
        if (mRootDir == null) {
            initDirector();
            if (mRootDir == null) {
                return null;
            }
        }
        // Icons go to a cache directory under INFO_DIR, not under mRootDir, and this directory is
        // not created here; mRootDir only gates the call.
        File cacheDir = new File(Environment.getExternalStorageDirectory()+INFO_DIR, CACHE_DIR);
        // For id 5 and a URL ending in "/icon.png" the name is "_5_icon.png".
        String fileNames = "_" + id + "_" + url.substring(url.lastIndexOf("/") + 1);
        File file = new File(cacheDir, fileNames);
        return file;
    }

    /**
     * 获取用户头像的路径
     *
     * @param iconUrl String
     * @return String
     */
    public static String getAccountPhotoPath(String iconUrl) {
        if (!isMounted() || iconUrl == null) {
            return null;
        }
        if (mRootDir == null) {
            initDirector();
            if (mRootDir == null) {
                return null;
            }
        }
        // Avatars, unlike icons, go to the cache directory under mRootDir.
        String path = mRootDir + "/cache/" + iconUrl.substring(iconUrl.lastIndexOf("/") + 1);
        return path;
    }

    /**
     * 获取用户文件名
     *
     * @param paths 文件路径
     * @return
     */
    public static String getFileName(String paths) {
        if (StrUtil.isNullOrEmpty(paths)) {
            return "";
        }
        // A path with no separator comes back whole.
        return paths.substring(paths.lastIndexOf(File.separator) + 1);
    }

    /**
     * 写入字符串到指定位置
     *
     * @param content  写入的字符内容
     * @param fileName 文件路径
     * @return false：失败；true：成功。
     */
    public static boolean writeString(String content, String fileName) {
        if (sdcardAvailable()) {
            // Creates the parent directories and an empty file before writing.
            init(fileName);
            File file = null;
            FileWriter outputStream = null;
            try {
                // The content is encrypted first, and FileWriter with false replaces any old
                // content.
                String enc = new AesUtil().getEncString(content);
                file = new File(fileName);
                outputStream = new FileWriter(file, false);
                outputStream.write(enc);
                outputStream.flush();
                outputStream.close();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 读取文件
     *
     * @param fileName 文件路径及名称
     * @return 错误则返回null
     */
    public static String readString(String fileName) {
        // Stays null when storage is unmounted or reading throws; an empty file gives "".
        String body = null;
        if (sdcardAvailable()) {
            // A missing file is created empty here, so reading it yields "" rather than an error.
            init(fileName);
            BufferedReader inputBuffer = null;
            try {
                File file = new File(fileName);
                inputBuffer = new BufferedReader(new FileReader(file));
                StringBuffer strb = new StringBuffer();
                String str;
                // readLine drops line breaks, so the lines are joined before decryption.
                while ((str = inputBuffer.readLine()) != null) {
                    strb.append(str);
                }
                body = strb.toString();
                // Empty content skips decryption and is returned as "".
                if (body != null && !body.equals("")) {
                    body = new AesUtil().getDesString(body);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (inputBuffer != null) {
                    try {
                        inputBuffer.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return body;
    }

    public static void saveInitData(Context context, String data) {
        if (sdcardAvailable()) {
            // The init response is kept encrypted as INIT.DAT under INFO_DIR.
            String diskPath = Environment.getExternalStorageDirectory() + INFO_DIR + KKK_INIT_DATA;
            if (!writeString(data, diskPath)) {
                Logger.d("init save data faile");
            }
        } else {
            Logger.d("init save data faile no sd");
        }
    }

    public static String getInitData(Context context) {
        // Returns "" when storage is unmounted or the file is absent, and null when reading fails.
        String r = "";
        if (sdcardAvailable()) {
            String diskPath = Environment.getExternalStorageDirectory() + INFO_DIR + KKK_INIT_DATA;
            File file = new File(diskPath);
            if (file.exists() && file.isFile()) {
                r = readString(diskPath);
            }
        } else {
            Logger.d("init save data faile no sd");
        }
        return r;
    }

    /**
     * 获取配置的账号文件
     *
     * @param context
     * @return 错误则返回null
     */
    public static UserInfo getUserInfo(Context context) {

        UserInfo ui = null;
        // The per-package properties file is checked first.
        String KKK_USERINF = Environment.getExternalStorageDirectory() + File.separator + context.getPackageName() + File.separator + "qianxi_user_info.properties";

        //----------判断sD卡是否存在------------------
        if (sdcardAvailable()) {

            File file = new File(KKK_USERINF);

            if (file.exists()) {

                //SD卡上有配置的用户参数
                ui = UserFileUtil.getInstance(KKK_USERINF).getUser(context);
            } else {
                //---新的版本公共用户数据-----------
                Logger.d("新版公共用户数据");
                // USER.DAT under INFO_DIR is used only when the per-package file is absent.
                String userInfPath = Environment.getExternalStorageDirectory() + INFO_DIR + KKK_USERINF_NEW;
                file = new File(userInfPath);
                if (file.exists()) {//SD卡目录存账号文件
                    ui = UserFileUtil.getInstance(userInfPath).getUserNew(context);
                }
            }
        }
        // Null when storage is unmounted or neither file exists.
        return ui;
    }


    /**
     * 读取保存的utma唯一码
     *
     * @param context
     * @return
     */
    public static String getUtmaInfo(Context context) {
        if (sdcardAvailable()) {
            String diskPath = Environment.getExternalStorageDirectory() + INFO_DIR + KKK_UTMA_INF;
            // Returns null when the file does not exist.
            if (new File(diskPath).exists()) {
                return readString(diskPath);
            }
        }
        return null;
    }

    /**
     * 保存utma唯一码
     *
     * @param context
     */
    public static void saveUtmaInfo(Context context, String cookie) {
        try {
            if (sdcardAvailable()) {
                String diskPath = Environment.getExternalStorageDirectory() + INFO_DIR + KKK_UTMA_INF;
                File f = new File(Environment
                        .getExternalStorageDirectory() + INFO_DIR);
                // Makes the INFO_DIR directory before writing.
                if (!f.exists()) {
                    f.mkdirs();
                }
                // The result of writeString is not checked, and any exception is dropped by the
                // empty catch.
                writeString(cookie, diskPath);
            }
        } catch (Exception e) {

        }
    }

}
