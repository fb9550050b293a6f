package com.ixlalia.base;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unzips a zip archive into a directory
 */
public class Unzip {
    String TAG = "Unzip";

    /**
     * Construction method unzip file
     *
     * @param filePath file path
     * @param outPath  output path
     * @param removals File names to skip [can be null]
     * @param redirectDirs Output directory per entry name [can be null]
     * @throws IOException IO exception
     */
    public Unzip(String filePath, String outPath, List<String> removals, Map<String, String> redirectDirs) throws IOException {
        // The FileInputStream is closed together with the ZipInputStream in unzipFile. If it
        // cannot be opened, the FileNotFoundException reaches the caller before any extraction.
        this.unzipFile(new FileInputStream(filePath), outPath, removals, redirectDirs);
    }

    /**
     * Construction method unzip file
     *
     * @param inputStream input stream
     * @param outPath     output path
     * @param removals    File names to skip [can be null]
     * @param redirectDirs Output directory per entry name [can be null]
     * @throws IOException IO exception
     */
    public Unzip(InputStream inputStream, String outPath, List<String> removals, Map<String, String> redirectDirs) throws IOException {
        // The given stream is closed when extraction ends, because closing a ZipInputStream closes
        // the stream it wraps.
        this.unzipFile(inputStream, outPath, removals, redirectDirs);
    }

    /**
     * @param inputStream input stream
     * @param outPath     output path
     * @param removals    File names to skip [can be null]
     * @param redirectDirs Output directory per entry name [can be null]
     * @throws IOException IO exception
     */
    private void unzipFile(InputStream inputStream, String outPath, List<String> removals, Map<String, String> redirectDirs) throws IOException {
        // The input stream used to read the compressed file
        try (ZipInputStream zipInput = new ZipInputStream(inputStream)) {
            // entry
            ZipEntry zipEntry;
            // Cycle through each compressed item until there are no more entries
            while ((zipEntry = zipInput.getNextEntry()) != null) {
                // Target path
                String targetDir = outPath;
                // Per-entry output directory override
                if (redirectDirs != null && redirectDirs.containsKey(zipEntry.getName())) {
                    // Keys are full entry names as stored in the archive. A null or empty value
                    // keeps outPath as the target.
                    String redirectDir = redirectDirs.get(zipEntry.getName());
                    if (redirectDir != null && !redirectDir.isEmpty()) targetDir = redirectDir;
                }
                // File name
                String fileName = zipEntry.getName();
                // Skip entries that resolve outside the target path
                if (!isInside(new File(targetDir + "/"), new File(targetDir + "/" + fileName))) {
                    // Skips the unread data of a rejected entry so the next getNextEntry starts at
                    // the following entry.
                    zipInput.closeEntry();
                    continue;
                }
                // Is it a directory
                if (zipEntry.isDirectory()) {
                    // The file name of the compressed file is a directory name
                    File file = new File(targetDir, fileName);
                    // Create the directory if it does not exist
                    if (!file.exists() && !file.mkdirs()) throw new IOException("mkdirs fail: " + file);
                    // Close the entry
                    zipInput.closeEntry();
                    // Next entry
                    continue;
                }
                // Compressed paths include folders, which are the relative path
                if (fileName.contains(File.separator)) {
                    // Split the path by separator
                    String[] paths = fileName.split(File.separator);
                    // Keep the last segment as the file name
                    fileName = paths[paths.length - 1];
                }
                // Skip removing files
                if (removals != null) {
                    // Removals match only the last path segment, so a removal of "b.txt" skips
                    // both "b.txt" and "a/b.txt". Directory entries never reach this check because
                    // they continue above.
                    boolean hasRemove = false;
                    for (String remove : removals) {
                        if (fileName.equals(remove)) {
                            hasRemove = true;
                            break;
                        }
                    }
                    if (hasRemove) {
                        zipInput.closeEntry();
                        continue;
                    }
                }
                // Create the parent directory if it does not exist
                File target = new File(targetDir, zipEntry.getName());
                // The file is still written at its full entry path under targetDir. The shortened
                // fileName serves only the removal check. requireNonNull throws
                // NullPointerException if the path has no parent.
                File parentDir = new File(Objects.requireNonNull(target.getParent()));
                if (!parentDir.exists() && !parentDir.mkdirs()) throw new IOException("mkdirs fail: " + parentDir);
                // Write the file
                try (FileOutputStream out = new FileOutputStream(targetDir + "/" + zipEntry.getName());
                     DataOutputStream os = new DataOutputStream(out)) {
                    // Read each byte, write
                    byte[] bytes = new byte[1024];
                    // read returns -1 at the end of the current entry, not at the end of the
                    // archive.
                    int len;
                    while ((len = zipInput.read(bytes)) != -1) os.write(bytes, 0, len);
                }
                // Next entry
                zipInput.closeEntry();
            }
        } catch (IOException err) {
            // The zip stream is already closed at this point. The trace is printed and the same
            // exception still reaches the constructor's caller.
            err.printStackTrace();
            throw err;
        }
    }

    /**
     * @param base   base directory
     * @param target target file
     * @return whether the target lies within the base directory
     * @throws IOException IO exception
     */
    private static boolean isInside(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        // The trailing separator keeps siblings out. With base /data/out, /data/outer/a would pass
        // a bare prefix test but fails against /data/out/. An entry "../x" resolves to /data/x and
        // is rejected.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.equals(basePath) || targetPath.startsWith(prefix);
    }
}
