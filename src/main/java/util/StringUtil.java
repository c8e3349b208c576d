/*
 * Static string helpers that replace control characters, pull out one delimited substring, and
 * join collections into comma-separated text.
 */
package util;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class StringUtil
{
	public static String limpiarString(String s){
		String sale = "";
		
		for(int j= 0; j < s.length(); j++)
		{
			char c = s.charAt(j);
			// Characters below space, such as tab or newline, become spaces, so "a\tb" yields "a
			// b".
			c = ' ' > c ? ' ' : c;
			sale += c;
		}
		
		return sale;
		
	}
	
	public static String obtenerSubcadena(String cadena, String inicio, String fin) {
		String salida;
		StringTokenizerLiteral q = new StringTokenizerLiteral(cadena,inicio,fin);
		// Gives the text after the first start delimiter up to the next end delimiter, so "f(42)"
		// with "(" and ")" yields "42"; with no start delimiter it yields "".
		if ( q.hasMoreTokens())
			salida = q.nextToken();
		else
			salida = new String("");
		return salida;
	}
	
	public static String armarStringCol(Collection col)
	{
		String strCol = "";
		for(Iterator itCol = col.iterator(); itCol.hasNext();)
		{
			strCol = strCol + itCol.next().toString();
			// A comma goes only between items, so an empty collection yields "".
			if(itCol.hasNext())
				strCol = strCol + ",";
		}
		return strCol;
	}
	
	public static String armarStringList(AbstractList lst)
	{
		String strLst = "";
		for(int i = 0; i < lst.size(); i++)
		{
			strLst = new StringBuffer(strLst).append(lst.get(i)).append(",").toString();
		}
		if(strLst.length() == 0)
			return strLst;
		// Drops the comma appended after the last element.
		return strLst.substring(0, strLst.length() - 1);
	}
	
	public static Collection colToUpperCase(Collection strCol)
	{
		Collection c = new ArrayList();
		for(Iterator it = strCol.iterator(); it.hasNext(); c.add(((String)it.next()).toUpperCase()));
		return c;
	}
}
