/*
 * Compares the version code held in StartInfo with the installed app's versionCode and, when the
 * advertised code is higher, asks the user in a dialog whether to update. Accepting calls
 * downLoadApkFile, which shows a spinner and streams the file on a new thread into the app's files
 * folder. A finished stream goes to haveDownLoad, which closes the spinner and, through
 * matchesInstalledPackage, either deletes the file or hands it to the package installer. The
 * fields dia and pBar are shared between the UI listeners and the download thread, and pBar is
 * only set once downLoadApkFile has run.
 */
package com.lanvebex.client694afa42b97757fd.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;

import com.lanvebex.client694afa42b97757fd.R;
import com.lanvebex.client694afa42b97757fd.bean.StartInfo;
import com.lanvebex.client694afa42b97757fd.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Checks the server's advertised version against the installed one, downloads the new APK to
 * the app's private files folder, where no other app can write it, and opens the installer only
 * when the package name and signatures match the running app.
 */
public class Updata_old {

    /**
     * Context for resources, package lookups, the files folder and both dialogs, so it must also
     * be able to show dialogs.
     */
    private Context activity;
    /**
     * Kept in a field so the negative button's listener, created before the dialog exists, can
     * dismiss it later.
     */
    private Dialog dia;
    private String appUsername;
    /**
     * Base name of the download: the file is written and read back as this name plus ".apk".
     */
    private String appName;
	private String webServiceHttp;
	/**
	 * Created anew for each download and cancelled from the download thread and from haveDownLoad.
	 */
	private ProgressDialog pBar;
	
    public Updata_old(Context context) {
        this.activity = context;
        appUsername = context.getResources().getString(
                R.string.app_user_name);
        appName = context.getResources().getString(
                R.string.app_name);
    }

    /**
     * Reads the advertised url and code from StartInfo, so StartInfo must be filled before this is
     * called. Any exception is caught and swallowed, so a failure shows no dialog at all.
     */
    public void checkUpdata() {
        try {
            final String url = StartInfo.url;
            int code = StartInfo.code;
            int curCode = getVersion();
            LogUtil.d("Updata_old", "new:" + code + "--cur:" + curCode
                    + "--url:" + url);
            // getVersion returns -1 when the lookup fails, so a failed lookup or an unset
            // advertised code never prompts.
            if (curCode > 0 && code > 0) {
                // Only a strictly newer code prompts: with code 5 and curCode 4 the dialog
                // appears, while with 4 and 4 nothing happens.
                if (code > curCode) {
                    dia = new AlertDialog.Builder(activity)
                            .setTitle("版本检测")
                            .setMessage("检测到有新版本，下载新版本吗？")
                            .setPositiveButton(
                                    "更新",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            // Without mounted external storage the button
                                            // does nothing.
                                            if (Environment
                                                    .getExternalStorageState()
                                                    .equals(Environment.MEDIA_MOUNTED)) {
                                                downLoadApkFile(url, appName);
                                            }
                                        }
                                    })
                            .setNegativeButton(
                                    "暂不更新",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int whichButton) {
                                            dia.dismiss();

                                        }
                                    }).create();
                    dia.show();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * path is the download URL and file is the base name for the saved archive. The spinner is
     * shown on the calling thread before the network work moves to its own thread.
     */
    protected void downLoadApkFile(final String path, final String file) {
        pBar = new ProgressDialog(activity);
        pBar.setTitle("正在下载");
        pBar.setMessage("请稍候...");
        pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pBar.show();
        new Thread() {
            public void run() {
                HttpResponse httpResponse = null;
                try {
                    String finalPath = path;
                    finalPath = finalPath.replaceAll("\t", "");
                    finalPath = finalPath.replaceAll(" ", "");
                    Log.v("wuxian", "downLoadApkFile.path=" + finalPath + "|||");
                    HttpGet httpGet = new HttpGet(finalPath);
                    DefaultHttpClient httpClient = new DefaultHttpClient();
                    httpResponse = httpClient.execute(httpGet);
                    // Only a 200 response is written to disk.
                    if (httpResponse.getStatusLine().getStatusCode() == 200) {
                        FileOutputStream fileOutputStream = null;
                        try {
                            InputStream inputStream = httpResponse.getEntity()
                                    .getContent();
                            if (inputStream != null) {
                                // Opened without append, so an earlier download with the same name
                                // is overwritten.
                                fileOutputStream = new FileOutputStream(new File(activity
                                        .getFilesDir(), file + ".apk"));
                                byte[] buf = new byte[1024];
                                int ch = -1;
                                // Copies in 1024-byte chunks until read reports the end of the
                                // stream.
                                while ((ch = inputStream.read(buf)) > 0) {
                                    fileOutputStream.write(buf, 0, ch);
                                }
                                inputStream.close();
                                fileOutputStream.close();
                                // The relative path matches the file just written so haveDownLoad
                                // resolves the same file against the private files folder.
                                haveDownLoad(file + ".apk");
                            }
                        } catch (Exception e) {
                            // On a failure here the spinner closes, the file is dropped and the
                            // file and the connection are released.
                            pBar.cancel();
                            new File(activity.getFilesDir(), file + ".apk").delete();
                            if (fileOutputStream != null) {
                                fileOutputStream.close();
                            }
                            httpClient.getConnectionManager().shutdown();
                        }
                    }
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    pBar.cancel();
                } catch (IOException e) {
                    e.printStackTrace();
                    pBar.cancel();
                    // no response exists when the request itself failed
                    if (httpResponse != null
                            && httpResponse.getStatusLine().getStatusCode() == 404) {
                        Looper.prepare();
                        pBar.cancel();
                        Looper.loop();
                    }
                }
            }
        }.start();
    }

    /**
     * Returns the installed versionCode, or -1 when the package lookup throws.
     */
    public int getVersion() {
        int code = -1;
        try {
            code = activity.getPackageManager().getPackageInfo(
                    activity.getPackageName(), 0).versionCode;
        } catch (Exception e) {
        }
        return code;
    }

    /**
     * Dismisses the spinner, then deletes the archive instead of installing it when its identity
     * check fails; a checked archive is made readable, not writable, for the installer.
     */
    protected void haveDownLoad(String path) {
        pBar.cancel();
        File apkFile = new File(activity.getFilesDir(), path);
        if (!matchesInstalledPackage(apkFile)) {
            apkFile.delete();
            return;
        }
        apkFile.setReadable(true, false);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile),
                "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }

    /**
     * Returns true only when the archive parses, names the running app's package, carries at least
     * one signature, and its signatures equal the installed ones. Any exception yields false.
     */
    private boolean matchesInstalledPackage(File apkFile) {
        try {
            PackageManager pm = activity.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(
                    apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null
                    || !activity.getPackageName().equals(archive.packageName)
                    || archive.signatures == null
                    || archive.signatures.length == 0) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(
                    activity.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals needs the same length and the same order, so equal signatures listed
            // in a different order do not match.
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            return false;
        }
    }

}
