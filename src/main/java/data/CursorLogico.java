/*
 * Presents several physical SQL queries as one forward-only cursor. open has the IDD translate a
 * BWQuery into one ConsultaFisica per origin, and the queries then run in turn with one JDBC
 * connection and result set open at a time. Empty results are skipped, and getRow renames columns
 * through the current query's alias map. setIDD and setOrigenes must be called before open.
 */
package data;

import bwq.BWQuery;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

public class CursorLogico extends Cursor
{
  private IDD pInterfazDatos;
  private AbstractList pOrigenes;
  /**
   * Index of the query whose result set is open; it equals the list size once all of them are used
   * up.
   */
  private int pConsultaFisicaActual;
  private AbstractList pConsultasTraducidas;
  private Connection pConexion;
  private String pID;
  private ResultSet pCursorF;
  private boolean pEOF;
  private BWQuery pConsulta;

   public CursorLogico(String unID)
   {
	  // Algunas inicializaciones
	  init();
	  pID = unID;
   }

   public void open(BWQuery unaConsulta) throws Exception
   {
	  pEOF=false;
	  pConsulta = unaConsulta;
	  // Traducir la consulta
	  pConsultasTraducidas = pInterfazDatos.traducirParaOrigenes(unaConsulta, pOrigenes);
	  pConsultaFisicaActual = 0;
	  // Leaves the cursor on the first row, so getRow works right after open.
	  buscarPrimeroNoVacio();
   }

   public int count()
   {
	  return -1;
   }

   public boolean eof() throws Exception
   {
	  return pEOF;
   }

  public void moveNext() throws Exception
  {
    if (eof()) return;
	if (!pCursorF.next())
	{
	  closeCursorFisico();
	  pConsultaFisicaActual++;
	  buscarPrimeroNoVacio();
	}
   }

  public void moveFirst() throws Exception
  {
	  try
	  {
		  close();
		  open(pConsulta);
	  }
	  catch (Exception ex)
	  {
		  ex.printStackTrace();
		  throw ex;
	  }
  }

  public Row getRow() throws Exception
  {
    Map alias = pInterfazDatos.getAlias(pConsultaFisicaActual);
	ResultSetMetaData rm = pCursorF.getMetaData();
	Object columna;
	String tipo;
	Column col;

	ArrayList hs = new ArrayList(rm.getColumnCount());
    for (int j=1; j<=rm.getColumnCount();j++)
	{
	  columna = pCursorF.getObject(j);
	  // A null value becomes an empty string and so is typed as a string below.
	  columna=((columna==null)?"":columna);

	  // códigos de tipo de ColumnInformation
	  tipo = ColumnInformation.getDescTipo(ColumnInformation.OBJECT_TYPE);
	  if (columna instanceof String) tipo = ColumnInformation.getDescTipo(ColumnInformation.STRING_TYPE);
	  if (columna instanceof Number) tipo = ColumnInformation.getDescTipo(ColumnInformation.NUMERIC_TYPE);
	  if (columna instanceof Boolean) tipo = ColumnInformation.getDescTipo(ColumnInformation.BOOLEAN_TYPE);
	  if (columna instanceof Date) tipo = ColumnInformation.getDescTipo(ColumnInformation.DATE_TIME_TYPE);

	  // Every upper-cased column label must be a key of the current alias map.
	  col = new Column(alias.get(rm.getColumnLabel(j).toUpperCase()).toString(),columna,tipo);
	  hs.add(col);
	}

	return new Row(hs);
  }

   public void close() throws Exception
   {
	 // At end of data the last result set was already closed while searching, so nothing remains
	 // open.
	 if (eof()) return;
	 closeCursorFisico();
   }

   public void setIDD(IDD unaIDD)
   {
	 pInterfazDatos = unaIDD;
   }
   public void setOrigenes(AbstractList unosOrigenes)
   {
	 pOrigenes = unosOrigenes;
   }

   // private
   private void init()
   {
	  pEOF=false;
   }

   /**
    * Example with three queries, the first empty: query 0 opens and next() fails, so it is closed;
    * query 1 opens and next() succeeds, leaving the index at 1. If all three are empty the index
    * reaches 3 and pEOF is set.
    */
   private void buscarPrimeroNoVacio() throws Exception
   {
	  boolean continuar;
	  ConsultaFisica unaTraduccion;

	  continuar = (pConsultaFisicaActual < pConsultasTraducidas.size());
	  if (!continuar) pEOF=true;
	  while (continuar)
	  {
		unaTraduccion = (ConsultaFisica) pConsultasTraducidas.get(pConsultaFisicaActual);
		openCursorFisico(unaTraduccion);
		unaTraduccion = null;

		if (pCursorF.next()) continuar=false;
		else
		{
		  closeCursorFisico();
		  pConsultaFisicaActual++;

		  if (pConsultaFisicaActual < pConsultasTraducidas.size())
		  {
			continuar=true;
		  }
		  else
		  {
			continuar=false;
			pEOF=true;
		  }
        }
	  }
   }

   private void openCursorFisico(ConsultaFisica unaConsultaF) throws Exception
   {
	 // Each physical query gets its own connection, which closeCursorFisico closes again.
	 pConexion = AccesoBD.conectar(unaConsultaF.getOrigenFisico());
	 try
	 {
	   pCursorF = AccesoBD.getCursorFisico(pConexion, unaConsultaF.getSentSQL());
	 }
	 catch (Exception e)
	 {
	   // The connection just opened is closed when the query fails
	   AccesoBD.desconectar(pConexion);
	   throw e;
	 }
   }

   private void closeCursorFisico() throws Exception
   {
	 pCursorF.close();
	 pCursorF=null;
	 AccesoBD.desconectar(pConexion);
   }

}
