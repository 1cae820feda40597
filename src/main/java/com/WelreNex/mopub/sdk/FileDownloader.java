package com.WelreNex.mopub.sdk;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Copies what a URL serves into a stream, then closes the stream.
 */
final class FileDownloader {
    static void download(OutputStream out, String url) throws IOException {
        // Both streams close on exit, even when the copy fails.
        try (OutputStream target = out; InputStream in = new URL(url).openStream()) {
            byte[] buffer = new byte[8192];
            // The copy ends at end of stream (-1). A read returns 0 only for an empty buffer.
            for (int n; (n = in.read(buffer)) > 0; ) {
                target.write(buffer, 0, n);
            }
        }
    }
}
