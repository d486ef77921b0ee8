/*
 * Reads an input stream to its end into an exactly sized byte array, growing a work buffer each
 * time it fills. The stream is not closed here.
 */
package opentools.help;

import java.io.IOException;
import java.io.InputStream;

public final class StreamUtil
{
  private static final int BUFFER_SIZE = 4 * 1024; /* 4k */

  public static synchronized byte[] readFully(InputStream inputStream) throws IOException
  {
    byte[] buffer = new byte[ BUFFER_SIZE ];
    int inc = BUFFER_SIZE;
    int originalLength = inc;
    int streamLength = 0;
    while (true)
    {
      int bytesRead = inputStream.read(buffer, streamLength, originalLength - streamLength);
      if (bytesRead < 0)
        break;
      streamLength += bytesRead;
      if (streamLength == originalLength)
      {
        // The buffer doubles while it is at most 8K, then grows by 4K at a time: 4K, 8K, 16K, 20K,
        // 24K and so on.
        if (originalLength <= (BUFFER_SIZE << 1))
          inc = originalLength;
        else
          inc = BUFFER_SIZE;
        byte[] newBuffer = new byte[originalLength + inc];
        System.arraycopy(buffer, 0, newBuffer, 0, originalLength);
        buffer = newBuffer;
        originalLength = buffer.length;
      }
    }
    byte[] ret = new byte[streamLength];
    System.arraycopy( buffer, 0, ret, 0, streamLength );
    return ret;
  }
}
