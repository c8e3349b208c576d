package data;

import java.io.Serializable;

/**
 Clase que encapsula el comportamiento de la columna de un resultado de consulta */
public class Column implements Serializable
{
	/**
	 Atributo correspondiente al nombre de la columna */
  private String pNombre;
	/**
	 Tipo de columna */
  private String pClase;
	/**
	 Valor general que toma la columna */
  private Object pValor;

	/**
	 Constructor de column a partir del nombre, el valor y el tipo
	
	 @param valor Valor encapsulado por la columna.
	
	 @param nombre Nombre de la columna
	*/
	public Column(String nombre, Object valor, String clase)
	{
		//copiar los datos de entrada
		pNombre = nombre;
		pValor = valor;
		pClase = clase;
	}
	
	/**
	 Obtiene el nombre de la columna
	
	 @return String
	*/
	public String getName()
	{
		return pNombre;
	}
	
	/**
	 Obtiene el tipo de la columna
	
	 @return String
	*/
	public String getColumnClass()
	{
		return pClase;
	}
	
	/**
	 Obtiene el valor de la columna
	
	 @return Object
	*/
	public Object getValue()
	{
		return pValor;
	}

	/**
	 Convierte la columna a una cadena
	
	 @return String
	*/	
	public String toString()
	{
		return (getName()+", "+getColumnClass()+", "+getValue());
	}

}
