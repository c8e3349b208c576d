/*
 * Prints messages to standard output, prefixed by the current date and time in brackets, when the
 * message level passes the logger's level.
 */
package util;

import java.text.DateFormat;
import java.util.Calendar;

public class ScreenLogger extends Logger
{

	public ScreenLogger(int nivel)
	{
		super(nivel);
	}

	public void log(String mensaje, int nivel)
	{
		// A level 3 logger prints levels up to 3; a level 0 logger prints nothing.
		if(getLevel() < 1 || getLevel() < nivel)
			return;
		DateFormat df = DateFormat.getDateTimeInstance();
		Calendar cal = Calendar.getInstance();
		String ahora = df.format(cal.getTime());
		System.out.print("[");
		System.out.print(ahora);
		System.out.print("] ");
		System.out.println(mensaje);
	}

	private String pArchivo;
}
