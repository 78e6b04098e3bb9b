package glos.remoteGui.server;

import glos.Logger;
import glos.remoteGui.Message;
import glos.remoteGui.MessageProcessor;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

public class RemoteGuiServer extends Observable implements Runnable, Observer {
  private ServerSocket serverSocket;
  private Vector processors;
  private Logger l;

  public RemoteGuiServer(int port) {
    l = new Logger(getClass().getName() + " port " + port + " : ");
    l.in("constructor");
    processors = new Vector();
    try {
      serverSocket = new ServerSocket(port);
      l.g("Server socket created " + serverSocket);
      // The accept loop runs on its own thread, so the constructor returns at once.
      new Thread(this).start();
    } catch (Exception e) {
      // If the port cannot be bound, no accept thread starts and no client ever connects.
      l.g("Error creating server socket " + e, 1);
    }
    l.out();
  }

  protected void finalize() throws Throwable {
    l.in("finalize()");
    serverSocket.close();
    l.out();
  }

  public void send(Message message) {
    Enumeration e = ((Vector) processors.clone()).elements();
    while (e.hasMoreElements()) {
      MessageProcessor p = (MessageProcessor) e.nextElement();
      p.send(message);
    }
  }

  // Accepts connections until the server socket fails, one processor thread per client
  public void run() {
    try {
      while (true) {
        Socket socket = serverSocket.accept();
        l.g("New socket connection" + socket);
        // Each client is set up on its own thread, so one that sends no stream header blocks or
        // fails alone; the processor leaves the list when its connection ends.
        new Thread(() -> {
          try {
            MessageProcessor processor = new MessageProcessor(socket);
            processors.add(processor);
            // The server observes the processor before it runs, so no message it receives is
            // missed.
            processor.addObserver(this);
            processor.run();
            processors.remove(processor);
          } catch (Exception e) {
            l.g("Error creating processor " + e, 1);
          }
        }).start();
      }
    } catch (Exception e) {
      l.g("Error creating socket " + e, 1);
    }
  }

  // Relays messages received by the processors to this server's observers
  public synchronized void update(Observable observable, Object message) {
    l.in("Notify observers " + message);
    // Without setChanged(), notifyObservers() would pass nothing on to the observers.
    setChanged();
    notifyObservers(message);
    l.out();
  }

  public int getNumberOfListeners() {
    return processors.size();
  }
}
