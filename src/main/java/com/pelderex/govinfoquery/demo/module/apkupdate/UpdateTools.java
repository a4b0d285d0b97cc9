/*
 * Runs the in-app update flow. It asks the server about a newer build using the current version
 * code and prompts for the first entry returned. On confirmation it downloads the package with the
 * system download manager. When the download completes, it opens the installer only if the file
 * carries the running app's package name and the same set of signing certificates. The static
 * downId and filePath link the enqueue in down to the completion receiver, so only the most recent
 * download is tracked; a second download overwrites both.
 */
package com.pelderex.govinfoquery.demo.module.apkupdate;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.pelderex.govinfoquery.demo.config.NetworkConfig;
import com.pelderex.govinfoquery.demo.http.DefaultSMJCSubscriber;
import com.pelderex.govinfoquery.demo.tools.VersionTools;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class UpdateTools {

    /**
     * Id returned by enqueue; the receiver compares each completion broadcast against it so that
     * other downloads are ignored.
     */
    private static long downId;
    /**
     * File name under the app's external Downloads directory, set in down and read by the receiver
     * to rebuild the same File.
     */
    private static String filePath;
    /**
     * The receiver waiting for downId; a newer download's receiver replaces it, and it is
     * unregistered once its download completes.
     */
    private static BroadcastReceiver receiver;

    public static void update(final Context context) {
        // This subscriber has no load view, so only onNext matters; errors are just printed by the
        // base class.
        Service.updateApk(VersionTools.getVersionCode())
                .subscribe(new DefaultSMJCSubscriber<VersionModel>() {
                    @Override
                    public void onNext(VersionModel versionModel) {
                        // Nothing is shown for a null model or an empty list, and only the first
                        // list entry is ever offered.
                        if (versionModel == null || versionModel.list.size()<=0) {
                            return;
                        }

                        VersionModel.Apk apk = versionModel.list.get(0);
                        showDialog(context, apk);
                    }
                });
    }

    private static void showDialog(final Context context, final VersionModel.Apk apk) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle("升级提示");
        builder.setMessage("发现新的版本 " + apk.name + "(" + apk.version + "),是否升级?");

        // A forced update gets no cancel button; together with setCancelable(false), confirming is
        // then the only way out of the dialog.
        if (!apk.force_update) {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //downApk
                down(context, apk);
                Toast.makeText(context, "开始下载新版本", Toast.LENGTH_LONG).show();
            }
        });

        // Back presses and outside taps don't dismiss the dialog, which is what makes force_update
        // binding.
        builder.setCancelable(false);
        builder.show();
    }

    private static void down(Context context, VersionModel.Apk apk) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        // The receiver is registered before the request is enqueued, so the completion broadcast
        // arrives after the receiver exists.
        listenDownComplete(context, downloadManager);

        Uri uri;

        // Paths starting with http are used as they are; anything else is treated as relative to
        // the base URL, e.g. path apk/app.apk becomes baseUrl + "/apk/app.apk".
        if (apk.path.startsWith("http")) {
            uri = Uri.parse(apk.path);
        } else {
            uri = Uri.parse(NetworkConfig.baseUrl + "/" + apk.path);
        }

        DownloadManager.Request request = new DownloadManager.Request(uri);

        request.setTitle(apk.name + "(v" + apk.version + ")");
        request.setDescription("正在下载 v" + apk.version);

        // Built from name and version, e.g. name App with version 1.2 gives App-1.2.apk; the
        // receiver relies on this same value to find the file.
        filePath = apk.name + "-" + apk.version + ".apk";
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, filePath);

        // These two calls need API 11 or later; on older devices the download runs without media
        // scanning or the completion notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        }

        // Stored so the receiver can match the completion broadcast to this request.
        downId = downloadManager.enqueue(request);
    }

    private static void listenDownComplete(final Context context, final DownloadManager downloadManager) {
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);

        BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast without the extra reads as -2.
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -2);

                if (downId == id) {
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(id);//筛选下载任务，传入任务ID，可变参数,查询条件
                    Cursor c = downloadManager.query(query);

                    // If the query finds no row, neither the install nor the failure message
                    // happens.
                    if (c.moveToFirst()) {
                        int status_idx = c.getColumnIndex(DownloadManager.COLUMN_STATUS);

                        File apkFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), filePath);
                        // Install runs only when the status is successful and the signature check
                        // passes; any other status, or a file failing the check, shows the failure
                        // toast.
                        if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(status_idx)
                                && hasSameSigner(context, apkFile)) {
                            //下载成功，安装app
                            Uri uri = Uri.fromFile(apkFile);
                            Intent aIntent = new Intent(Intent.ACTION_VIEW);
                            aIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                            // Starting an activity from a context that may not be an activity
                            // requires the new-task flag.
                            aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(aIntent);
                        } else {
                            //下载失败
                            Toast.makeText(context, "下载失败", Toast.LENGTH_LONG).show();
                        }
                    }

                    // Closed whether or not a row was found.
                    c.close();//释放资源
                    context.getApplicationContext().unregisterReceiver(this);
                    receiver = null;
                }
            }
        };

        // Registered on the application, so it outlives the activity; it replaces the receiver of
        // an earlier download, since only the shared downId is tracked.
        if (receiver != null) {
            context.getApplicationContext().unregisterReceiver(receiver);
        }
        receiver = downloadReceiver;
        context.getApplicationContext().registerReceiver(downloadReceiver, intentFilter);
    }

    /**
     * Reads the signatures of the archive and of the installed app and compares them as sets, so
     * order is ignored but every certificate must appear on both sides.
     */
    private static boolean hasSameSigner(Context context, File apkFile) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        // An unreadable archive, missing or empty signatures, or a different package name all fail
        // before the installed app is looked up.
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // With no installed signatures there is nothing to compare against, so the check
            // fails.
            if (installed.signatures == null) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup of the running app's own package counts as a mismatch.
            return false;
        }
    }
}
