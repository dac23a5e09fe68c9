package com.yy.mobile.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

    /** Makes the file, and the folders it lies in where they are missing, and returns it. */
    public static File createNewFile(String path) throws IOException {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null) {
            // Where the folders cannot be made, createNewFile below throws IOException.
            dir.mkdirs();
        }
        // A file that already exists is left as it is; its contents are not cleared.
        file.createNewFile();
        return file;
    }

    /**
     * Writes the bytes to the file, after what it holds when append is true and in its place when
     * false; with sync they are on disk when it returns. Missing folders are made first.
     */
    public static void writeBytesToFile(File file, byte[] bytes, boolean append, boolean sync)
            throws IOException {
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file, append)) {
            out.write(bytes);
            if (sync) {
                // Forces the bytes to the device before close, so they survive the process dying
                // right after.
                out.getFD().sync();
            }
        }
    }
}
