package ect.emessager.main.drm;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SqliteWrapper;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;

public class DrmUtils
{
  private static final Uri drmUri = Uri.parse("content://mms/drm");
  
  public static Uri saveDrmContent(Context context, DrmContent content)
  {
    try {
      ContentResolver resolver = context.getContentResolver();
      // The empty ContentValues only creates the row; the payload goes through the output stream
      // opened next.
      Uri resolverUri = SqliteWrapper.insert(context, resolver, drmUri, new ContentValues(0));
      OutputStream stream = null;
      byte[] bytes;
      try {
        stream = resolver.openOutputStream(resolverUri);
        // When the content has no bytes, the URI is still returned and nothing is written to it.
        if ((bytes = content.getBytes()) != null) {
          stream.write(bytes);
          return resolverUri;
        }
        return resolverUri;
      } finally {
        if (stream != null) {
          try {
            stream.close();
          }
          catch (IOException e) {
            Log.e("DrmUtils", e.getMessage(), e);
          }
        }
      }
    } catch (IOException e) {
      // An IOException from opening or writing escapes unchecked through sneakyThrow, while a
      // failure in close above is only logged.
      throw DrmUtils.<RuntimeException>sneakyThrow(e);
    }
  }
  
  public static void deleteDrmContent(Context context) {
    try {
      // No selection is passed, so the delete is not narrowed to any single entry.
      SqliteWrapper.delete(context, context.getContentResolver(), drmUri, null, null);
    }
    catch (Exception e) {}
  }
  
  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
