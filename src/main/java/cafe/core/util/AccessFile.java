/*
 * AccessFile extends File with read, write, copy, move, delete, zip and unzip helpers whose
 * behaviour depends on a per-instance mode. STREAM sends I/O through byte streams; CHARACTER sends
 * it through readers and writers, which use the platform default charset unless a charset is
 * passed. I/O failures are rethrown as FileAccessException carrying only the original message,
 * except in deleteAll, which reports them as SecurityException. moveTo is copyTo followed by
 * delete. copyTo, the stream and reader save overloads, toBytes and toCharArray all run through
 * the two static copy helpers. Static helpers also join a directory and a file part into one File.
 */
package cafe.core.util;

import cafe.core.exception.FileAccessException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Process the file operations.
 */
public class AccessFile extends File {

   private static final long serialVersionUID = -2298002493224099705L;

   /**
    * Mode selectors, compared with == against the mode field. With any other value, getContent
    * returns null, save(String) does nothing, copyTo does nothing and getBytes throws "file mode
    * is incorrect".
    */
   public static int STREAM = 1;
   public static int CHARACTER = 2;

   /**
    * Chunk size in chars or bytes for getContent reads and the stream copy helper, so a 2500-char
    * file is read as 1024, 1024 and then 452.
    */
   private static int BUFFER_SIZE = 1024;

   /**
    * Defaults to STREAM; every constructor assigns it again.
    */
   private int mode = STREAM;

   /**
    *
    * @param mode int
    * @param parent String
    * @param child String
    */
   public AccessFile(int mode, String parent, String child) {
      super(parent, child);
      this.mode = mode;
   }

   /**
    *
    * @param pathname String
    * @param mode int
    */
   public AccessFile(int mode, String pathname) {
      super(pathname);
      this.mode = mode;
   }

   /**
    *
    * @param file File
    * @param mode int
    */
   public AccessFile(int mode, File file) {
      // this(file) goes through the parent/name constructor, which sets STREAM first; the line
      // below then replaces it with the requested mode.
      this(file);
      this.mode = mode;
   }

   /**
    *
    * @param parent File
    * @param child String
    * @param mode int
    */
   public AccessFile(int mode, File parent, String child) {
      super(parent, child);
      this.mode = mode;
   }

   //-------------------------------------------------------------------

   /**
    *
    * @param parent String
    * @param child String
    */
   public AccessFile(String parent, String child) {
      this(STREAM, parent, child);
   }

   /**
    *
    * @param pathname String
    */
   public AccessFile(String pathname) {
      this(STREAM, pathname);
   }

   /**
    *
    * @param file File
    */
   public AccessFile(File file) {
      // The path is rebuilt from the parent and the name, so "data/a.txt" gives parent "data" plus
      // "a.txt". For a bare "a.txt" the parent is null, and File(File, String) then uses the child
      // alone.
      this(STREAM, file.getParentFile(), file.getName());
   }

   /**
    *
    * @param parent File
    * @param child String
    */
   public AccessFile(File parent, String child) {
      this(STREAM, parent, child);
   }

   //------------------------------------------------------------------------

   /**
    * getContent
    *
    * @return String
    * @throws FileAccessException
    */
   public String getContent() throws FileAccessException {
      // A null charset makes both modes decode with the platform default charset.
      return getContent(null);
   }

