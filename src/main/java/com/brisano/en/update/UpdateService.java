/*
 * Downloads an APK through the system DownloadManager to a fixed name in the public downloads
 * folder, then installs it when that download completes, but only if its signing certificates
 * match the installed app's. onCreate registers the completion receiver and onDestroy removes it.
 * onStartCommand deletes any earlier file, enqueues one download and keeps its id. The receiver
 * matches that id, checks the signatures, then either starts the installer or deletes the file. It
 * then resets the id to -1 and stops the service.
 */
package com.brisano.en.update;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.content.FileProvider;

import com.brisano.en.net.env.Constant;
import com.brisano.en.utils.LogUtils;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class UpdateService extends Service {
    private static final String FILENAME = "brisano.apk";
    /** A standard public folder: DownloadManager takes no other from API 29 on. */
    private static final String FILEROOT = Environment.DIRECTORY_DOWNLOADS;

    /**
     * Id of the pending download, or -1 when there is none; while it is set, later start commands
     * enqueue nothing.
     */
    private long myDownloadReference = -1;
    private DownloadManager downloadManager;
    private String url;

    /**
     * Removes the file at the fixed path before a new download and after a rejected one; a missing
     * file is left alone.
     */
    private void delete() {
        File file = Environment.getExternalStoragePublicDirectory(FILEROOT);
        File apkFile = new File(file, FILENAME);
        if (apkFile.exists()) {
            apkFile.delete();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so no binder is returned.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.d(UpdateService.class.getSimpleName(), "onCreate----------------");
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The receiver also hears the action named by Constant.MY_PERMISSION_DISC, but it still
        // acts only on a matching download id.
        intentFilter.addAction(Constant.MY_PERMISSION_DISC);
        // No sender permission: the system's download service, which announces the completed
        // download, holds none of the app's own permissions.
        registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate.
        unregisterReceiver(receiver);
        LogUtils.d(UpdateService.class.getSimpleName(), "onDestroy----------------");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.d(UpdateService.class.getSimpleName(), "onStartCommand----------------");
        // A second start while a download is pending enqueues nothing.
        if (myDownloadReference != -1)
            return super.onStartCommand(intent, flags, startId);
        // A null intent carries no url, so that start is stopped and not made sticky.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        delete();
        url = intent.getStringExtra("url");
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // The notification shows during the download and after it; mobile and Wi-Fi are allowed,
        // roaming is not.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setAllowedOverRoaming(false);
        // Same public directory and file name that delete() and the receiver build.
        request.setDestinationInExternalPublicDir(FILEROOT, FILENAME);
        // enqueue returns the id the receiver later compares against.
        myDownloadReference = downloadManager.enqueue(request);
        return super.onStartCommand(intent, flags, startId);
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long refernece = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // Only the completion of the download this service enqueued is handled; other ids are
            // ignored.
            if (myDownloadReference == refernece) {
                StringBuilder s = new StringBuilder(Environment.getExternalStoragePublicDirectory(FILEROOT).getAbsolutePath());
                s.append(File.separator).append(FILENAME);
                // An APK whose signers differ from the running app's is never handed to the
                // installer; it is deleted instead.
                if (hasSameSignature(UpdateService.this, s.toString())) {
                    UpdateService.install(UpdateService.this, s.toString());
                } else {
                    delete();
                }
                // Reset so that a later start can enqueue again, then the service stops itself.
                myDownloadReference = -1;
                stopSelf();
            }
        }
    };

    /**
     * Compares the two sets of signers, so order does not matter. The result is true only when
     * both the archive and the installed package report at least one signature and the sets are
     * equal. An unreadable archive or a missing package gives false.
     */
    private static boolean hasSameSignature(Context context, String filePath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(filePath, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns false without starting anything unless the path is a non-empty regular file. From
     * Android 7 on the installer reads the file through this app's FileProvider.
     */
    public static boolean install(Context context, String filePath) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        File file = new File(filePath);
        if (file == null || file.length() <= 0 || !file.exists() || !file.isFile()) {
            return false;
        }

        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file)
                : Uri.parse("file://" + filePath);
        i.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is needed because the context may be this service rather than an activity; the
        // read grant lets the installer open the content URI.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(i);
        return true;
    }
}
