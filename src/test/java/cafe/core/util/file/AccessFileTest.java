/*
 * Exercises AccessFile, which addresses a file by a base folder and a relative path. The first
 * test is one chain in which each step works on what the previous step left behind. The others
 * cover edge cases: copying or moving onto the file's own path, extracting a hand-built zip, a
 * reader that returns only a few bytes at a time, and moving a file that does not exist. The
 * TemporaryFolder rule gives each test an empty root and removes it afterwards.
 */
package cafe.core.util.file;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import cafe.core.exception.FileAccessException;
import cafe.core.util.AccessFile;

public class AccessFileTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void savesCopiesMovesZipsUnzipsAndDeletes() throws Exception {
		File root = tmp.getRoot();
		// save writes the given text as the whole file, and the second save replaces it, as
		// getContent below shows.
		AccessFile file = new AccessFile(root, "a.txt");
		file.save("first");
		File copies = tmp.newFolder("copies");
		file.copyTo(copies);
		file.save("second");
		file.copyTo(copies);
		// the earlier copy is kept under a time-stamped name
		assertEquals(2, copies.list().length);
		AccessFile copy = new AccessFile(copies, "a.txt");
		assertEquals("second", copy.getContent());

		// The target's folder moved does not exist yet, so the move has to create it; afterwards
		// the source path is gone.
		copy.moveTo(new File(root, "moved/b.txt"));
		assertFalse(copy.exists());
		// Same file opened with a leading mode constant; it reads back the same text as the
		// two-argument form.
		AccessFile moved = new AccessFile(AccessFile.CHARACTER, root, "moved/b.txt");
		assertEquals("second", moved.getContent());

		// compress returns the zip it made. Deleting the file before uncompress shows that the
		// text comes back from the zip alone.
		File zip = moved.compress();
		assertTrue(moved.delete());
		moved.uncompress(zip);
		assertEquals("second", moved.getContent());

		// deleteAll removes the folder together with the file inside it and reports true.
		assertTrue(new AccessFile(root, "moved").deleteAll());
		assertFalse(new File(root, "moved").exists());
	}

	/** A copy or move onto its own path leaves the file; unzipping writes into the file's folder; short reads lose nothing. */
	@Test
	public void ownPathUnzipFolderAndChunkedRead() throws Exception {
		File root = tmp.getRoot();
		AccessFile file = new AccessFile(root, "a.txt");
		file.save("first");
		file.copyTo(file);
		file.moveTo(root);
		// Only a.txt is left: neither the self-copy nor the move into its own folder made an extra
		// time-stamped copy or lost the file.
		assertArrayEquals(new String[] { "a.txt" }, root.list());

		File zip = tmp.newFile("c.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		out.putNextEntry(new ZipEntry("c.txt"));
		out.write("third".getBytes());
		out.close();
		// The target c.txt did not exist before; the extracted entry lands in the target file's
		// folder.
		new AccessFile(root, "c.txt").uncompress(zip);
		assertEquals("third", new AccessFile(root, "c.txt").getContent());

		AccessFile chunked = new AccessFile(root, "a.txt") {
			public InputStream getBinaryStream() throws FileAccessException {
				return new FilterInputStream(super.getBinaryStream()) {
					public int read(byte[] b, int off, int len) throws IOException {
						// Each read returns at most two bytes, so getContent must keep reading
						// until end of stream: "first" arrives as "fi", "rs", "t".
						return super.read(b, off, Math.min(len, 2));
					}
				};
			}
		};
		assertEquals("first", chunked.getContent());
	}

	@Test(expected = FileAccessException.class)
	public void movingAMissingFileFails() throws Exception {
		// missing.txt was never saved, so the move must throw instead of silently doing nothing.
		new AccessFile(tmp.getRoot(), "missing.txt").moveTo(tmp.newFolder("to"));
	}
}
