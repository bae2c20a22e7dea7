/*
 * Extracts a zip archive supplied as a stream into a folder named "rojoo" under the external
 * storage root, on a background thread. The constructor resolves and creates the target folder
 * before the task runs. onPreExecute and onPostExecute run around doInBackground and notify an
 * optional listener, and doInBackground hands the stream to unzip. An extraction error is logged
 * and cancels the task, so the listener receives no onUnzipFinished and isCancelled() is true. The
 * listener must be set before execute, or the start callback is missed.
 */
package com.mojang.minecraftpe;

import android.os.AsyncTask;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

class MapOfExplo extends AsyncTask<Void, Void, Void> {

    private final String pathUnzipFolder;
    private final InputStream mZipStream;
    /**
     * Optional; while null, no start or finish callbacks are made.
     */
    private UnzipListener listener;

    MapOfExplo(InputStream zipStream) {
        super();
        this.mZipStream = zipStream;
        // The folder is resolved once here, which fixes the extraction target for the task's whole
        // lifetime.
        pathUnzipFolder = getExternalStorageFolder();
        _dirChecker();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (listener != null) {
            listener.onUnzipStarted();
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // The try-with-resources in unzip closes the ZipInputStream, and with it the caller's
            // stream, whether extraction succeeds or fails.
            this.unzip(mZipStream, new File(pathUnzipFolder));
        } catch (Exception e) {
            // Files written before the failure stay on disk; cancelling skips onPostExecute, so the
            // finish callback does not report the failed extraction as done.
            Log.e("Decompress", "unzip", e);
            cancel(false);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (listener != null) {
            listener.onUnzipFinished();
        }
    }

    public interface UnzipListener {
        void onUnzipStarted();

        void onUnzipFinished();
    }

    void setListener(UnzipListener listener) {
        this.listener = listener;
    }

    /**
     * Builds the path under the external storage root and tries to create it; a failed mkdirs is
     * only logged and the path is returned anyway.
     */
    @NonNull
    private String getExternalStorageFolder() {
        File mediaStorageDir = new File(
                Environment
                        .getExternalStorageDirectory(), "rojoo");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("App", "failed to create directory");
            }
        }

        return mediaStorageDir.getAbsolutePath();
    }

    private void _dirChecker() {
        File f = new File(pathUnzipFolder);

        if (!f.isDirectory()) {
            f.mkdirs();
        }
    }

    private void unzip(InputStream zipStream, File targetDirectory) throws IOException {
        try (ZipInputStream zis = new ZipInputStream(zipStream)) {
            byte[] buffer = new byte[8192];
            String targetPath = targetDirectory.getCanonicalPath();
            ZipEntry ze;
            while ( (ze = zis.getNextEntry()) != null ) {

                File file = new File(targetDirectory, ze.getName());
                // Reject entries that would be written outside the target directory
                String filePath = file.getCanonicalPath();
                // Both sides are canonical, so an entry such as "../x" resolves above the target
                // and is rejected; the appended separator keeps a sibling such as "rojoo2" from
                // passing the prefix test.
                if (!filePath.equals(targetPath) && !filePath.startsWith(targetPath + File.separator)) {
                    throw new IOException("Entry outside target directory: " + ze.getName());
                }
                // A file entry needs its parent folder even when the archive holds no separate
                // entry for that folder.
                File dir = ze.isDirectory() ? file : file.getParentFile();

                if ( !dir.isDirectory() ) {
                    if (!dir.mkdirs()) {
                        throw new FileNotFoundException("Failed to ensure directory: " +
                                dir.getAbsolutePath());
                    }
                }
                // Directory entries carry no data, so nothing is written for them.
                if ( ze.isDirectory() ) continue;
                try ( FileOutputStream fout = new FileOutputStream(file) ) {
                    int count;
                    // read returns -1 at the end of the current entry rather than of the archive,
                    // so this loop copies exactly one entry.
                    while ((count = zis.read(buffer)) != -1) {
                        fout.write(buffer, 0, count);
                    }
                }
            }
        }
    }
}
