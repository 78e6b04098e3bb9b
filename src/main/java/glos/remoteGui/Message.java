/*
 * A serializable envelope for sending values between ends of an object stream: a selector naming
 * the receiving view, an integer source selector and an array of values. The shorter constructors
 * wrap zero, one or two values into that array.
 */
package glos.remoteGui;

import java.io.Serializable;

public class Message implements Serializable
{
 private Object destinationSelector;       // identifies view in remote gui to receive message
 public final int sourceSelector;
 public final Object[] values;

 public Message(Object destinationSelector, int sourceSelector,
		Object[] values)
 {
  this.destinationSelector = destinationSelector;
  this.sourceSelector = sourceSelector;
  this.values = values;
  }

 public Message(Object destinationSelector, int sourceSelector)
 {this(destinationSelector, sourceSelector, new Object[0]);}

 public Message(Object destinationSelector, int sourceSelector,Object value)
 {this(destinationSelector,sourceSelector, new Object[] {value} );}

 public Message(Object destinationSelector, int sourceSelector,Object value1, Object value2)
 {this(destinationSelector,sourceSelector, new Object[] {value1, value2} );
  }

public String toString()
 {return "Message "+destinationSelector.toString();}

/**
 * Compares string forms only, so a mask of the string "42" matches a destination selector of
 * Integer 42.
 */
public boolean matches(Object aMask)
{return aMask.toString().equals(destinationSelector.toString());}

}