   /**
    * Get the content, which may have none 
    * ascii character.
    *
    * @return the result
    * @throws FileAccessException
    */
   public String getContent(String charset) throws FileAccessException {
      // A missing file or a zero-length file yields null rather than an empty string.
      if (exists() && length() != 0) {
         String content = null;
         if (mode == CHARACTER) {

            Reader reader = null;
            StringBuilder out = null;

            try {
               reader = this.getCharacterStream(charset);
               char charArray[] = new char[BUFFER_SIZE];
               out = new StringBuilder();

               synchronized (reader) {
                  // Appends only the rsz chars actually read on each pass and stops when read
                  // returns -1.
                  for (;;) {
                     int rsz = reader.read(charArray, 0, charArray.length);
                     if (rsz < 0)
                        break;
                     out.append(charArray, 0, rsz);
                  }
               }
            }
            catch (Throwable ex) {
               // Any Throwable, errors included, becomes a FileAccessException with only its
               // message; the cause is not attached.
               throw new FileAccessException(ex.getMessage());
            }
            finally {
               try {
                  if (reader != null) {
                     reader.close();
                  }
               } catch (Exception e) {
               }
            }
            // out is non-null here, because any failure before this point has already thrown.
            content = out.toString();
         }
         else if (mode == STREAM) {
            // The whole file is loaded through getBytes and then decoded in one step, using the
            // platform default when StringUtils.hasText(charset) is false.
            byte[] bytes = getBytes();
            try {
               content = StringUtils.hasText(charset) ? new String(bytes,
                     charset) :
                     new String(bytes);
            }
            catch (Exception e) {
               // Every decoding failure, including an unknown charset name, surfaces under this
               // one fixed message.
               throw new FileAccessException(
                     "UnsupportedEncodingException");
            }
         }
         return content;
      }
      return null;
   }

  
   /**
    * Save the content. If the content is empty, it can't be saved.
    *
    * @param content String
    * @throws FileAccessException
    */
   public void save(String content) throws FileAccessException {
      // Returns silently when StringUtils.hasText(content) is false, unlike the byte and char
      // overloads, which throw on empty input. STREAM encodes with the platform default charset
      // through String.getBytes(); CHARACTER writes through FileWriter.
      if (!StringUtils.hasText(content))
         return;
      if (mode == STREAM)
         save(content.getBytes());
      else if (mode == CHARACTER)
         save(content.toCharArray());
   }

   /**
    * Save stream of a blob
    *
    * @param content byte[]
    * @throws FileAccessException
    */
   public void save(byte[] content) throws FileAccessException {
      // Null or zero-length input is rejected, so this overload cannot produce an empty file.
      if ((content == null) || (content.length == 0)) {
         throw new FileAccessException(
               " The content to to saved is empty !");
      }
      OutputStream out = null;
      try {
         // FileOutputStream creates the file or truncates an existing one; the parent directory
         // must already exist.
         out = new BufferedOutputStream(new
                                        FileOutputStream(this));
         synchronized (out) {
            out.write(content);
            out.flush();
         }
      }
      catch (Exception e) {
         throw new FileAccessException(e.getMessage());
      }
      finally {
         try {
            if (out != null)
               out.close();
         }
         catch (Exception ee) {
         }
      }
   }

   /**
    * Save the character of a clob.
    *
    * @param content char[]
    * @throws FileAccessException
    */
   public void save(char[] content) throws FileAccessException {
      if ((content == null) || (content.length == 0)) {
         throw new FileAccessException(
               " The content to to saved is empty !");
      }
      Writer out = null;
      try {
         // FileWriter truncates the file and encodes with the platform default charset.
         out = new BufferedWriter(new FileWriter(this));
         synchronized (out) {
            out.write(content);
            out.flush();
         }
      }
      catch (Exception e) {
         throw new FileAccessException(e.getMessage());
      }
      finally {
         try {
            if (out != null)
               out.close();
         }
         catch (Exception ee) {
         }
      }
   }

   /**
    * Move this file to toFile.
    *
    * @param toFile target dir/file of the move.
    * @throws FileAccessException
    */
   public void moveTo(File toFile) throws FileAccessException {
      try {
         if (!exists()) {
            throw new FileAccessException(
                  "The source dir/file " + getName() +
                  " is not existent !");
         }
         if (toFile == null)
            throw new FileAccessException(
                  "The target dir/file is null !");
         File file = toFile;
         // An existing target directory keeps the source name inside it, so moving /tmp/a.txt to
         // /data gives /data/a.txt. Any other target is taken as the full destination path, and
         // its parent directories are created.
         if (toFile.isDirectory()) {
            if (!toFile.exists())
               toFile.mkdirs();
            file = new File(toFile.getAbsolutePath() +
                            File.separator +
                            getName());
         }
         else if (toFile.getParent() != null) {
            File toDir = new File(toFile.getParent());
            if (!toDir.exists())
               toDir.mkdirs();
         }
         // Returns when source and target resolve to the same canonical path; otherwise the
         // copy-then-delete below would copy the file onto itself and then delete it.
         if (getCanonicalPath().equals(file.getCanonicalPath()))
            return;
         // An existing target is first renamed aside with "." plus the current milliseconds
         // appended, so a.txt becomes a.txt.<millis>.
         if (file.exists())
            file.renameTo(new File(file.getAbsolutePath() +
                                   "." +
                                   System.currentTimeMillis()));
         // The copy follows this instance's mode. copyTo throws for a directory source, so moving
         // a directory ends in a FileAccessException, which is rewrapped below.
         copyTo(file);
         delete();
      }
      catch (Exception e) {
         throw new FileAccessException(e.getMessage());
      }
   }

