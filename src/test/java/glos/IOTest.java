/*
 * Tests IO's input and display dialogs by acting as a user would. Each IO call blocks until its
 * modal dialog closes, so start runs the call on a thread of its own. answer then waits for the
 * dialog, reads its title and message, types text and clicks a button. result collects what the
 * call returned. Every test therefore calls start before answer, and calls answer once for each
 * dialog the call opens, in the order they open.
 */
package glos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.Test;

/** Drives the real dialogs as a person would: needs a display (xvfb-run). */
public class IOTest {
  /**
   * The FutureTask carries the call's value, or its exception, back to the test thread.
   */
  private static <T> FutureTask<T> start(Callable<T> read) {
    FutureTask<T> task = new FutureTask<>(read);
    new Thread(task).start();
    return task;
  }

  /**
   * Searches depth first through nested containers and returns the first match in component order,
   * or null when nothing matches.
   */
  private static Component find(Container c, Predicate<Component> wanted) {
    for (Component k : c.getComponents()) {
      if (wanted.test(k)) return k;
      if (k instanceof Container) {
        Component found = find((Container) k, wanted);
        if (found != null) return found;
      }
    }
    return null;
  }

  private static JDialog showingDialog() throws InterruptedException {
    // The dialog is opened on another thread at an unknown moment, so this polls every 20 ms for
    // up to 10 seconds.
    for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
      for (Window w : Window.getWindows())
        if (w instanceof JDialog && w.isShowing()) return (JDialog) w;
      Thread.sleep(20);
    }
    throw new AssertionError("no dialog shown");
  }

  /** Waits for the dialog, types text (when not null), presses the button; returns title and message. */
  private static String answer(String text, String button) throws Exception {
    JDialog dialog = showingDialog();
    String[] shown = new String[1];
    // invokeAndWait does the reading and clicking on the event dispatch thread and returns only
    // after the click. shown is a one-element array because the lambda cannot assign a local
    // variable.
    SwingUtilities.invokeAndWait(() -> {
      JOptionPane pane = (JOptionPane) find(dialog, k -> k instanceof JOptionPane);
      shown[0] = dialog.getTitle() + ": " + pane.getMessage();
      if (text != null) ((JTextField) find(pane, k -> k instanceof JTextField)).setText(text);
      ((AbstractButton) find(pane, k -> k instanceof AbstractButton
          && button.equals(((AbstractButton) k).getText()))).doClick();
    });
    return shown[0];
  }

  private static <T> T result(FutureTask<T> task) throws Exception {
    // The wait is bounded, so a read that never returns ends the test with a TimeoutException
    // instead of hanging it.
    return task.get(10, TimeUnit.SECONDS);
  }

  @Test
  public void readStringReturnsTextTypedOrNullOnCancel() throws Exception {
    FutureTask<String> read = start(() -> IO.readString("Name?"));
    assertEquals("Input: Name?", answer("Ada", "OK"));
    assertEquals("Ada", result(read));

    // Without arguments, readString uses a default prompt, and pressing Cancel makes it return
    // null.
    read = start(IO::readString);
    assertEquals("Input: Please input a string", answer(null, "Cancel"));
    assertNull(result(read));
  }

  @Test
  public void readCharAsksAgainUntilOneCharacter() throws Exception {
    FutureTask<Character> read = start(IO::readChar);
    // "ab" has two characters, so the dialog reopens with "Invalid: " put before the same prompt.
    assertEquals("Input: Please input a single character", answer("ab", "OK"));
    assertEquals("Input: Invalid: Please input a single character", answer("x", "OK"));
    assertEquals('x', (char) result(read));
  }

  @Test
  public void readIntAsksAgainUntilInteger() throws Exception {
    FutureTask<Integer> read = start(() -> IO.readInt("Age?"));
    // The first dialog is answered without checking it, because only the prompt shown after "abc"
    // is rejected matters here.
    answer("abc", "OK");
    assertEquals("Input: Invalid number: Age?", answer("42", "OK"));
    assertEquals(42, (int) result(read));
  }

  @Test
  public void readDoubleAsksAgainUntilRealNumber() throws Exception {
    FutureTask<Double> read = start(IO::readDouble);
    // "1,5" is rejected because only a point is accepted as the decimal mark. The default prompt
    // ends with a space.
    assertEquals("Input: Please input a real value ", answer("1,5", "OK"));
    assertEquals("Input: Invalid real number: Please input a real value ", answer("2.5", "OK"));
    assertEquals(2.5, result(read), 0);
  }

  // Cancel asks whether to exit; No asks again. Yes ends the JVM, so it is never pressed here.
  @Test
  public void cancelThenNoAsksAgain() throws Exception {
    FutureTask<Character> c = start(() -> IO.readChar("Letter?"));
    answer(null, "Cancel");
    // Cancel opens an EXIT? confirmation. No goes back to the input dialog, which then carries the
    // invalid prefix.
    assertEquals("EXIT?: Do you want to exit program?", answer(null, "No"));
    assertEquals("Input: Invalid: Letter?", answer("y", "OK"));
    assertEquals('y', (char) result(c));

    FutureTask<Integer> i = start(IO::readInt);
    answer(null, "Cancel");
    answer(null, "No");
    assertEquals("Input: Invalid number: Please input an integer value", answer("7", "OK"));
    assertEquals(7, (int) result(i));

    FutureTask<Double> d = start(() -> IO.readDouble("Price?"));
    answer(null, "Cancel");
    answer(null, "No");
    assertEquals("Input: Invalid real number: Price?", answer("0.5", "OK"));
    assertEquals(0.5, result(d), 0);
  }

  @Test
  public void displayShowsValueUnderTitleAndDebugPrintsLine() throws Exception {
    // display also blocks until OK is pressed, so it runs on its own thread, and result rethrows
    // anything it threw.
    FutureTask<Void> shown = start(() -> { IO.display("Total", 2.5); return null; });
    assertEquals("Total: 2.5", answer(null, "OK"));
    result(shown);
    shown = start(() -> { IO.display(true); return null; });
    // With a value and no title, the dialog title is empty, which gives ": true".
    assertEquals(": true", answer(null, "OK"));
    result(shown);
    // debug writes the text and a line separator to System.out, which printed captures.
    assertEquals("line" + System.lineSeparator(), LoggerTest.printed(() -> IO.debug("line")));
  }
}
