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
     * @param renames  Output directory per entry name [can be null]
     * @throws IOException IO exception
     */
    public Unzip(String filePath, String outPath, List<String> removals, Map<String, String> renames) throws IOException {
        this.unzipFile(new FileInputStream(filePath), outPath, removals, renames);
    }

    /**
     * Construction method unzip file
     *
     * @param inputStream input stream
     * @param outPath     output path
     * @param removals    File names to skip [can be null]
     * @param renames     Output directory per entry name [can be null]
     * @throws IOException IO exception
     */
    public Unzip(InputStream inputStream, String outPath, List<String> removals, Map<String, String> renames) throws IOException {
        this.unzipFile(inputStream, outPath, removals, renames);
    }

    /**
     * @param inputStream input stream
     * @param outPath     output path
     * @param removals    File names to skip [can be null]
     * @param renames     Output directory per entry name [can be null]
     * @throws IOException IO exception
     */
    private void unzipFile(InputStream inputStream, String outPath, List<String> removals, Map<String, String> renames) throws IOException {
        // The input stream used to read the compressed file
        try (ZipInputStream getFile = new ZipInputStream(inputStream)) {
            // entry
            ZipEntry zipEntry;
            // Cycle through each compressed item until there are no more entries
            while ((zipEntry = getFile.getNextEntry()) != null) {
                // Target path
                String rename = outPath;
                // Per-entry output directory override
                if (renames != null && renames.containsKey(zipEntry.getName())) {
                    String temp = renames.get(zipEntry.getName());
                    if (temp != null && !temp.isEmpty()) rename = temp;
                }
                // File name
                String fileName = zipEntry.getName();
                // Skip entries that resolve outside the target path
                if (!isInside(new File(rename + "/"), new File(rename + "/" + fileName))) {
                    getFile.closeEntry();
                    continue;
                }
                // Is it a directory
                if (zipEntry.isDirectory()) {
                    // The file name of the compressed file is a directory name
                    File file = new File(rename, fileName);
                    // Create the directory if it does not exist
                    if (!file.exists() && !file.mkdirs()) throw new IOException("mkdirs fail: " + file);
                    // Close the entry
                    getFile.closeEntry();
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
                    boolean hasRemove = false;
                    for (String remove : removals) {
                        if (fileName.equals(remove)) {
                            hasRemove = true;
                            break;
                        }
                    }
                    if (hasRemove) {
                        getFile.closeEntry();
                        continue;
                    }
                }
                // Create the parent directory if it does not exist
                File check = new File(rename, zipEntry.getName());
                File temp = new File(Objects.requireNonNull(check.getParent()));
                if (!temp.exists() && !temp.mkdirs()) throw new IOException("mkdirs fail: " + temp);
                // Write the file
                try (FileOutputStream out = new FileOutputStream(rename + "/" + zipEntry.getName());
                     DataOutputStream os = new DataOutputStream(out)) {
                    // Read each byte, write
                    byte[] bytes = new byte[1024];
                    int len;
                    while ((len = getFile.read(bytes)) != -1) os.write(bytes, 0, len);
                }
                // Next entry
                getFile.closeEntry();
            }
        } catch (IOException err) {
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
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.equals(basePath) || targetPath.startsWith(prefix);
    }
}