   /**
    * Move this file to another name.
    *
    * @param toFileName
    *           full qualified path of the target
    * @throws FileAccessException
    */
   public void moveTo(String toFileName) throws FileAccessException {
      // Builds the target with new File(toFileName) and then applies the same directory/file rules
      // as moveTo(File).
      if (!StringUtils.hasText(toFileName)) {
         throw new FileAccessException(
               "To target file name is not assigned !");
      }
      moveTo(new File(toFileName));
   }

   /**
    * Delete this file or directory.
    *
    * @return if the deletion is completed, then return true. Else, a exception
    *         is thrown.
    */
   public boolean deleteAll() throws SecurityException {
      return deleteAll(null);
   }

   /**
    * Delete the file or directory by the filter.
    *
    * @param filter
    *           filter
    * @return if the deletion is completed, then return true. Else, a
    *         SecurityException is thrown.
    * @throws SecurityException
    */
   public boolean deleteAll(FileFilter filter) throws SecurityException {
      // A missing file or directory is reported as SecurityException, not FileAccessException.
      if (!exists()) {
         throw new SecurityException("The dir/file " + getName() +
                                     " is not existent ! It can't be deleted !");
      }
      try {
         if (isDirectory()) {
            // Children are deleted depth first, before their parent. With a filter, only matching
            // entries are listed and each matched subdirectory is walked with the same filter.
            // File.delete leaves a directory in place while it still holds unmatched entries, and
            // true is still returned, because only exceptions are turned into a failure.
            File[] subDir = filter == null ? listFiles() : listFiles(filter);
            if ((subDir != null) && (subDir.length > 0)) {
               for (int i = 0; i < subDir.length; i++) {
                  AccessFile af = new AccessFile(subDir[i]);
                  af.deleteAll(filter);
               }
            }
         }
         super.delete();
         return true;
      }
      catch (Throwable e) {
         throw new SecurityException(e.getMessage());
      }
   }

   /**
    * Copy one stream to the other.
    *
    * @param in InputStream
    * @param out OutputStream
    * @throws IOException
    */
   public static void copy(InputStream in, OutputStream out) throws IOException {
      // Moves data in chunks of up to BUFFER_SIZE bytes and flushes after every chunk. The lock on
      // in is taken before the lock on out. Neither stream is closed here; callers own both.
      synchronized (in) {
         synchronized (out) {
            byte[] buffer = new byte[BUFFER_SIZE];
            int byteRead = 0;
            while ( (byteRead = in.read(buffer)) != -1) {
               out.write(buffer, 0, byteRead);
               out.flush();
            }
         }
      }
   }

   /**
    * Copy the reader to the writer.
    *
    * @param in Reader
    * @param out Writer
    * @throws IOException
    */
   public static void copy(Reader in, Writer out) throws IOException {
      synchronized (in) {
         synchronized (out) {
            int c = 0;
            // Copies one char at a time and flushes after each one. Neither side is closed here.
            while ( (c = in.read()) != -1) {
               out.write(c);
               out.flush();
            }
         }
      }
   }

