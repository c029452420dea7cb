package com.ixvonix.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.launcher3.LauncherApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The emoji folder: emoji are downloaded into it before they are sent, and shared from it through the
 * app's FileProvider. Its files are the history of sent emoji.
 */
public final class EmojiFileUtils {
    private static final String EMOJI_DIRECTORY = "emoji";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** Hears, on the main thread, how saving an emoji ended. */
    public interface SaveCallback {
        void onSaveSuccess(EmojiIconCategory.EmojiIcon icon, File emojiFile);

        void onSaveFailed(Throwable e);
    }

    private EmojiFileUtils() {
    }

    public static File getEmojiDirectory(Context context) {
        File directory = new File(context.getFilesDir(), EMOJI_DIRECTORY);
        directory.mkdirs();
        return directory;
    }

    /** The authority of the FileProvider that shares the emoji folder (see the manifest). */
    public static String getFileProviderAuthority() {
        return LauncherApplication.getInstance().getPackageName() + ".emoji.fileprovider";
    }

    /** Downloads the emoji into the emoji folder, under a name made of its path, on the worker thread. */
    public static void saveEmoji(Context context, final EmojiIconCategory.EmojiIcon icon, final SaveCallback callback) {
        final File file = new File(getEmojiDirectory(context), icon.getEmojiPath().replace('/', '_'));
        LauncherApplication.getWorkerHandler().post(() -> {
            Request request = new Request.Builder().url(icon.getEmojiUri().toString()).build();
            try (Response response = CLIENT.newCall(request).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IOException("HTTP " + response.code() + " for " + icon.getEmojiPath());
                }
                try (OutputStream out = new FileOutputStream(file)) {
                    out.write(response.body().bytes());
                }
                LauncherApplication.getHandler().post(() -> callback.onSaveSuccess(icon, file));
            } catch (IOException e) {
                file.delete();
                LauncherApplication.getHandler().post(() -> callback.onSaveFailed(e));
            }
        });
    }

    /** Offers the emoji to the apps that take an image. */
    public static void shareEmojiUri(Context context, Uri emojiUri) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, emojiUri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(send, null);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
