/*
 * Unpacks a zip into a destination folder, creating the folder first if it is absent, and removes
 * the zip afterwards when deleteZip is set. The Boolean result is the outcome returned by
 * FileUtils.unzipFile.
 */
package com.ixvonix.lib;

import java.io.File;
import java.util.concurrent.Callable;

public final class UnzipCallable implements Callable<Boolean> {

    private final boolean deleteZip;
    private final String destPath;
    private final String zipFile;

    UnzipCallable(String destPath, String zipFile, boolean deleteZip) {
        this.destPath = destPath;
        this.zipFile = zipFile;
        this.deleteZip = deleteZip;
    }

    @Override
    public Boolean call() {
        return unzipResource();
    }

    public Boolean unzipResource() {
        File file = new File(destPath);
        if (!file.exists()) {
            file.mkdir();
        }

        boolean unzip = FileUtils.unzipFile(zipFile, destPath);
        // The zip is removed whether or not the unpack succeeded, so a failed unpack cannot be
        // retried from the same file.
        if (deleteZip) {
            File zip = new File(zipFile);
            zip.delete();
        }

        return unzip;
    }
}
