/*
 * Checks how Logger's gate filters entries. Entries are kept up to the gate level, printed to
 * System.out only when the gate is above five, and written to a file as the same XML that getLogs
 * returns. Logs are grouped by thread, so each test logs on a named thread and then cuts that
 * thread's element out of getLogs.
 */
package glos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LoggerTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  @After
  public void resetGate() {
    // The gate is static, so resetting it after each test stops one test's level from carrying
    // into the next.
    Logger.setDebugGate(1);
  }

  // Runs the logging on a thread of its own and returns that thread's element in getLogs()
  private static String logOnThread(String name, Runnable logging) throws InterruptedException {
    Thread t = new Thread(logging, name);
    t.start();
    t.join();
    String logs = Logger.getLogs();
    int start = logs.indexOf("<thread name='" + name + "'>");
    // Takes the text from the named thread's opening tag up to the first closing thread tag after
    // it, or an empty string when that thread logged nothing.
    return start < 0 ? "" : logs.substring(start, logs.indexOf("</thread>", start));
  }

  /** What the action prints to System.out. */
  static String printed(Runnable action) {
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // Autoflush makes the output visible in the buffer at once. The finally block restores
    // System.out even if the action throws.
    System.setOut(new PrintStream(printed, true));
    try {
      action.run();
    } finally {
      System.setOut(out);
    }
    return printed.toString();
  }

  @Test
  public void keepsEntriesWithinGateAndDropsEmptyMethods() throws Exception {
    Logger.setDebugGate(2);
    // The entry count is shared by all threads and tests, so the check compares against the count
    // taken before.
    int before = Logger.numberOfEntries();
    String thread = logOnThread("gate", () -> {
      Logger l = new Logger("Caller", "obj", 3);
      l.in("full");
      l.g("kept", 2);
      l.log("default level dropped");
      l.out();
      l.in("empty");
      // With the gate at 2, neither the log call without a level nor the level 3 entry is kept,
      // and a method left with no entries does not appear at all.
      l.log("dropped", 3);
      l.out();
    });
    assertTrue(thread.contains("class='Caller' object='obj' name='full'>"));
    assertTrue(thread.contains("level='2'> kept </log>\n</method>"));
    assertFalse(thread.contains("dropped"));
    assertFalse(thread.contains("name='empty'"));
    assertEquals(before + 3, Logger.numberOfEntries());
  }

  @Test
  public void printsEntriesOnlyWhenGateIsAboveFive() {
    Logger.setDebugGate(5);
    // A gate of 5 prints nothing, even for a level 5 entry. A gate of 6 prints the level 6 text
    // followed by a line separator.
    assertEquals("", printed(() -> new Logger("Caller").log("not printed", 5)));
    Logger.setDebugGate(6);
    assertEquals("printed" + System.lineSeparator(),
        printed(() -> new Logger("Caller").log("printed", 6)));
  }

  @Test
  public void writesLogsToFileOrSaysItCannot() throws Exception {
    logOnThread("written", () -> new Logger("Caller").log("saved", 1));
    File file = folder.newFile("log.xml");
    Logger.writeLogs(file.getPath());
    String saved = Files.readString(file.toPath()), created = "<created>.*?</created>";
    // The created element may differ between the two calls, so its first occurrence is removed
    // from both texts before they are compared.
    assertEquals(Logger.getLogs().replaceFirst(created, ""), saved.replaceFirst(created, ""));
    assertTrue(saved.contains("level='1'> saved </log>"));
    // Writing to a directory path cannot succeed, and Logger prints a message naming the path
    // instead of throwing.
    assertTrue(printed(() -> Logger.writeLogs(folder.getRoot().getPath()))
        .startsWith("Logger cannot write file " + folder.getRoot()));
  }
}
