/*
 * Lets Unity code hand an APK file to the system installer and turn screenshot blocking on or off
 * for the current Unity activity. Both methods act through UnityPlayer.currentActivity, so it must
 * be set before either is called.
 */
package com.zenbevio.mutually;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.view.WindowManager;

import androidx.core.content.FileProvider;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.List;

public class MainActivity {

    /**
     * Any exception is printed and swallowed, so the caller gets no sign that the install screen
     * failed to open.
     */
    public void InstallApk(String filePath){
        try {
            File file = new File(filePath);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //判断版本是否在7.0以上，7.0以上通过FileProvider获取文件Uri
                uri = FileProvider.getUriForFile(UnityPlayer.currentActivity, "com.zenbevio.mutually.fileprovider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // Each activity that can open the APK is granted access to the content URI explicitly,
            // before the intent is started.
            List<ResolveInfo> resInfoList = UnityPlayer.currentActivity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resInfoList != null) {
                for (ResolveInfo info : resInfoList) {
                    if (info != null && info.activityInfo != null) {
                        String packageName = info.activityInfo.packageName;
                        UnityPlayer.currentActivity.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                    }
                }
            }
            UnityPlayer.currentActivity.startActivity(intent);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void NoScreenshots(boolean noScreenshots) {
        // Window flags are changed on the UI thread, because Unity's calls arrive on another
        // thread.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (noScreenshots) {
                    // FLAG_SECURE stops screenshots and screen recording of this window.
                    UnityPlayer.currentActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                } else {
                    UnityPlayer.currentActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }
            }
        });
    }
}