   /**
    * Copy the file to the target
    *
    * @param toFile target dir/file of the copy.
    * @throws FileAccessException
    */
   public void copyTo(File toFile) throws FileAccessException {
      if (mode == STREAM) {
         InputStream in = null;
         OutputStream out = null;

         // A directory source is rejected before the target is checked.
         if (isDirectory()) {
            throw new FileAccessException("The source file " + getName() +
                                          " is a directory, it can't be copied !");
         }
         if (toFile == null) {
            throw new FileAccessException("The target dir/file is null !");
         }

         try {
            File file = toFile;
            // Resolves the destination by the same rules as moveTo: an existing directory receives
            // the source name, and any other target gets its missing parent directories created.
            if (toFile.isDirectory()) {
               if (!toFile.exists()) {
                  toFile.mkdirs();
               }
               file = new File( (toFile.getAbsolutePath() + File.separator +
                                 getName()));
            }
            else if (toFile.getParent() != null) {
               File toDir = new File(toFile.getParent());
               if (!toDir.exists()) {
                  toDir.mkdirs();
               }
            }

            // Copying a file onto its own canonical path returns without touching it.
            if (this.getCanonicalPath().equals(file.getCanonicalPath())) {
               return;
            }
            if (file.exists()) {
               file.renameTo(new File(file.getAbsolutePath() + "." +
                                      System.currentTimeMillis()));
            }
            in = new BufferedInputStream(new FileInputStream(this));
            out = new BufferedOutputStream(new FileOutputStream(file));
            copy(in, out);
         }
         catch (Exception e) {
            throw new FileAccessException(e.getMessage());
         }
         finally {
            // Closes in first and then out. Closing the buffered output flushes it, and any
            // failure during close is ignored.
            try {
               if (in != null) {
                  in.close();
               }
               if (out != null) {
                  out.close();
               }
            }
            catch (Exception ee) {
            }
         }
      }
      else if (mode == CHARACTER) {
         // Same steps as the STREAM branch, but FileReader and FileWriter use the platform default
         // charset for both sides.
         Reader in = null;
         Writer out = null;

         if (isDirectory()) {
            throw new FileAccessException("The source file " + getName() +
                                          " is a directory, it can't be copied !");
         }
         if (toFile == null) {
            throw new FileAccessException("The target dir/file is null !");
         }

         try {
            File file = toFile;
            if (toFile.isDirectory()) {
               if (!toFile.exists()) {
                  toFile.mkdirs();
               }
               file = new File( (toFile.getAbsolutePath() + File.separator +
                                 getName()));
            }
            else if (toFile.getParent() != null) {
               File toDir = new File(toFile.getParent());
               if (!toDir.exists()) {
                  toDir.mkdirs();
               }
            }

            if (this.getCanonicalPath().equals(file.getCanonicalPath())) {
               return;
            }
            if (file.exists()) {
               file.renameTo(new File(file.getAbsolutePath() + "." +
                                      System.currentTimeMillis()));
            }
            in = new BufferedReader(new FileReader(this));
            out = new BufferedWriter(new FileWriter(file));
            copy(in, out);
         }
         catch (Exception e) {
            throw new FileAccessException(e.getMessage());
         }
         finally {
            try {
               if (in != null) {
                  in.close();
               }
               if (out != null) {
                  out.close();
               }
            }
            catch (Exception ee) {
            }
         }
      }
   }

   /**
    * Copy the file to another file name.
    *
    * @param toFileName
    *           full qualified path of the target
    * @throws FileAccessException
    */
   public void copyTo(String toFileName) throws FileAccessException {
      // Blank names are rejected before the File is built, so a blank name never reaches
      // copyTo(File).
      if (!StringUtils.hasText(toFileName)) {
         throw new FileAccessException(
               "To target file name is not assigned !");
      }
      copyTo(new File(toFileName));
   }

