/*
 * Downloads a file through the system DownloadManager, set up with chained setters and then
 * started with startDownload. url and directory must be set first; md5, mimeType and
 * showNotification are optional. The target is the public external directory plus the last segment
 * of the URL. An existing file that the given MD5 verifies goes to DownloadReceiver.openDownloaded
 * instead of being downloaded again. Any other existing file is deleted, and a request is queued
 * to the same directory and name.
 */
package advert.download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.thl.thl_advertlibrary.downloadhelper.DownloadReceiver;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class FileDownloader {
    public Context context;
    public String url;
    public String directory;
    public boolean showNotification;
    public String md5;
    public String mimeType;

    public FileDownloader(Context context){
        this.context = context;
    }

    public void startDownload(){
        // For url "a/b/app.apk", lastIndexOf gives 3 and the name is "app.apk". A url with no
        // slash gives -1, so the whole url is the name. A null url throws.
        String path = Environment.getExternalStoragePublicDirectory(directory) +
                File.separator +
                url.substring(url.lastIndexOf("/") + 1);
        File file = new File(path);
        if(file.exists()){
            // A file that the given MD5 verifies is not downloaded again: it goes where a finished
            // download goes. Any other file is replaced.
            if(!TextUtils.isEmpty(md5) && verifyMd5(path,md5)){
                DownloadReceiver.openDownloaded(context, file);
                return;
            }
            // The delete result is ignored, so the queued request goes ahead whether or not the
            // old file was removed.
            file.delete();
        }

        DownloadManager downloadManager= (DownloadManager) context.getSystemService
                (Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // If showNotification is never set it stays false, so the download runs with no
        // notification.
        if(showNotification){
            request.setNotificationVisibility(DownloadManager.Request
                    .VISIBILITY_VISIBLE);
        }else{
            request.setNotificationVisibility(DownloadManager.Request
                    .VISIBILITY_HIDDEN);
        }
        if(!TextUtils.isEmpty(mimeType)){
            request.setMimeType(mimeType);
        }
        request.setTitle(file.getName());
        // The same directory and name as the checked path are used here, so the next call finds
        // this file and can verify it.
        request.setDestinationInExternalPublicDir(directory, file.getName());
        downloadManager.enqueue(request);
    }

    public FileDownloader setMd5(String md5) {
        this.md5 = md5;
        return this;
    }

    public FileDownloader setMimeType(String mimeType) {
        this.mimeType = mimeType;
        return this;
    }

    public FileDownloader setUrl(String url) {
        this.url = url;
        return this;
    }

    public FileDownloader setDirectory(String directory) {
        this.directory = directory;
        return this;
    }

    public FileDownloader setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
        return this;
    }

    // Returns true when no MD5 is given or the file's MD5 matches it
    private boolean verifyMd5(String filePath, String fileMd5) {
        // Empty input returns true; startDownload already skips verification when md5 is empty, so
        // it never reaches this line that way.
        if (TextUtils.isEmpty(fileMd5)) return true;
        byte[] buffer = new byte[1024];
        int len;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            FileInputStream in = new FileInputStream(filePath);
            // The file is hashed in 1024-byte chunks, and only the len bytes actually read are fed
            // to the digest.
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
            // Signum 1 keeps the value positive, and %032x pads with leading zeros, so a digest
            // starting 0x0a gives "0a…" at full 32 lowercase hex characters. An uppercase MD5
            // therefore never matches.
            BigInteger bigInt = new BigInteger(1, digest.digest());
            if (TextUtils.equals(fileMd5, String.format("%032x", bigInt))) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
