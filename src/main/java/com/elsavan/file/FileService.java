package com.elsavan.file;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Downloads "down_load_path" into the app's folder (FileUtils.createVideoFolder) as
 * "download_name"; "type" is handed on to FileUtils as the callers give it.
 */
public class FileService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            FileUtils.fileDownloadAsync(this, intent.getStringExtra("down_load_path"),
                    intent.getStringExtra("download_name"), intent.getIntExtra("type", 0));
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