   /**
    * Compress the file or directory with system default compression method.
    *
    * @return File
    * @throws FileAccessException
    */
   public File compress() throws FileAccessException {

      ZipOutputStream zout = null;
      ZipEntry ze = null;
      File zipFile = null;

      if (!exists()) {
         throw new FileAccessException(
               "The nonexistent file " + getAbsolutePath() + " can't be compressed !");
      }

      try {
         // For a file, the zip sits beside it and is named from the text before the first dot:
         // "report.tar.gz" becomes report.zip. A name such as ".profile" has its dot at index 0,
         // so the full name is kept and the zip is .profile.zip. A directory /data/logs becomes
         // /data/logs.zip, outside the tree being read.
         if (this.isFile()) {
            String parentPath = getParent();
            int index = getName().indexOf(".");

            zipFile = new File(parentPath + File.separator + getName().substring(0, index > 0 ? index : getName().length()) + ".zip");
         }
         else {
            zipFile = new File(this.getAbsolutePath() + ".zip");
         }
         zout = new ZipOutputStream(new FileOutputStream(zipFile));
         // best compression
         zout.setLevel(Deflater.BEST_COMPRESSION);

         File[] files = null;
         if (this.isFile()) {
            files = new File[1];
            files[0] = this;
         }
         else {
            files = this.listFiles();
         }
         // Flattens the tree into regular files plus empty directories; null means there is
         // nothing to add, which leaves an empty archive.
         List<File> expandFiles = expandFiles(files);


         if (expandFiles != null) {

            File tmpFile = null;

            for (int i = 0; i < expandFiles.size(); ++i) {
               tmpFile = expandFiles.get(i);

               InputStream fin = null;
               try {
                  // Each entry is named by the file's absolute path. An empty directory fails to
                  // open in FileInputStream before putNextEntry, so the catch below skips it and
                  // writes no entry for it.
                  ze = new ZipEntry(tmpFile.getAbsolutePath());
                  fin = new BufferedInputStream(new FileInputStream(tmpFile));
                  zout.putNextEntry(ze);
                  copy(fin, zout);

                  // The entry is closed before its input, so the next putNextEntry starts cleanly.
                  // A failed file is skipped and the loop goes on.
                  zout.closeEntry();
                  fin.close();
               }
               catch (IOException ioe) {
                  try {
                     if (fin != null)
                        fin.close();
                  }
                  catch (Exception eee) {
                  }
               }
            }
         }

      }
      catch (Throwable e) {
         // Failures outside the per-entry catch abort compression; the finally still closes the
         // zip stream, leaving a partial archive on disk.
         throw new FileAccessException(e.getMessage());
      }
      finally {
         try {
            if (zout != null)
               zout.close();
         }
         catch (Exception ee) {
         }
      }
      return zipFile;
   }

   /**
    * Uncompress the file or directory with system zip/unzip method.
    *
    * @param zipFile
    * @throws FileAccessException
    */
   public void uncompress(File zipFile) throws FileAccessException {

      ZipInputStream zin = null;
      try {
         zin = new ZipInputStream(new FileInputStream(zipFile));
         ZipEntry ze = null;
         // Entries are written inside the folder holding this file; a relative name is taken from it.
         File folder = getAbsoluteFile().getParentFile().getCanonicalFile();
         // Each name is canonicalised; absolute names are kept as they are. A name resolving
         // outside folder throws and stops the loop, and entries already written stay on disk.
         // compress stores absolute paths, so its output unpacks here only when those paths lie
         // under this file's folder.
         while ( (ze = zin.getNextEntry()) != null) {
            File entryFile = new File(ze.getName());
            entryFile = (entryFile.isAbsolute() ? entryFile : new File(folder, ze.getName())).getCanonicalFile();
            if (!entryFile.toPath().startsWith(folder.toPath())) {
               throw new FileAccessException("The entry " + ze.getName() + " is outside " + folder + " !");
            }
            // Parent directories are not created, so an entry whose directory does not exist yet
            // makes FileOutputStream throw, which ends the whole extraction.
            FileOutputStream fout = new FileOutputStream(entryFile);
            try {
               // zin returns -1 at the end of the current entry, so copy writes exactly one entry
               // per call.
               copy(zin, fout);
               zin.closeEntry();
            }
            finally {
               fout.close();
            }
         }
      }
      catch (Exception e) {
         throw new FileAccessException(e.getMessage());
      }
      finally {
         try {
            if (zin != null)
               zin.close();
         }
         catch (Exception ee) {
         }
      }
   }

