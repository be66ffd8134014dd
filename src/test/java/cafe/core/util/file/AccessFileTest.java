package cafe.core.util.file;

import static org.junit.Assert.*;

import java.io.File;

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

		copy.moveTo(new File(root, "moved/b.txt"));
		assertFalse(copy.exists());
		AccessFile moved = new AccessFile(AccessFile.CHARACTER, root, "moved/b.txt");
		assertEquals("second", moved.getContent());

		File zip = moved.compress();
		assertTrue(moved.delete());
		moved.uncompress(zip);
		assertEquals("second", moved.getContent());

		assertTrue(new AccessFile(root, "moved").deleteAll());
		assertFalse(new File(root, "moved").exists());
	}

	@Test(expected = FileAccessException.class)
	public void movingAMissingFileFails() throws Exception {
		new AccessFile(tmp.getRoot(), "missing.txt").moveTo(tmp.newFolder("to"));
	}
}
