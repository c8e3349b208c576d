package data;

import bwq.BWQuery;

/**
 Clase que encapsula el comportamiento básico de un cursor lógico ejecutable, moverse en él y pasar
por sus registros. */
public abstract class Cursor
{
	/**
	 Abrir el cursor
	
	 @exception Exception Lanzadas por errores en la apertura del cursor
	*/
	public abstract void open(BWQuery unaConsulta) throws Exception;
	
	/**
	 Obtener el número de records en el resultado de la consulta
	
	 @return int
	*/
	public abstract int count();

	/**
	 Conocer si el cursor ha llegado a su fin
	
	 @return boolean
	
	 @exception Exception Lanzadas por errores en el intento de avanzar hacia el final del cursor
	*/	
	public abstract boolean eof() throws Exception;	

	/**
	 Desplazarse hasta el siguiente registro del cursor
	
	 @exception Exception Lanzadas por errores en el intento de desplazarse hacia el siguiente registro
	*/
	public abstract void moveNext() throws Exception;
	
	/**
	 Volver al primer registro del cursor
	
	 @exception Exception Lanzadas por errores al reposicionar el cursor
	*/
	public abstract void moveFirst() throws Exception; 

	/**
	 Obtener el registro actual del cursor.
	
	 @return Row
	
	 @exception Exception Obtenidas por errores al lograr unificar el resultado
	 */
	public abstract Row getRow() throws Exception;

	/**
	 Cerrar el cursor
	
	 @exception Exception Lanzadas por errores en el intento de cierre del cursor
	*/		
	public abstract void close() throws Exception;
	
}
