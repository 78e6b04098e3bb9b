/*
 * Base observer that logs each update and forwards the argument, cast to Message, to the
 * subclass's process, but only when no mask is set or the message's selector text matches the
 * mask. The in and out calls bracket the work so the log nests it under update().
 */
package glos.remoteGui;

import glos.Logger;

import java.util.Observable;
import java.util.Observer;

public abstract class MessageObserver implements Observer
{
private Object mask;  //if mask non-null discard messages that do not match mask.
protected Logger l;

public MessageObserver(Object mask)
{
 this.mask = mask;
 l = new Logger(getClass().getName()+" : ");
 }

public void update(Observable observable, Object arg)
{
 l.in("update()","arg is "+arg);
 Message message = (Message) arg;
 if (mask == null || (arg instanceof Message)
		&& message.matches(mask))
  {
  l.g("processing "+message);
  process(observable, message);
  }
 l.out();
}

public abstract void process(Observable observable, Message message);

}
