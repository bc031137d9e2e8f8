package com.calrilia.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.calrilia.base.GameBaseApplication;

import java.io.File;
import java.util.List;

public class ApkUtils {

    /**
     * Scans every installed package and compares names exactly; pkgName must be non-null whenever
     * any package is listed, because equals is called on it.
     */
    public static boolean IsAppInstalled(String pkgName) {
        PackageManager pManager = GameBaseApplication.Instance.getPackageManager();
        List<PackageInfo> installedList = pManager.getInstalledPackages(0);
        if (installedList != null) {
            for (int i = 0; i < installedList.size(); i++) {
                if (pkgName.equals(installedList.get(i).packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 安装app
     *
     * @param realPath 安装包路径
     */
    public static void InstallApk(String realPath) {
        // Uses the activity held in GlobalUtils.Activity, which must be set, and posts the work to
        // its UI thread, so the installer starts after this method has returned.
        Activity currentActivity = GlobalUtils.Activity;
        currentActivity.runOnUiThread(() -> {
            Context context = currentActivity.getApplicationContext();
            Intent install = new Intent(Intent.ACTION_VIEW);
            // 由于没有在Activity环境下启动Activity,设置下面的标签

            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            File file = new File(realPath);
            Log.i("Unity", "安装路径==" + realPath);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String authority = getAppPackageName(currentActivity) + ".fileprovider";
                Log.i("Unity", "authority: " + authority);
                //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致   参数3  共享的文件
                Uri apkUri = FileProvider.getUriForFile(context, authority, file);
                //添加这一句表示对目标应用临时授权该Uri所代表的文件
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The APK MIME type makes the system route this intent to the package installer.
                install.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                install.setDataAndType(Uri.fromFile(file),
                        "application/vnd.android.package-archive");
            }
            // This runs on the UI thread, so an exception here, such as FileProvider rejecting a
            // path outside its configured roots, does not reach the caller of InstallApk.
            context.startActivity(install);
        });
    }

    public static String getAppPackageName(Activity activity) {
        return activity.getApplicationInfo().packageName;
    }

    /**
     * 获取uri的真实路径
     *
     * @param uri
     */
    public static String getRealFilePath(final Uri uri) {
        try {
            final String scheme = uri.getScheme();
            String data = null;

            if (ContentResolver.SCHEME_FILE.equals(scheme))
                data = uri.getPath();
            else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                String[] proj = {MediaStore.Images.Media.DATA};
                // 好像是Android多媒体数据库的封装接口
                Cursor cursor = GameBaseApplication.Instance.getContentResolver().query(uri, proj, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        // getColumnIndex returns -1 when the provider lacks the column, which is
                        // why idx is checked before reading.
                        int idx = cursor.getColumnIndex(proj[0]);
                        if (idx > -1)
                            data = cursor.getString(idx);
                    }
                    cursor.close();
                }
            }

            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Uses the same version split as InstallApk but grants no permission, so a caller handing the
     * content URI to another app must add FLAG_GRANT_READ_URI_PERMISSION itself.
     */
    public static Uri pathToUri(Context ctx, String outFilePath) {
        Uri pictureUri;
        File outputFile = new File(outFilePath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            pictureUri = FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".fileprovider", outputFile);
        } else {
            pictureUri = Uri.fromFile(outputFile);
        }
        return pictureUri;
    }
}
