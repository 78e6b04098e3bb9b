import glos.Format;
import glos.IO;
import glos.Logger;
import glos.remoteGui.Message;
import glos.remoteGui.MessageObserver;
import glos.remoteGui.MessageProcessor;
import glos.remoteGui.server.RemoteGuiAdaptor;
import glos.remoteGui.server.RemoteGuiServer;

import java.util.Observable;

/**
 * Adds up numbers on a server: the client sends each number typed in, the server keeps the total
 * and sends it back to every client, which prints it.
 */
public class RemoteGuiExample {
  private static double total = 0;

  public static void main(String[] args) throws Exception {
    Logger.setDebugGate(3);
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 5050;

    final RemoteGuiServer server = new RemoteGuiServer(port);
    server.addObserver(new RemoteGuiAdaptor("add") {
      public void process(Message m) {
        total += (Double) m.values[0];
        server.send(new Message("total", 0, Format.formatDouble(total, 10, 2)));
      }
    });

    MessageProcessor client = new MessageProcessor("localhost", port);
    client.addObserver(new MessageObserver("total") {
      public void process(Observable observable, Message message) {
        IO.debug("Total: " + message.values[0]);
      }
    });

    int count = 0;
    double n;
    while ((n = IO.readDouble("Number to add (0 to stop)")) != 0) {
      client.send(new Message("add", 1, n));
      count++;
    }
    IO.display("Numbers sent", count);
    Logger.writeLogs("remoteGui-log.xml");
    System.exit(0);
  }
}
