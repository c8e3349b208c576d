/*
 * Extracts each substring lying between a start delimiter and the next end delimiter, scanning
 * left to right. The overridden hasMoreTokens and nextToken track their own position in posInicial
 * and ignore the superclass's tokenizing state.
 */
package util;

import java.io.Serializable;
import java.util.StringTokenizer;

public class StringTokenizerLiteral extends StringTokenizer
	implements Serializable
{

	public StringTokenizerLiteral(String str, String del1, String del2)
	{
		super(str, new StringBuffer(del1).append(" ").append(del2).toString());
		cadena = str;
		delim1 = del1;
		delim2 = del2;
		posInicial = 0;
		posFinal = 0;
	}

	public String nextToken()
	{
		if(!hasMoreTokens())
			return null;
		posInicial = cadena.indexOf(delim1, posInicial);
		// The end delimiter is the first one after the start delimiter.
		posFinal = cadena.indexOf(delim2, posInicial + delim1.length());
		// A missing end delimiter makes the token run to the end of the string.
		posFinal = posFinal >= 0 ? posFinal : cadena.length();
		String aux = cadena.substring(posInicial + delim1.length(), posFinal);
		// The next token starts after this one's end delimiter.
		posInicial = posFinal + delim2.length();
		posFinal++;
		return aux;
	}

	public boolean hasMoreTokens()
	{
		int ind = cadena.indexOf(delim1, posInicial);
		return ind > -1;
	}

	private String cadena;
	private String delim1;
	private String delim2;
	private int posInicial;
	private int posFinal;
}
