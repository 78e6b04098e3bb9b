/*
 * Each Logger tags entries with its class name and object id, while all instances append to one
 * static table keyed by the current thread's name, so each thread's entries stay in call order in
 * their own Vector. log writes a log element only when its level does not exceed the global gate.
 * in and out wrap later entries in a method element regardless of the gate, so they must be called
 * in pairs on the same thread. One atomic counter numbers entries across all threads, and getLogs
 * joins every thread's entries into one XML string that writeLogs saves.
 */
package glos;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Log multi-threaded messages, optionally checking against a gate allowing
 * logs to be turned off dynamically.  The logs are stored as an XML document
 * in memory and should be saved immediately when the application exits.
 */
public class Logger
{
private String className;
private String objectId;
private int  debugLevel ;
private String method;

private static int debugGate=1; // debugGate filters the logs
private static int defaultPrintLevel=3;
private static AtomicInteger sequence=new AtomicInteger();
private static Hashtable logs = new Hashtable();



public Logger(String className,int debugLevel)
{this(className,"",debugLevel);}

public Logger(String className,String objectId)
{this(className,objectId,defaultPrintLevel);}

public Logger(String className)
{this(className,defaultPrintLevel);}

public Logger(String className, String objectId, int debugLevel)
{
 this.className=className;
 this.debugLevel=debugLevel;
 this.method="";
 this.objectId=objectId;
 }

////////////////

public static void setDebugGate(int debugGate){Logger.debugGate=debugGate;}
public static int getDebugGate() {return debugGate;}
public void setId(String s) {objectId=s;}

public void log(String s) {log(s,debugLevel);}
/**
 * The parameter hides the field of the same name, so a level passed here overrides this logger's
 * own level.
 */
public void log(String s, int debugLevel)
{
 // Higher levels are more detailed: with the gate at 1, a level 3 message is dropped and a level 1
 // message is kept, so the default level 3 is recorded only once the gate is raised to 3 or more.
 if(debugLevel>debugGate)return;
 // A gate above 5 also echoes each kept message to the console.
 if(Logger.debugGate>5)System.out.println(s);
 put("<log seq='"+sequence.incrementAndGet()+"' level='"+debugLevel+"'> "+s+" </log>");
 }

public void in(String method,String msg) {in(method);g(msg);}

public void in(String method)
{
 this.method=method;
 put("<method seq='"+sequence.incrementAndGet()+"' class='"+className+"' object='"+objectId+"' name='"+method+"'>");
}

public void out()
{
 method="";
 String thread=Thread.currentThread().getName();
 Vector v=(Vector)logs.get(thread);
 if(v==null) return;
 int i=v.size()-1;
 if(i<0) return;
 // an empty method element is dropped instead of being closed
 if(v.lastElement().toString().startsWith("<method"))
	v.removeElementAt(i);
 else
 	put("</method>");

}

public void g(String s) {log(s);}
public void g(String s, int debugLevel) {log(s,debugLevel);}

/**
 * Creates the thread's Vector on first use; later calls from that thread append to the same
 * Vector.
 */
private void put(String s)
{
 String thread=Thread.currentThread().getName();
 Vector v=(Vector)logs.get(thread);
 if(v==null)
	{v=new Vector();logs.put(thread,v);}
 v.addElement(s);
}

public static String getLogs()
{
 StringBuffer sb=new StringBuffer();
 sb.append("<logs><created>"+new Date().toString()+"</created>");
 Enumeration e1,e2;
 String thread;
 // Threads appear in Hashtable enumeration order, which does not follow the order they first
 // logged.
 e1=logs.keys();
 while(e1.hasMoreElements())
 {
  thread=(String)e1.nextElement();
  sb.append("<thread name='"+thread+"'>");
  e2=((Vector)logs.get(thread)).elements();
  while(e2.hasMoreElements())
  	sb.append(e2.nextElement().toString()+"\n");

   sb.append("</thread>");
 }
 sb.append("\n</logs>");
 return sb.toString();
 }

/**
 * Counts every stored entry across threads, including method opening and closing elements.
 */
public static int numberOfEntries()
{
 Enumeration  threadLogs = logs.elements();
 int entries=0;
 while(threadLogs.hasMoreElements())
	entries+=((Vector) threadLogs.nextElement()).size();
 return entries;
}

public static void writeLogs(String fileName)
 {
  // try-with-resources closes the writer; a write failure is only reported on the console.
  try (FileWriter out = new FileWriter(fileName))
  {
   out.write(getLogs());
   }
  catch(IOException e)
  {System.out.println("Logger cannot write file "+fileName);}

 }
}
