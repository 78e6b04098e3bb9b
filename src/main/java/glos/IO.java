/*
 * Reads typed values through Swing input dialogs and shows values in message dialogs, plus one
 * console method for debug text. Each read method loops, showing its prompt until the entry is
 * accepted, and after a bad entry shows the same prompt prefixed with an "Invalid" note.
 * Cancelling a dialog asks whether to exit: yes ends the program with System.exit(0), and no turns
 * the input into an empty string, which then fails validation and re-prompts. Every read comes as
 * a pair, one with a built-in prompt and one taking the caller's prompt.
 */
package glos;

import javax.swing.JOptionPane;

public class IO
{
	/**
	 * Prints to standard output instead of opening a modal dialog, so tracing never waits for the
	 * user.
	 */
	public static void debug(String message) {System.out.println(message);}

public static String readString() {return JOptionPane.showInputDialog("Please input a string");}
public static String readString(String message) {return JOptionPane.showInputDialog(message);}

public static char readChar() throws StringIndexOutOfBoundsException
{
 char result=' ';
 boolean done=false;
 String msg,inString="";
 String prompt="Please input a single character";

 msg=prompt;

 while (!done)
	{
	inString=JOptionPane.showInputDialog(msg);
	// showInputDialog returns null when the dialog is cancelled or closed, which is the only path
	// to the exit question.
	if (inString==null)
		if (JOptionPane.showConfirmDialog(null,"Do you want to exit program?","EXIT?",JOptionPane.YES_NO_OPTION ) ==JOptionPane.YES_OPTION)
		System.exit(0);
		else  inString="";

	// Only exactly one character is accepted, so "ab" or an empty entry re-prompts. The message is
	// rebuilt from prompt, not from msg, so repeated errors show one "Invalid: " prefix rather
	// than a growing chain.
	if(inString.length()==1)
		{result = inString.charAt(0);done = true;}
	 else
       		{msg=("Invalid: " + prompt);done = false;}
	}
 return result;
}

/**
 * Same loop as readChar, but the caller's text is both the first prompt and the text after
 * "Invalid: ".
 */
public static char readChar(String pr) throws StringIndexOutOfBoundsException
{
 boolean done=false;
 String msg, inString="", prompt=pr;
 char result=' ';

 msg=prompt;

 while (!done)
	{
	inString=JOptionPane.showInputDialog(msg);
	if (inString==null)
		if (JOptionPane.showConfirmDialog(null,"Do you want to exit program?","EXIT?",JOptionPane.YES_NO_OPTION ) ==JOptionPane.YES_OPTION)
		System.exit(0);
		else  inString="";

	if(inString.length()==1)
		{result = inString.charAt(0);done = true;}
	 else
       		{msg=("Invalid: " + prompt);done = false;}
	}
 return result;
}


public static int readInt()
{
 String msg,inString;
 String prompt="Please input an integer value";
 boolean done=false;
 int result=0;

 msg=prompt;
 while(!done)
	{
	inString=JOptionPane.showInputDialog(msg);
	if (inString==null)
		if (JOptionPane.showConfirmDialog(null,"Do you want to exit program?","EXIT?",JOptionPane.YES_NO_OPTION ) == JOptionPane.YES_OPTION) System.exit(0);
		else inString="";
	try
		{
		// parseInt accepts an optional sign, such as "-12", but rejects surrounding spaces or
		// decimals; " 12" or "1.5" throws NumberFormatException and re-prompts, and so does the
		// empty string used after a declined exit.
		result = Integer.parseInt(inString);
		done = true;
		}
	catch (NumberFormatException e)
		{msg=("Invalid number: " + prompt);}
	}
 return result;
}


/**
 * Same loop as readInt with the caller's prompt, repeated after "Invalid number: " on bad input.
 */
public static int readInt(String pr)
{
 String msg,inString;
 String prompt=pr;
 boolean done=false;
 int result=0;

 msg=prompt;
 while(!done)
	{
	inString=JOptionPane.showInputDialog(msg);
	if (inString==null)
		if (JOptionPane.showConfirmDialog(null,"Do you want to exit program?","EXIT?",JOptionPane.YES_NO_OPTION ) == JOptionPane.YES_OPTION) System.exit(0);
		else inString="";
	try
		{
		result = Integer.parseInt(inString);
		done = true;
		}
	catch (NumberFormatException e)
		{msg=("Invalid number: " + prompt);}
	}
 return result;
}


public static double readDouble()
{
 String msg,inString="";
 String prompt="Please input a real value ";
 boolean done=false;
 double result=0.0;

 msg=prompt;
 while(!done)
	{
	inString=JOptionPane.showInputDialog(msg);
	if (inString==null)
		if (JOptionPane.showConfirmDialog(null,"Do you want to exit program?","EXIT?",JOptionPane.YES_NO_OPTION ) == JOptionPane.YES_OPTION) System.exit(0);
		else inString="";
	try
		{
		// parseDouble accepts forms such as "2.5", "-3" and "1e3" and ignores leading and trailing
		// whitespace; anything else, including the empty string, re-prompts.
		result = Double.parseDouble(inString);
		done = true;
		}
	catch(NullPointerException e)
		{msg=("Invalid real number: " + prompt);}
	catch (NumberFormatException e)
		{msg=("Invalid real number: " + prompt);}
	}
 return result;
}

/**
 * Same loop as readDouble with the caller's prompt, repeated after "Invalid real number: " on bad
 * input.
 */
public static double readDouble(String pr)
{
 String msg,inString="";
 String prompt=pr;
 boolean done=false;
 double result=0.0;

 msg=prompt;
 while(!done)
	{
	inString=JOptionPane.showInputDialog(msg);
	if (inString==null)
		if (JOptionPane.showConfirmDialog(null,"Do you want to exit program?","EXIT?",JOptionPane.YES_NO_OPTION ) == JOptionPane.YES_OPTION) System.exit(0);
		else inString="";
	
	if (inString == null) inString ="";	
		
	try
		{
		result = Double.parseDouble(inString);
		done = true;
		}
	catch (NumberFormatException e)
		{msg=("Invalid real number: " + prompt);}
	}
 return result;
}




/**
 * Each display overload turns its value into text by concatenating it onto an empty string and
 * shows it in a modal information dialog, with an empty title unless a title is passed.
 */
public static void display (String s)
{ JOptionPane.showMessageDialog(null, "" + s, "", JOptionPane.INFORMATION_MESSAGE); }

public static void display (String title, String s)
{ JOptionPane.showMessageDialog(null, "" + s, title, JOptionPane.INFORMATION_MESSAGE); }

public static void display (int i)
{ JOptionPane.showMessageDialog(null, "" + i, "", JOptionPane.INFORMATION_MESSAGE); }

public static void display (String title, int i)
{ JOptionPane.showMessageDialog(null, "" + i, title, JOptionPane.INFORMATION_MESSAGE); }


public static void display (double d)
{ JOptionPane.showMessageDialog(null, "" + d, "", JOptionPane.INFORMATION_MESSAGE); }

public static void display (String title, double d)
{ JOptionPane.showMessageDialog(null, "" + d, title, JOptionPane.INFORMATION_MESSAGE); }


public static void display (char c)
{ JOptionPane.showMessageDialog(null, "" + c, "", JOptionPane.INFORMATION_MESSAGE); }

public static void display (String title, char c)
{ JOptionPane.showMessageDialog(null, "" + c, title, JOptionPane.INFORMATION_MESSAGE); }


public static void display (boolean b)
{ JOptionPane.showMessageDialog(null, "" + b, "", JOptionPane.INFORMATION_MESSAGE); }

public static void display (String title, boolean b)
{ JOptionPane.showMessageDialog(null, "" + b, title, JOptionPane.INFORMATION_MESSAGE); }

}
