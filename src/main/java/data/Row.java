package data;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 Clase que encapsula el comportamiento de una tupla de un resultado de consulta
 */
public class Row implements Serializable
{
	/**
	 Lista para los diferentes nombres de columna */
  AbstractList pLista;
	/**
	 Tabla para rapidez de acceso por nombre de columna */
  HashMap pHash;

	/**
	 Constructor a partir de una lista de valores
	
	 @param al AbstractList
	
	 @exception Exception Causados por &iexcl;&iexcl;que la lista sea nula!!
	*/
	public Row(AbstractList al)
	{
		//almacenar en físico la lista
		pLista = al;
		//construir la tabla local
		pHash = new HashMap();
		//iniciar los &iacute;ndices en la tabla
		iniciarIndices();
	}
	
	/**
	 Retornar el tama&ntilde;o del registro
	
	 @return int
	*/
	public int size()
	{
		return pLista.size();
	}
	
	/**
	 Obtener la columna en la posici&oacute;n j
	
	 @param j Posici&oacute;n de columna
	
	 @return Column
	*/
	public Column get(int j)
	{
		if (j>=0 && pLista.size()>j)
		{
			return (Column)pLista.get(j);	
		}
		else
		{
			return null;
		}
	}
	
	/**
	 Obtener el valor de una columna a partir del nombre de la columna.
	
	 @param n nombre de la columna
	
	 @return Column
	*/
	public Column get(String n)
	{
		//hallar el nombre de la columna en la tabla de &iacute;ndices
		n = n.trim().toUpperCase();
		Integer j = (Integer)pHash.get(n);
		if (j==null)
		{
			return null;
		}
		else
		{
			return (Column)pLista.get(j);
		}
	}
	
	/**
	 Devuelve un iterador sobre la lista
	
	 @return Iterator
	*/
	public Iterator iterator()
	{
		return pLista.iterator();
	}
	
	/**
	 Devuelve los nombres de las columnas involucradas en el resultado
	
	 @return AbstractList
	*/
	public AbstractList names()
	{
		ArrayList al = new ArrayList();
		for (int j=0; j<pLista.size(); j++)
		{
			al.add(((Column)pLista.get(j)).getName());
		}
		return al;
	}
	
	/**
	 Convierte la fila en una cadena
	
	 @return String
	*/
	public String toString()
	{
		String s="";
		for (int j=0; j<pLista.size();j++)
		{
			s = s+((Column)pLista.get(j)).toString()+"\n";
		}
		return s;
	}
	
	/**
	 Inicializa la lista de &iacute;ndices sobre la lista de columnas
	*/
	private void iniciarIndices()
	{
		Column col;
		for (int j=0; j<pLista.size(); j++)
		{
			//obtener la j&eacute;sima columna
			col = (Column)pLista.get(j);
			//colocar el &iacute;ndice y el nombre de columna en la tabla
			pHash.put(col.getName().trim().toUpperCase(), new Integer(j));
		}
	}
	
}
