/*
 * Starts a RemoteGuiServer on a free port and connects MessageProcessor clients or raw sockets to
 * it. Delivered messages are collected in blocking queues, through adaptors on the server and
 * observers on the clients. next waits for each message and turns it into text, so order and
 * contents can be compared as strings. The tests cover routing by mask, sending to every client,
 * sockets that send nothing or close, relays that happen at the same time, and a port that is
 * already bound.
 */
package glos.remoteGui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import glos.Logger;
import glos.remoteGui.server.RemoteGuiAdaptor;
import glos.remoteGui.server.RemoteGuiServer;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Observable;
import java.util.TreeSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

public class RemoteGuiTest {
  private static int freePort() throws Exception {
    // Binding port 0 lets the system pick a free port, which is released on close so the server
    // can take it.
    try (ServerSocket s = new ServerSocket(0)) {
      return s.getLocalPort();
    }
  }

  private static String next(BlockingQueue<Message> received) throws InterruptedException {
    Message m = received.poll(10, TimeUnit.SECONDS);
    // Returning "nothing" instead of null gives a readable assertion failure when no message
    // arrives within 10 seconds.
    return m == null ? "nothing" : m + " " + m.sourceSelector + " " + Arrays.toString(m.values);
  }

  private static void awaitListeners(RemoteGuiServer server, int n) throws InterruptedException {
    // Connections are accepted on another thread, so the listener count is polled for up to 10
    // seconds before the final assertion.
    for (long end = System.currentTimeMillis() + 10000;
        server.getNumberOfListeners() != n && System.currentTimeMillis() < end; )
      Thread.sleep(20);
    assertEquals(n, server.getNumberOfListeners());
  }

  private static RemoteGuiAdaptor adaptor(Object mask, BlockingQueue<Message> received) {
    return new RemoteGuiAdaptor(mask) {
      public void process(Message m) {
        received.add(m);
      }
    };
  }

  private static MessageObserver observer(Object mask, BlockingQueue<Message> received) {
    return new MessageObserver(mask) {
      public void process(Observable observable, Message message) {
        received.add(message);
      }
    };
  }

  @Test
  public void messagesPassBetweenClientsAndServerByMask() throws Exception {
    int port = freePort();
    RemoteGuiServer server = new RemoteGuiServer(port);
    BlockingQueue<Message> add = new LinkedBlockingQueue<>();
    BlockingQueue<Message> other = new LinkedBlockingQueue<>();
    // The assertions below require that this StringBuilder mask still receives "add" messages,
    // just as the String mask receives "other".
    server.addObserver(adaptor(new StringBuilder("add"), add));
    server.addObserver(adaptor("other", other));
    MessageProcessor first = new MessageProcessor("localhost", port);
    MessageProcessor second = new MessageProcessor("localhost", port);
    // Both clients must be registered before any send, or the server might see a message from a
    // client it has not counted yet.
    awaitListeners(server, 2);

    // J11: from either client to the adaptor whose mask matches; one client's messages arrive in order
    first.send(new Message("add", 1, 2.5, "x"));
    first.send(new Message("other", 2));
    assertEquals("Message other 2 []", next(other));
    assertEquals("Message add 1 [2.5, x]", next(add));
    second.send(new Message("add", 3, 4.0));
    assertEquals("Message add 3 [4.0]", next(add));
    // Neither adaptor got an extra message, so no message went to both or arrived twice.
    assertEquals(0, add.size() + other.size());

    // J12: from the server to every client, to the observers whose mask matches or is null
    BlockingQueue<Message> total = new LinkedBlockingQueue<>();
    BlockingQueue<Message> all = new LinkedBlockingQueue<>();
    first.addObserver(observer("total", total));
    // The null mask receives every message, so all gets "else" and "total" in the order the server
    // sent them.
    second.addObserver(observer(null, all));
    server.send(new Message("else", 0));
    server.send(new Message("total", 0, "6.50"));
    assertEquals("Message total 0 [6.50]", next(total));
    assertEquals("Message else 0 []", next(all));
    assertEquals("Message total 0 [6.50]", next(all));
    assertEquals(0, total.size());
  }

  @Test(timeout = 30000)
  public void clientsThatSendNoHeaderDoNotStopTheServer() throws Exception {
    int port = freePort();
    RemoteGuiServer server = new RemoteGuiServer(port);
    BlockingQueue<Message> add = new LinkedBlockingQueue<>();
    server.addObserver(adaptor("add", add));
    // One socket closes at once, and another stays open without sending the object stream header.
    // The next real client must still be served, and the 30 s timeout catches a server that is
    // stuck on either.
    new Socket("localhost", port).close();
    try (Socket silent = new Socket("localhost", port)) {
      new MessageProcessor("localhost", port).send(new Message("add", 1));
      assertEquals("Message add 1 []", next(add));
    }
  }

  @Test
  public void disconnectedClientIsClosedAndDropped() throws Exception {
    int port = freePort();
    RemoteGuiServer server = new RemoteGuiServer(port);
    try (Socket client = new Socket("localhost", port)) {
      // Sends the stream header so the server can open its input stream and count the listener.
      // The client's ObjectInputStream constructor blocks until the server's header arrives.
      new ObjectOutputStream(client.getOutputStream()).flush();
      ObjectInputStream in = new ObjectInputStream(client.getInputStream());
      awaitListeners(server, 1);
      client.setSoTimeout(10000);
      // Shutting down the output reaches the server as end of stream, and the server then closes
      // its end. read returning -1 shows that, with a 10 s timeout so the test cannot hang.
      client.shutdownOutput();
      assertEquals(-1, in.read());
    }
    awaitListeners(server, 0);
  }

  @Test
  public void messagesRelayedAtTheSameTimeAreAllPassedOn() throws Exception {
    int port = freePort();
    // Each relay's setChanged counts down and then waits up to 2 s for the other, so the two
    // relays are forced to overlap. Both messages must still reach the adaptor.
    CountDownLatch both = new CountDownLatch(2);
    // the first relay waits until the second has set the server changed too
    RemoteGuiServer server = new RemoteGuiServer(port) {
      protected void setChanged() {
        super.setChanged();
        both.countDown();
        try {
          both.await(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
        }
      }
    };
    BlockingQueue<Message> add = new LinkedBlockingQueue<>();
    server.addObserver(adaptor("add", add));
    new MessageProcessor("localhost", port).send(new Message("add", 1));
    new MessageProcessor("localhost", port).send(new Message("add", 2));
    // The two relays can arrive in either order, so the TreeSet sorts their descriptions before
    // they are compared.
    assertEquals("[Message add 1 [], Message add 2 []]",
        new TreeSet<>(Arrays.asList(next(add), next(add))).toString());
  }

  @Test
  public void portInUseIsLoggedAndAcceptsNoClient() throws Exception {
    try (ServerSocket taken = new ServerSocket(0)) {
      // The port is still held by taken, so the server cannot bind it. It logs a level 1 error and
      // has no listeners.
      RemoteGuiServer server = new RemoteGuiServer(taken.getLocalPort());
      assertEquals(0, server.getNumberOfListeners());
      assertTrue(Logger.getLogs().contains("level='1'> Error creating server socket"));
    }
  }
}
