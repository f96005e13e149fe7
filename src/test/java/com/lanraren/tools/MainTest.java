/*
 * Exercises the tool's file, zip, property, text-editing and download methods end to end. Each
 * test writes its input into a temporary folder, runs Main in a child JVM whose working folder is
 * that temporary folder, then checks the files left behind or the printed output. run returns
 * stdout and stderr together and ignores the exit code; write, read and path resolve names under
 * the temporary folder.
 */
package com.lanraren.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs each -m method through Main in a child JVM on the built classes, since Main ends with
 * System.exit.
 */
public class MainTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String run(String... args) throws Exception {
		// Uses the running JVM's own java binary and the compiled main classes, so target/classes
		// must be built first.
		List<String> cmd = new ArrayList<String>(Arrays.asList(
				System.getProperty("java.home") + "/bin/java", "-cp", new File("target/classes").getAbsolutePath(), Main.class.getName()));
		cmd.addAll(Arrays.asList(args));
		// Merging stderr lets help and error text be checked in one string.
		Process p = new ProcessBuilder(cmd).directory(tmp.getRoot()).redirectErrorStream(true).start();
		// All output is read before waitFor, so a child that fills the pipe cannot block.
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		p.waitFor();
		return out;
	}

	private File write(String name, String text) throws Exception {
		File f = new File(tmp.getRoot(), name);
		// Parent folders are made so nested names such as d/sub/y.txt work.
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	private static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	private String path(String name) {
		return new File(tmp.getRoot(), name).getAbsolutePath();
	}

	@Test
	public void helpForNoArgsUnknownMethodAndFlagWithoutValue() throws Exception {
		// No arguments prints the help, which lists the methods.
		assertTrue(run().contains("gitDownload"));
		String unknown = run("-m", "nope");
		assertTrue(unknown.contains("proguardRepo") && unknown.contains("copyFile"));
		// -type with no value after it gives the parse error message.
		assertTrue(run("-m", "genSha1File", "-type").contains("参数解析错误"));
	}

	@Test
	public void missingArgumentsPrintTheMethodsHelp() throws Exception {
		File src = write("a.txt", "a");
		// copyFile with only a source prints its usage and copies nothing.
		assertTrue(run("-m", "copyFile", src.getPath()).contains("参数格式"));
		assertFalse(new File(path("b.txt")).exists());
	}

	@Test
	public void genSha1FileKeepsFullWidthAndFiltersByType() throws Exception {
		// SHA-1 of "x148" begins with 00
		File f = write("d/x.pom", "x148");
		File other = write("d/sub/y.txt", "y");
		run("-m", "genSha1File", "-type", ".aar;.pom", path("d"));
		// %040x pads the hex to 40 characters, so the leading 00 survives and the file must match
		// that full width.
		String hex = String.format("%040x", new java.math.BigInteger(1,
				MessageDigest.getInstance("SHA1").digest("x148".getBytes(StandardCharsets.UTF_8))));
		assertEquals(hex, read(new File(f.getPath() + ".sha1")));
		assertTrue(hex.startsWith("00"));
		// Only .aar and .pom files, split at the semicolon, get a .sha1 file.
		assertFalse(new File(other.getPath() + ".sha1").exists());
		run("-m", "genSha1File", path("d"));
		// Without -type every file gets one, 40 hex characters long.
		assertEquals(40, read(new File(other.getPath() + ".sha1")).length());
	}

	@Test
	public void copyMoveAndDeleteFiles() throws Exception {
		write("src/a.txt", "new");
		write("src/sub/b.txt", "b");
		File old = write("dst/a.txt", "old");
		run("-m", "copyFile", path("src"), path("dst"));
		// Copying a folder keeps an existing target file by default but still copies the
		// subfolders.
		assertEquals("old", read(old));
		assertEquals("b", read(new File(path("dst/sub/b.txt"))));
		run("-m", "copyFile", "-overwrite", "true", path("src/a.txt"), old.getPath());
		// -overwrite true replaces the existing file.
		assertEquals("new", read(old));
		// a move whose copy is skipped or fails keeps its source
		File m = write("m.txt", "m");
		run("-m", "moveFile", m.getPath(), old.getPath());
		run("-m", "moveFile", m.getPath(), path("dst"));
		assertEquals("m", read(m));
		assertEquals("new", read(old));
		// Moving a folder removes the source once it is copied.
		run("-m", "moveFile", path("src"), path("moved"));
		assertFalse(new File(path("src")).exists());
		assertEquals("b", read(new File(path("moved/sub/b.txt"))));
		// delFile removes a folder together with its contents.
		run("-m", "delFile", path("moved"));
		assertFalse(new File(path("moved")).exists());
	}

	@Test
	public void setPropAndReadProp() throws Exception {
		File p = write("p.properties", "a=1\n  b=2\n");
		// setProp takes key, value, separator and file: an existing key keeps its indentation, and
		// a new key is appended at the end.
		run("-m", "setProp", "b", "9", "=", p.getPath());
		run("-m", "setProp", "c", "3", "=", p.getPath());
		// Carriage returns are dropped so the check holds on either line ending.
		assertEquals("a=1\n  b=9\nc=3\n", read(p).replace("\r", ""));
		run("-m", "readProp", "b", "=", p.getPath(), path("out.txt"));
		// readProp writes the bare value, without a newline.
		assertEquals("9", read(new File(path("out.txt"))));
	}

	@Test
	public void zipInWithPrefixThenZipOut() throws Exception {
		write("d/a.txt", "a");
		write("d/s/b.txt", "b");
		// bare names, relative to the child's working folder
		run("-m", "zipIn", "o.zip", "pre", "d");
		ZipFile zip = new ZipFile(path("o.zip"));
		// zipIn stores the folder's contents under the prefix, here as pre/s/b.txt.
		assertTrue(zip.getEntry("pre/s/b.txt") != null);
		zip.close();
		// zipOut with the prefix strips it; with an empty prefix the entry paths stay whole.
		run("-m", "zipOut", "o.zip", "pre", "u");
		assertEquals("b", read(new File(path("u/s/b.txt"))));
		run("-m", "zipOut", "o.zip", "", "e");
		assertEquals("b", read(new File(path("e/pre/s/b.txt"))));
	}

	@Test
	public void proguardRepoAndGitDownloadZipAFolder() throws Exception {
		write("d/s/b.txt", "b");
		for (String m : new String[] { "proguardRepo", "gitDownload" }) {
			run("-m", m, path("d"), path(m + ".zip"));
			ZipFile zip = new ZipFile(path(m + ".zip"));
			// Both methods zip the folder with its own name as the top entry.
			assertTrue(zip.getEntry("d/s/b.txt") != null);
			zip.close();
		}
	}

	@Test
	public void delLineAndDelBlock() throws Exception {
		File l = write("l.txt", "keep\ndrop me\nkeep2\n");
		// delLine drops each line that contains the text.
		run("-m", "delLine", l.getPath(), "drop");
		assertEquals("keep\nkeep2\n", read(l).replace("\r", ""));
		// comment lines that name the text and later matches share one block: each line goes
		// once, the line after the block stays
		File b = write("B.java", "class A {\n/**\n * starts foo\n */\n// doc of foo\nvoid foo() {\n if (foo) { x(); }\n}\nint kept;\n}\n");
		run("-m", "delBlock", b.getPath(), "foo");
		// The javadoc, the line comment, the method and its nested braces all go; only the class
		// line, the field and the closing brace remain.
		assertEquals("class A {\nint kept;\n}\n", read(b).replace("\r", ""));
	}

	@Test
	public void delXmlBlockRemovesTheElementOrLeavesABrokenFile() throws Exception {
		File v = write("v.xml", "<resources>\n <item name=\"key\">\n  <x/>\n </item>\n <string name=\"b\">B</string>\n</resources>\n");
		run("-m", "delXmlBlock", v.getPath(), "key");
		// The element named key is removed with all its nested lines up to its closing tag.
		assertEquals("<resources>\n <string name=\"b\">B</string>\n</resources>\n", read(v).replace("\r", ""));
		String broken = "<resources>\n <item name=\"key\">\n";
		File bad = write("bad.xml", broken);
		run("-m", "delXmlBlock", bad.getPath(), "key");
		// An element that is never closed leaves the file byte for byte unchanged, so no carriage
		// returns are stripped here.
		assertEquals(broken, read(bad));
		// a key that begins with the tag's bracket
		File tag = write("t.xml", "<r>\n<item name=\"k\">\n <x/>\n</item>\n<b/>\n</r>\n");
		run("-m", "delXmlBlock", tag.getPath(), "<item name=\"k\"");
		// A key that already starts with the tag's bracket still matches the element.
		assertEquals("<r>\n<b/>\n</r>\n", read(tag).replace("\r", ""));
	}

	@Test
	public void mergeResMergesClashingValues() throws Exception {
		write("r1/values/strings.xml", "<resources>\n<string name=\"a\">A</string>\n</resources>\n");
		write("r1/drawable/i.txt", "i");
		File t = write("r2/values/strings.xml", "<resources>\n<string name=\"b\">B</string>\n</resources>\n");
		run("-m", "mergeRes", path("r1"), path("r2"));
		String merged = read(t).replaceAll("\\s+", "");
		// The target's own string comes first and the source's is added after it; whitespace is
		// stripped before comparing.
		assertEquals("<resources><stringname=\"b\">B</string><stringname=\"a\">A</string></resources>", merged);
		// Files outside values are copied as they are.
		assertEquals("i", read(new File(path("r2/drawable/i.txt"))));
		// a bare target name lands in the working folder
		run("-m", "mergeRes", path("r1/drawable/i.txt"), "j.txt");
		assertEquals("i", read(new File(path("j.txt"))));
	}

	@Test
	public void replacePlainAndRegex() throws Exception {
		File t = write("t.txt", "hello world, hello");
		run("-m", "replace", t.getPath(), "hello", "bye");
		assertEquals("bye world, bye", read(t));
		// In regex mode b.e matches bye; the replacement is written literally, so $1 appears as
		// is, though the pattern has no group.
		run("-m", "replace", "-regex", "true", t.getPath(), "b.e", "$1");
		assertEquals("$1 world, $1", read(t));
	}

	@Test
	public void downMavenAndDownloadFromLocalServer() throws Exception {
		// Port 0 lets the system choose a free port.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The handler answers every path with the path itself, so each downloaded file's text
		// shows which URL was fetched.
		server.createContext("/", ex -> {
			byte[] body = ex.getRequestURI().getPath().getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, body.length);
			OutputStream os = ex.getResponseBody();
			os.write(body);
			os.close();
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		try {
			// The group id com.ex becomes the folder com/ex, and l1;l2 names two artifacts; both
			// metadata files for l2 are checked under -localRepo.
			run("-m", "downMaven", "-localRepo", path("m2"), base + "/repo", "com.ex", "l1;l2");
			assertEquals("/repo/com/ex/l2/maven-metadata-local.xml", read(new File(path("m2/com/ex/l2/maven-metadata-local.xml"))));
			assertEquals("/repo/com/ex/l2/maven-metadata.xml", read(new File(path("m2/com/ex/l2/maven-metadata.xml"))));
			run("-m", "download", base + "/f.bin", path("out/g.bin"));
			assertEquals("/f.bin", read(new File(path("out/g.bin"))));
			new File(path("dir")).mkdirs();
			// A folder as target keeps the URL's file name.
			run("-m", "download", base + "/h.bin", path("dir"));
			assertEquals("/h.bin", read(new File(path("dir/h.bin"))));
			// A local path as source is copied like a download.
			run("-m", "download", path("out/g.bin"), path("copy.bin"));
			assertEquals("/f.bin", read(new File(path("copy.bin"))));
		} finally {
			// The server is stopped even when an assertion fails.
			server.stop(0);
		}
	}
}
