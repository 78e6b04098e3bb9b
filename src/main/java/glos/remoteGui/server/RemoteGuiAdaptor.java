/*
 * Base observer that checks each incoming Message against a fixed mask and hands matching ones to
 * a subclass's process method.
 */
package glos.remoteGui.server;

import glos.Logger;
import glos.remoteGui.Message;

import java.util.Observable;
import java.util.Observer;

public abstract class RemoteGuiAdaptor implements Observer {
  private Object mask;
  protected Logger l;

  public RemoteGuiAdaptor(Object mask) {
    this.mask = mask;
    // The logger is named after the runtime subclass, so each adaptor logs under its own class
    // name.
    l = new Logger(getClass().getName());
  }

  // Only messages matching the mask are passed on to process()
  public void update(Observable observable, Object message) {
    l.in("update()");
    Message m = (Message) message;
    if (m.matches(mask))
      process(m);
    l.out();
  }

  public abstract void process(Message m);
}