   /**
    * Expand source list.
    *
    * @param files
    * @return List
    */
   private List<File> expandFiles(File[] files) {

      // Returns null for a null or empty array, and callers treat null as "nothing to add".
      if ( (files == null) || (files.length == 0))
         return null;
      List<File> expandFiles = new ArrayList<File>();
      for (int i = 0; i < files.length; ++i) {
         if (files[i].isFile()) {
            expandFiles.add(files[i]);
         }
         else {
            // An empty directory is kept as its own element, so [a.txt, dir{b.txt, empty/}]
            // expands to [a.txt, dir/b.txt, dir/empty].
            File[] listFiles = files[i].listFiles();
            if (listFiles.length == 0) {
               expandFiles.add(files[i]);
            }
            else {
               List<File> childExpandFiles = expandFiles(listFiles);
               if (childExpandFiles != null) {
                  expandFiles.addAll(childExpandFiles);
               }
            }
         }
      }
      return expandFiles;

   }

   /**
    * Get the stream of a blob.
    *
    * @return
    * @throws FileAccessException
    */
   public byte[] getBytes() throws FileAccessException {
      // A missing file or a zero-length file yields null; only STREAM mode may read bytes.
      if (exists() && length() != 0) {
         if (mode == STREAM) {
            byte[] buffer = null;
            InputStream reader = null;
            try {
               reader = getBinaryStream();

               int n = 0;
               ByteArrayOutputStream bytes = new ByteArrayOutputStream();
               synchronized (reader) {
                  // Each pass allocates a buffer sized by available() and appends what read
                  // returns; the loop ends when available() reports 0 or read returns -1.
                  while ( (n = reader.available()) > 0) {
                     buffer = new byte[n];
                     int result = reader.read(buffer);
                     if (result == -1) {
                        break;
                     }
                     bytes.write(buffer, 0, result);
                  }
                  return bytes.toByteArray();
               }
            }
            catch (Exception ex) {
               throw new FileAccessException(ex.getMessage());
            }
            finally {
               try {
                  if (reader != null) {
                     reader.close();
                  }
               }
               catch (Exception e) {
               }
            }
         }
         else {
            throw new FileAccessException("file mode is incorrect !");
         }
      }
      return null;
   }

   /**
    * getBinaryStream
    *
    * @return
    * @throws FileAccessException
    */
   public InputStream getBinaryStream() throws FileAccessException {
      try {
         // The caller owns the returned stream and must close it.
         return new BufferedInputStream(new FileInputStream(this));
      }
      catch (Exception e) {
         throw new FileAccessException(e.getMessage());
      }
   }

   /**
    * getCharacterStream
    *
    * @return
    * @throws FileAccessException
    */
   public Reader getCharacterStream() throws FileAccessException {
      return getCharacterStream(null);
   }

   /**
    * Get the character steam. To output the results, new String(chars) or
    * toCharArray() must be invoked after getCharacterStream() is invoked
    *
    * @return
    * @throws FileAccessException
    */
   public Reader getCharacterStream(String charset) throws FileAccessException {
      try {
         // Without text in charset, InputStreamReader decodes with the platform default. The
         // caller owns and closes the reader.
         return StringUtils.hasText(charset) ?
               new BufferedReader(new InputStreamReader(new FileInputStream(this),
               charset)) :
               new BufferedReader(new InputStreamReader(new FileInputStream(this)));
      }
      catch (Exception e) {
         throw new FileAccessException(e.getMessage());
      }
   }

   /**
    * Save the binary stream of a blob
    *
    * @param in
    *           InputStream
    * @throws FileAccessException
    */
   public void save(InputStream in) throws FileAccessException {
      // Ignores mode. Unlike save(byte[]), empty input is accepted and leaves a zero-length file.
      // Both the output and the given input are closed afterwards.
      OutputStream out = null;

      try {
         out = new BufferedOutputStream(new FileOutputStream(this));
         copy(in, out);
      }
      catch (Exception e) {
         throw new FileAccessException(e.getMessage());
      }
      finally {
         try {
            if (out != null)
               out.close();
            if (in != null)
               in.close();
         }
         catch (Exception ee) {
         }
      }
   }

