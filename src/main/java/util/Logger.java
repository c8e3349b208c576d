/*
 * Abstract logger storing a level; subclasses implement log's filtering and output.
 */
package util;

public abstract class Logger
{
	public Logger(int nivel)
	{
		this.pNivel = nivel;
	}
	
	public int getLevel()
	{
		return pNivel;
	}
	
	public abstract void log(String mensaje, int nivel);
	
	int pNivel;
}
