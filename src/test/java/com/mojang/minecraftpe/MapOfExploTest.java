/*
 * Checks the map extraction task against small zip archives built in memory, each holding one
 * entry. install builds the archive, records listener callbacks in heard, runs the task and waits
 * for it to finish. Each test then inspects heard, external storage and the log.
 */
package com.mojang.minecraftpe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.AsyncTask;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MapOfExploTest {

    private final List<String> heard = new ArrayList<>();

    private void install(String entry, byte[] data) throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry(entry));
            out.write(data);
        }
        // The task reads from any input stream, so a byte array lets the test feed an archive
        // without app assets.
        MapOfExplo task = new MapOfExplo(new ByteArrayInputStream(zip.toByteArray()));
        task.setListener(new MapOfExplo.UnzipListener() {
            public void onUnzipStarted() {
                heard.add("started");
            }

            public void onUnzipFinished() {
                heard.add("finished");
            }
        });
        task.execute();
        // Waiting on FINISHED rather than on the finished callback lets the failing case, which
        // never reports finished, end normally.
        MainActivityTest.idleUntil(() -> task.getStatus() == AsyncTask.Status.FINISHED);
    }

    @Test
    public void extractsNestedFileIntoRojoo() throws Exception {
        install("world/db/level.dat", new byte[] {1, 2, 3});
        assertEquals(Arrays.asList("started", "finished"), heard);
        File file = new File(Environment.getExternalStorageDirectory(), "rojoo/world/db/level.dat");
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void entryOutsideRojooIsLoggedNotWrittenAndNotFinished() throws Exception {
        install("../x", new byte[] {1});
        // An entry resolving outside rojoo stops extraction with an IOException logged under
        // Decompress. No bytes are written and the finished callback never runs.
        assertEquals(Arrays.asList("started"), heard);
        assertFalse(new File(Environment.getExternalStorageDirectory(), "x").exists());
        assertEquals(IOException.class, ShadowLog.getLogsForTag("Decompress").get(0).throwable.getClass());
    }
}
