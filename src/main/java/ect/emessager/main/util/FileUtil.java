package ect.emessager.main.util;

import android.os.Environment;
import android.os.StatFs;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * File helpers for attachments on external storage: free space, media type, temporary files and
 * downloads.
 */
public class FileUtil
{
    private String baseDir;
    private String configPath;

    public void setBaseDir(String dir)
    {
        this.baseDir = dir;
    }

    public void setConfigPath(String path)
    {
        this.configPath = path;
    }

    /**
     * Free bytes on external storage, or 0 when no storage is mounted.
     */
    public static long getAvailableSpace()
    {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            return 0L;
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return (long) stat.getAvailableBlocks() * stat.getBlockSize();
    }

    /**
     * "image", "audio" or "video" for a MIME type of that kind, else "other". A file name is
     * looked up by its extension.
     */
    public static String getMediaType(String mimeType)
    {
        if (mimeType == null)
            return "other";
        if (mimeType.indexOf('/') < 0)
            return getMimeCategory(mimeType);
        String type = mimeType.toLowerCase();
        if (type.startsWith("image/"))
            return "image";
        if (type.startsWith("audio/"))
            return "audio";
        if (type.startsWith("video/"))
            return "video";
        return "other";
    }

    /**
     * The getMediaType answer for the MIME type of a file name's extension; "other" when the
     * extension is unknown.
     */
    public static String getMimeCategory(String fileName)
    {
        if (fileName == null)
            return "other";
        int dot = fileName.lastIndexOf('.');
        if (dot < 0)
            return "other";
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                fileName.substring(dot + 1).toLowerCase());
        return mimeType == null ? "other" : getMediaType(mimeType);
    }

    /**
     * Creates a new empty file with the given suffix in dir.
     */
    public static File createTempFile(String suffix, String dir) throws IOException
    {
        return File.createTempFile("temp", suffix, new File(dir));
    }

    public static boolean deleteFile(String path)
    {
        return new File(path).delete();
    }

    /**
     * Saves url as dir/fileName. Returns 0 when saved, 1 when the file exists and overwrite is not
     * 1, -1 when the transfer fails or its length differs from fileSize, -2 when the folder or
     * file cannot be created.
     */
    public int downloadFile(String url, String dir, String fileName, String fileSize, int overwrite)
    {
        File folder = new File(dir);
        File file = new File(folder, fileName);
        if (file.exists() && overwrite != 1)
            return 1;
        if (!folder.isDirectory() && !folder.mkdirs())
            return -2;

        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        long total = 0L;
        try
        {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
                return -1;
            in = conn.getInputStream();
            try
            {
                out = new FileOutputStream(file);
            }
            catch (IOException e)
            {
                return -2;
            }
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, n);
                total += n;
            }
        }
        catch (IOException e)
        {
            total = -1L;
        }
        finally
        {
            try
            {
                if (out != null)
                    out.close();
                if (in != null)
                    in.close();
            }
            catch (IOException e)
            {
                total = -1L;
            }
            if (conn != null)
                conn.disconnect();
        }

        if (total < 0L || (fileSize != null && total != Long.parseLong(fileSize)))
        {
            if (out != null)
                file.delete();
            return -1;
        }
        return 0;
    }
}
