/*
 * Stand-in for the app's web service (part of the server stand-in, see WebServiceStandIn): uploaded
 * files, kept in a temporary folder and served back under GET /files/<name>.
 */
package com.telvefen.webservice.standin;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;

public class FileStore {

    private final Path folder;
    private final AtomicInteger counter = new AtomicInteger();

    FileStore() throws IOException {
        folder = Files.createTempDirectory("webservice-standin-files");
        folder.toFile().deleteOnExit();
    }

    /** Saves an upload and returns the URL it is served back from. */
    public String save(Request request, Request.Upload upload) throws IOException {
        String name = counter.incrementAndGet() + "_" + upload.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        Path file = folder.resolve(name);
        Files.write(file, upload.bytes);
        file.toFile().deleteOnExit();
        return request.baseUrl() + "files/" + name;
    }

    /** The stored file's bytes, or null when no such file was uploaded. */
    byte[] read(String name) throws IOException {
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith(".")) {
            return null;
        }
        Path file = folder.resolve(name);
        return Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
    }
}
