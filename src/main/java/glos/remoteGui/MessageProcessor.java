/*
 * Wraps one socket connection that exchanges Message objects by Java serialization: send writes
 * and flushes a message, and run reads objects in a loop and notifies observers with each Message.
 * The address-and-port constructor connects and starts run on a new thread, while the socket
 * constructor leaves starting run to the caller. A static counter guarded by a lock gives each
 * instance a number for its logger name.
 */
package glos.remoteGui;

import glos.IO;
import glos.Logger;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Observable;

public class MessageProcessor extends Observable implements Runnable
{
private Socket  clientSocket ;
private ObjectOutputStream objectOutputStream;
private ObjectInputStream  objectInputStream ;
private static int processorNo = 0;
private Logger logger;
private static Object lock = new Object();

public MessageProcessor(Socket clientSocket) throws IOException
{
  int no;
  synchronized (lock) {no = ++processorNo;}
  logger = new Logger(getClass().getName()+
			" no. "+no+" : ");
		logger.in("constructor","created");
		this.clientSocket = clientSocket;
		// The output stream is built first because constructing an ObjectInputStream blocks until
		// the peer's stream header arrives, which the peer's ObjectOutputStream writes on
		// creation.
		objectOutputStream =
			new ObjectOutputStream(clientSocket.getOutputStream());
		objectInputStream =
			new ObjectInputStream(clientSocket.getInputStream());
		logger.out();
	}

public MessageProcessor(String IP,int port) throws  IOException
{this(new Socket(InetAddress.getByName(IP),port));new Thread(this).start();}

protected void finalize() throws Throwable
{
 logger.g("Finalize");
 objectInputStream.close();
 objectOutputStream.close();
 clientSocket.close();
}

/**
 * Synchronized so that concurrent senders cannot interleave their objects on the shared stream.
 */
public synchronized void send(Message message)
{
		logger.in("Send() ","Message "+message);
		try
			{
			objectOutputStream.writeObject(message);
			objectOutputStream.flush();
			}
		catch (Exception e)
			{IO.debug("Send error "+e);}
		logger.out();
		}

public void run()
{
		Object o;
		logger.g("Started");
		// receive until the stream fails or is closed, then close the socket
		while (true)
			try
			{
			logger.g("Waiting for message ");
			o = objectInputStream.readObject();
			logger.in("Message received ","Message "+o);
			// Objects that are not Messages are logged and otherwise ignored.
			if (o instanceof Message)
			  {
				logger.g("Notify observers "+o);
			        // Observable only delivers notifications after setChanged, so observers would
			        // never be called without it.
			        setChanged();
				notifyObservers(o);
			  }
			logger.out();
			}
		catch (Exception e)
			{
			// Any failure, including the peer closing the stream, is logged at level 1 so it
			// passes the default gate.
			logger.g("Receive Error "+e,1);
			logger.out();
			try {clientSocket.close();} catch (IOException x) {logger.g("Close error "+x,1);}
			break;
			}
	}

}
