// Stand-in for the virtual engine's URI helper (not available): the file behind a file or content URI.
package com.app.lib.base.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.UUID;

/**
 * Turns a URI into a file path.
 */
public class UriResolver {

    /**
     * A file URI gives its path; a content URI is copied into the app's apks folder (the engine
     * keeps that path), whose copy's path is given.
     */
    public static String getPathFromUri(Context context, Uri uri) throws IOException {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            throw new FileNotFoundException(uri.toString());
        }
        File folder = new File(context.getFilesDir(), "apks");
        folder.mkdirs();
        File copy = new File(folder, UUID.randomUUID() + ".apk");
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return copy.getPath();
    }
}
