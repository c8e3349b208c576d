/*
 * Appends timestamped log lines to a file that the constructor opens and truncates, writing only
 * messages whose level the configured level admits.
 */
package util;

import java.io.FileOutputStream;
import java.text.DateFormat;
import java.util.Calendar;

public class FileLogger extends Logger {
	private String pArchivo;
	private FileOutputStream pFB;

	public FileLogger(String archivo, int nivel) {
		super(nivel);
		pArchivo = archivo;

		try {
			pFB = new FileOutputStream(pArchivo);
		} catch (Exception e) {
			System.err.println("Can't open log file " + pArchivo + ": " + e);
		}
	}

	public void log(String texto, int nivel) {
		// Writes nothing when the configured level is below 1 or lower than nivel; with level 2,
		// nivel 1 is written and nivel 3 is dropped.
		if(getLevel()<1 || getLevel() < nivel) {
			return;
		}

		try {
			String ahora = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
			pFB.write('[');
			pFB.write(ahora.getBytes());
			pFB.write(']');
			pFB.write(' ');
			pFB.write(texto.getBytes());
			pFB.write(13);
			pFB.write(10);
			pFB.flush();

		} catch (Exception e) {
		}
	}

	public void close() {
		try {
			pFB.close();
		} catch (Exception e) {}
	}
}
