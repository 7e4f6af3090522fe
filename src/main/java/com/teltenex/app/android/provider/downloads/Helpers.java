package com.teltenex.app.android.provider.downloads;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers of the transfer code: where a received file goes, and whether a network is up.
 */
public class Helpers {
    /** Destination value of a request whose file the caller named (the "hint" column). */
    private static final int DESTINATION_FILE_URI = 4;
    /** Status of a transfer that failed on its local file. */
    private static final int STATUS_FILE_ERROR = 492;

    private static final Pattern CONTENT_DISPOSITION_PATTERN =
            Pattern.compile("attachment;\\s*filename\\s*=\\s*\"?((?<=\")[^\"]*|[^\";]*)\"?", Pattern.CASE_INSENSITIVE);

    /**
     * Thrown when no file can be chosen; mStatus is the status to store for the transfer.
     */
    public static class GenerateSaveFileError extends Exception {
        private static final long serialVersionUID = 1L;
        public int mStatus;
        public String mMessage;

        public GenerateSaveFileError(int status, String message) {
            super(message);
            mStatus = status;
            mMessage = message;
        }
    }

    private Helpers() {
    }

    /**
     * Chooses a new file for the data of url. A file-URI hint names the file, or the folder when
     * it ends with "/"; otherwise the file goes to the public Download folder. The name comes
     * from the Content-Disposition header, then the Content-Location header, then the url, gets
     * an extension for mimeType when it has none, and gets "-1", "-2"... when the name is taken.
     */
    public static String generateSaveFile(Context context, String url, String hint, String contentDisposition,
            String contentLocation, String mimeType, int destination, long contentLength, boolean isPublicApi)
            throws GenerateSaveFileError {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        String name = null;
        if (destination == DESTINATION_FILE_URI && hint != null) {
            String path = Uri.parse(hint).getPath();
            if (path == null) {
                throw new GenerateSaveFileError(STATUS_FILE_ERROR, "invalid file hint " + hint);
            }
            File hinted = new File(path);
            if (path.endsWith("/") || hinted.isDirectory()) {
                dir = hinted;
            } else {
                dir = hinted.getParentFile();
                name = hinted.getName();
            }
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new GenerateSaveFileError(STATUS_FILE_ERROR, "unable to create folder " + dir);
        }
        if (name == null) {
            name = chooseFilename(url, contentDisposition, contentLocation);
        }
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String extension = dot > 0 ? name.substring(dot) : "";
        if (extension.isEmpty() && mimeType != null) {
            String known = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
            if (known != null) {
                extension = "." + known;
            }
        }
        File file = new File(dir, base + extension);
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, base + "-" + i + extension);
        }
        return file.getPath();
    }

    private static String chooseFilename(String url, String contentDisposition, String contentLocation) {
        if (contentDisposition != null) {
            Matcher m = CONTENT_DISPOSITION_PATTERN.matcher(contentDisposition);
            if (m.find() && m.group(1).length() > 0) {
                return new File(m.group(1)).getName();
            }
        }
        String[] sources = {contentLocation, url};
        for (String source : sources) {
            String segment = source == null ? null : Uri.parse(source).getLastPathSegment();
            if (segment != null && (segment = new File(segment).getName()).length() > 0) {
                return segment;
            }
        }
        return "upload";
    }

    /**
     * Whether the file is in a place the transfer code writes to: external storage or the
     * download cache partition.
     */
    public static boolean isFilenameValid(String filename) {
        filename = filename.replaceFirst("/+", "/");
        return filename.startsWith(Environment.getExternalStorageDirectory().getPath())
                || filename.startsWith(Environment.getDownloadCacheDirectory().getPath());
    }

    /**
     * Whether any network is connected.
     */
    public static boolean isNetworkAvailable(SystemFacade system) {
        return system.getActiveNetworkType() != null;
    }
}
