/*
 * Tests a directory by working with real temp files. probe() creates two of them, writes one byte
 * and reads it back, then deletes one file and renames the other onto its name, recording each
 * success in a flag. The getters report these flags only after probe() has run, and isUsable
 * requires all five.
 */
package opentools.help.dbsync;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Checks whether temporary files can be created, written, read,
 * deleted and renamed in a directory.
 */
public class DirectoryProbe
{
  private boolean probed = false;
  private boolean readable = false;
  private boolean writable = false;
  private boolean renamable = false;
  private boolean tempCreated = false;
  private boolean deletable = false;

  private File directory;

  private static final String TEMP_PREFIX = "tmp";
  private static final String TEMP_SUFFIX = "tmp";
  private static final char PROBE_BYTE = 'A';
  private static final String PROBE_FILE_NAME = "1212.tmp";


  /**
   * With create set, a missing directory is made through mkdirs. Its result is not checked, so
   * probe() tests for existence again.
   */
  public DirectoryProbe(File directory, boolean create)
  {
    this.directory = directory;
    if (create && !this.directory.exists())
      this.directory.mkdirs();
  }


  public DirectoryProbe(String path, boolean create)
  {
    this(new File(path), create);
  }


  public void probe()
  {
    // Returning here leaves probed false, so every getter reports false.
    if (!directory.exists() || !directory.isDirectory() )
      return;

    probed = true;
    File file = null;
    File tempFile = null;
    FileOutputStream fos = null;

    try
    {
      String prefix = TEMP_PREFIX;
      String suffix = TEMP_SUFFIX;
      file = File.createTempFile( prefix, suffix, directory );
      tempFile = File.createTempFile( prefix, TEMP_SUFFIX, directory );
      tempCreated = true;
    }
    catch (IOException ioex)
    {
      // If only the first temp file was made, it is removed. probed stays true while every
      // capability flag stays false.
      if (file != null)
        file.delete();
      return;
    }

    try
    {
      fos = new FileOutputStream( file );
      fos.write(PROBE_BYTE);
      writable = true;
    }
    catch (IOException ioex)
    {
      // do nothing
    }
    finally
    {
      try
      {
        if (fos != null)
          fos.close();
      }
      catch (IOException exc)
      {
        // Do nothing
      }
    }

    FileInputStream fis = null;
    try
    {
      int probeByte = 0;
      fis = new FileInputStream(file);
      // The directory counts as readable when the first byte read back equals the 'A' just
      // written.
      if ((probeByte = fis.read()) == PROBE_BYTE)
        readable = true;
    }
    catch (IOException ioex)
    {
      // do nothing
    }
    finally
    {
      try
      {
        if (fis != null)
          fis.close();
      }
      catch (IOException exc)
      {
        // Do nothing
      }
    }

    if (file.delete())
      deletable = true;
    
    // The rename runs after the delete, so its target name is free once the delete has succeeded.
    if (tempFile.renameTo(file))
      renamable = true;

    // These final deletes remove whichever file remains after the rename.
    file.delete();
    tempFile.delete();
  }


  public boolean isProbed()
  {
    return probed;
  }


  public boolean isReadable()
  {
    return isProbed() && readable;
  }


  public boolean isWritable()
  {
    return isProbed() && writable;
  }


  public boolean isTempCreated()
  {
    return isProbed() && tempCreated;
  }


  public boolean isRenamable()
  {
    return isProbed() && renamable;
  }


  public boolean isDeletable()
  {
    return isProbed() && deletable;
  }


  public boolean isUsable()
  {
    return isReadable() && isWritable() && isTempCreated()
        && isDeletable() && isRenamable();
  }
}
