/*
 * Runs Parsingjson.main on a temporary JSON file and captures everything it prints, on both output
 * streams, as one string. The tests then check that string for the first array entry and its CPU
 * value, or for the parser's error message.
 */
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;

public class ParsingjsonTest {

	static String run(String content) throws Exception {
		File file = File.createTempFile("test", ".json");
		Files.write(file.toPath(), content.getBytes());
		PrintStream out = System.out;
		PrintStream err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Both streams share one buffer and flush on every write, so the order of printed lines is
		// kept.
		System.setOut(new PrintStream(printed, true));
		System.setErr(new PrintStream(printed, true));
		try {
			Parsingjson.main(new String[] {file.getPath()});
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		return printed.toString();
	}

	@Test
	public void printsTheFirstEntryAndItsCpu() throws Exception {
		String printed = run("[{\"CPU\":42.5,\"Memory\":100},{\"CPU\":7}]");
		assertTrue(printed, printed.contains("\"Memory\":100") && printed.contains("Output:42.5"));
	}

	@Test
	public void catchesAFileThatIsNotJson() throws Exception {
		String printed = run("not json");
		// The test expects the parse error to be caught and its message printed, not thrown out of
		// main.
		assertTrue(printed, printed.contains("Unexpected character (n) at position 0."));
	}
}
