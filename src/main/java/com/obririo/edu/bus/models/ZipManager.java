/*
 * Unpacks a zip archive into one target folder. unzip walks the entries in order and hands each
 * file entry to extractFile, which copies the bytes of the current entry to disk. Entry paths are
 * flattened, so files with the same last name in different folders overwrite each other in the
 * target.
 */
package com.obririo.edu.bus.models;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipManager {
    private static final String TAG = "ZipManager";


    /**
     * Size of the copy chunk; each read moves at most this many bytes.
     */
    private static int BUFFER_SIZE = 4096;

    public static void extractFile(ZipInputStream zipIn, String filePath) throws IOException {
        Log.i(TAG, "file unzip ");

        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(
                filePath));

        byte[] bytesIn = new byte[BUFFER_SIZE];
        int read = 0;
        // read returns -1 at the end of the current entry, not at the end of the whole archive, so
        // this loop copies exactly one entry.
        while ((read = zipIn.read(bytesIn)) != -1) {
            bos.write(bytesIn, 0, read);
        }

        bos.close();
    }

    public static void unzip(String zipFilePath, String destDirectory, String filename) throws IOException {
        // The target is destDirectory and filename joined with no separator between them. mkdir
        // makes only the last level, so the parent must already exist.
        File destDir = new File(destDirectory + filename);
        if (!destDir.exists()) {
            destDir.mkdir();
        }
        ZipInputStream zipIn = new ZipInputStream(new FileInputStream(zipFilePath));
        ZipEntry entry = zipIn.getNextEntry();
        // iterates over entries in the zip file
        while (entry != null) {

            String entryName = entry.getName();
            Log.d("Name", entryName);

            // keep only the last path segment, entries are flattened into the target directory
            String name = entryName.substring(entryName.lastIndexOf("/") + 1);

            System.out.println(name);

            // For an entry img/q1.png with destDirectory /data/ and filename pack, the file lands
            // at /data/pack/q1.png.
            String filePath = destDirectory + filename + File.separator + name;
            if (!entry.isDirectory()) {
                Log.i(TAG, "file unzip ");

                // if the entry is a file, extracts it
                extractFile(zipIn, filePath);
            } else {
                // if the entry is a directory, make the directory
                File dir = new File(filePath);
                dir.mkdir();
            }
            zipIn.closeEntry();
            entry = zipIn.getNextEntry();
        }
        zipIn.close();
    }
}
