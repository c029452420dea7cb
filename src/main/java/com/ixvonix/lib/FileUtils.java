package com.ixvonix.lib;

import com.android.launcher3.LauncherApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Text files in the app's private files folder. */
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
}