   /**
    * Save the character stream to file.
    *
    * @param in
    *           Reader
    * @throws FileAccessException
    */
   public void save(Reader in) throws FileAccessException {
      Writer out = null;
      try {
         // Ignores mode and writes with FileWriter in the default charset, then closes both the
         // writer and the given reader.
         out = new BufferedWriter(new FileWriter(this));
         copy(in, out);
      }
      catch (Exception e) {
         throw new FileAccessException(e.getMessage());
      }
      finally {
         try {
            if (out != null)
               out.close();
            if (in != null)
               in.close();
         }
         catch (Exception ee) {
         }
      }
   }

   /**
    * toBytes
    *
    * @param in
    *           InputStream
    * @return byte[]
    */
   public static byte[] toBytes(InputStream in) throws FileAccessException {

      // A null stream yields null. Otherwise the whole stream is drained into memory and then
      // closed.
      if (in == null)
         return null;

      ByteArrayOutputStream out = null;
      byte[] buffer = null;

      try {
         out = new ByteArrayOutputStream();
         copy(in, out);
         buffer = out.toByteArray();
      }
      catch (Exception e) {
         throw new FileAccessException(e.getMessage());
      }
      finally {
         try {
            if (out != null)
               out.close();
            if (in != null)
               in.close();
         }
         catch (Exception ee) {
         }
      }

      return buffer;
   }

   /**
    * toCharArray.
    *
    * @param in
    *           Reader
    * @return char[]
    */
   public static char[] toCharArray(Reader in) throws FileAccessException {

      // A null reader yields null. Otherwise the reader is drained char by char and then closed.
      if (in == null)
         return null;

      CharArrayWriter out = null;
      char[] buffer = null;

      try {
         out = new CharArrayWriter();
         copy(in, out);
         buffer = out.toCharArray();
      }
      catch (Exception e) {
         throw new FileAccessException(e.getMessage());
      }
      finally {
         try {
            if (out != null)
               out.close();
            if (in != null)
               in.close();
         }
         catch (Exception ee) {
         }
      }

      return buffer;
   }

   /**
    * getExtentionName
    *
    * @param file File
    * @return String
    */
   public static String getExtentionName(File file) {

      // Only an existing regular file has an extension here; it is the text after the last dot.
      // "a.tar.gz" gives "gz", "file." gives "" and "README" gives null.
      if (file.isFile()) {
         String fileName = file.getName();
         int index = fileName.lastIndexOf(".");
         if (index >= 0) {
            return fileName.substring(index + 1);
         }
      }
      return null;
   }
   
   public String getExtentionName() {
      return getExtentionName(this);
   }

   /**
    * Get the full path of a file with dir and its part path.
    *
    * @param dir
    * @param file
    * @return
    */
   public static File getFullFilePath(String dir, String file) {
      // Uses a plain string prefix test: dir "/data" with "/data/x.txt" returns that path
      // unchanged, while "x.txt" becomes /data/x.txt. A blank dir falls back to file alone, and
      // both blank give null.
      if (!StringUtils.hasText(dir)) {
         return StringUtils.hasText(file) ? new File(file) : null;
      }
      if (!StringUtils.hasText(file)) {
         return new File(dir);
      }
      else {
         if (file.startsWith(dir))
            return new File(file);
         return new File(dir, file);
      }
   }

   /**
    * Get the full path of a file with dir and its part path.
    *
    * @param dir File
    * @param file File
    * @return File
    */
   public static File getFullFilePath(File dir, File file) {
      // A null dir, or a dir that is a regular file, returns file unchanged; a null file returns
      // dir.
      if ( (dir == null) || dir.isFile()) {
         return file;
      }
      if (file == null) {
         return dir;
      }
      // When dir and file both exist, file is kept if it already sits under dir. Otherwise only
      // its name is placed under dir, so /other/x.txt with dir /data gives /data/x.txt.
      if (dir.isDirectory() && file.isFile()) {
         File parentFile = file.getParentFile();
         if ( (parentFile != null && dir.equals(file.getParentFile())) ||
               file.getPath().startsWith(dir.getPath())) {
            return file;
         }
         else {
            return new File(dir, file.getName());
         }
      }
      else {
         // In every remaining case, the whole relative path of file is appended, so "sub/x.txt"
         // under /data gives /data/sub/x.txt.
         return new File(dir, file.getPath());
      }
   }
}
