package com.ixvonix.lib;

import com.android.launcher3.LauncherApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Text files in the app's private files folder; zips and folders. */
public final class FileUtils {
    private static final String TAG = "FileUtils";

    private FileUtils() {
    }

    /** The text of the file {@code name}, or null when there is none. */
    public static String readFileContent(String name) throws IOException {
        File file = new File(LauncherApplication.getInstance().getFilesDir(), name);
        return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
    }

    /** Writes {@code content} as the file {@code name}, replacing it. */
    public static void saveString2File(String content, String name) {
        File file = new File(LauncherApplication.getInstance().getFilesDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Logger.e(TAG, "saveString2File " + name, e);
        }
    }

    /** Unpacks the zip {@code zip} into the folder {@code dest}; false when that fails. */
    public static boolean unzipFile(String zip, String dest) {
        File root = new File(dest);
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File file = new File(root, entry.getName());
                if (!(file.getCanonicalPath() + File.separator).startsWith(root.getCanonicalPath() + File.separator)) {
                    throw new IOException("Zip entry outside destination: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    file.getParentFile().mkdirs();
                    Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
            return true;
        } catch (IOException e) {
            Logger.e(TAG, "unzipFile " + zip, e);
            return false;
        }
    }

    /** Deletes the folder with everything in it. */
    public static void removeDirectory(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                removeDirectory(file);
            }
        }
        dir.delete();
    }
}
