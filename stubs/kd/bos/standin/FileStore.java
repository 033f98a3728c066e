/*
 * Stand-in of the host platform's file service for images: files under the folder named by the
 * setting hrobs.filestore.dir (default: a folder in the temp folder), addressed by their URL.
 */
package kd.bos.standin;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class FileStore {

    private FileStore() {
    }

    public static Path path(String url) {
        String defaultDir = Paths.get(System.getProperty("java.io.tmpdir"), "hrobs-filestore").toString();
        return Paths.get(System.getProperty("hrobs.filestore.dir", defaultDir), url);
    }

    public static void delete(String url) throws IOException {
        Files.deleteIfExists(path(url));
    }
}
