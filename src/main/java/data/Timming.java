package data;

/**
 Clase que contiene el comportamiento para el control del tiempo de espera en la utilización de componentes en red.
 */
public interface Timming
{
	/**
	 Establecer el TimeOut por medio de la cantidad de tiempo esperado en milisegundos para que el servicio conteste.
	
	 @param m Cantidad de milisegundos o un valor &lt;=0 cuando no se desea timming (cualquier timming devuelto antes de la primera invocación al servicio es ignorado)
	 */
	public void setTimeOut(long m);
	
	/**
	 Obtener el TimeOut utilizado.
	
	 @return Cantidad de milisegundos o un valor &lt;=0 si no se utiliza timming (cualquier timming devuelto antes de la primera invocación al servicio es ignorado)
	 */
	public long getTimeOut();

}
