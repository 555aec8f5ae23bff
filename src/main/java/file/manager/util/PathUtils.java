package file.manager.util;

public class PathUtils {
    /**
     * Insert 1,000 separators into numerical strings.
     * 
     * @param str
     *            - The numerical string to insert 1,000 separators into.
     * @return The number string with inserted 1,000 separators.
     */
    public static String addThousandsSeparators(String str) {
        // Groups digits in threes from the right: "1234567" becomes "1,234,567". Strings of three
        // or fewer characters come back unchanged, including the empty string. A null argument
        // throws on length().
        String out = str;
        int len = out.length();
        while (len > 3) {
            out = out.substring(0, len - 3) + "," + out.substring(len - 3);
            len = len - 3;
        }
        return out;
    }

    /**
     * Formats a file size into a user readable string.
     * 
     * @param fileSizeInBytes
     *            - File size in bytes.
     * @return String containing user readable file size.
     */
    public static String formatSize(long fileSizeInBytes) {

        // Scales at most twice, so a gigabyte or more is still shown in MB. Integer division
        // truncates: 1,572,864 bytes gives 1536 KB, then "1MB". Under 1024 bytes no unit is
        // appended, so 500 gives "500".
        String unit = null;
        long size = fileSizeInBytes;

        if (size >= 1024) {
            unit = "KB";
            size /= 1024;
        }

        if (size >= 1024) {
            unit = "MB";
            size /= 1024;
        }

        StringBuilder sb = new StringBuilder(Long.toString(size));
        // Groups digits in place from the right, the same way as addThousandsSeparators: 5000 MB
        // gives "5,000MB".
        int idx = sb.length() - 3;

        while (idx > 0) {
            sb.insert(idx, ',');
            idx -= 3;
        }

        if (unit != null) {
            sb.append(unit);
        }
        return sb.toString();
    }

    /**
     * Appends the given string right before the extension of the given file.
     * 
     * @param file
     *            - Full path of the file.
     * @param stringToAppend
     *            - String to insert before the extension.
     * @return The new file name.
     */
    public static String appendBeforeExtension(String file, String stringToAppend) {

        // Searches the whole string, so with a full path the dot may sit in a directory name. A
        // dot at index 0 marks a hidden name such as ".profile", which is treated as having no
        // extension.
        int extensionIndex = file.lastIndexOf(".");
        String newFile = file;
        if (extensionIndex == -1 || extensionIndex == 0) {
            // No extension, or the dot we found is the first char of the
            // filename.
            newFile = file + stringToAppend;
        } else {
            // Extension found
            newFile = file.substring(0, extensionIndex) + stringToAppend
                    + file.substring(extensionIndex, file.length());
        }
        return newFile;
    }

    /**
     * Get file name from the path. Or if there is no forward slash then return
     * the same string.
     * 
     * @param file
     *            - The path of the file.
     * @return The file name.
     */
    public static String getFileName(String file) {

        // A slash at index 0 is not cut, so "/name" comes back with its slash. A trailing slash
        // yields the empty string.
        int idx = file.lastIndexOf('/');
        if (idx != -1 && idx != 0) {
            return file.substring(idx + 1);
        } else {
            return file;
        }
    }

    /**
     * Appends the given string right before the extension of the given file
     * using full path.
     * 
     * @param file
     *            - Full path of the file
     * @param stringToAppend
     *            - String to insert before the extension
     * @return the new file name
     */
    public static String appendBeforeExtensionInPath(String file, String stringToAppend) {

        // The dot is looked up in the file name only, so a dot in a directory name is ignored.
        String extensionRelatedName = getFileName(file);
        int extensionIndex = extensionRelatedName.lastIndexOf(".");
        String newFile = file;
        if (extensionIndex == -1 || extensionIndex == 0) {
            // No extension, or the dot we found is the first char of the
            // filename
            newFile = file + stringToAppend;
        } else {
            // Extension found
            int prefix = file.lastIndexOf("/") + 1;
            // extensionIndex is relative to the name, so it is shifted by prefix, the index after
            // the last slash. For example, "/a.b/c.txt" with "_1" gives prefix 5 and index 1, so
            // the result is "/a.b/c_1.txt".
            newFile = file.substring(0, prefix + extensionIndex) + stringToAppend
                    + file.substring(extensionIndex + prefix);
        }
        return newFile;
    }

    /**
     * Trailing slashes are stripped recursively, so "/a/b/" gives "b" and "/a" gives "a". "/" and
     * slash-free names are returned as given.
     */
    public static String getBaseName(String filePath) {
        int slashIndex = filePath.lastIndexOf('/');
        if (slashIndex != -1 && !filePath.equals("/")) {
            if (slashIndex == 0 && filePath.length() > 1) {
                return filePath.substring(1);
            } else if (slashIndex == filePath.length() - 1) {
                return getBaseName(filePath.substring(0, filePath.length() - 1));
            }
            return filePath.substring(slashIndex + 1);
        } else {
            return filePath;
        }
    }

    /**
     * "/a/b/" and "/a/b" both give "/a", and "/a" gives "/". The path must contain a slash; with
     * none, lastIndexOf returns -1 and substring throws.
     */
    public static String getParentDir(String filePath) {
        if (!filePath.equals("/")) {
            if (filePath.endsWith("/")) {
                filePath = filePath.substring(0, filePath.length() - 1);
            }
            String parent = filePath.substring(0, filePath.lastIndexOf("/"));
            if (parent.equals("")) {
                return "/";
            }
            return parent;
        }
        return filePath;
    }
}
