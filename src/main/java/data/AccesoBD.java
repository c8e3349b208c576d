package data;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 Clase para administrar el acceso a la fuente de datos.*/

public class AccesoBD
{
  /**
   Función para conectar con la fuente de datos.
  
   @param unOrigenF Origen fisico
   */
  public static Connection conectar(OrigenFisico unOrigenF) throws Exception
  {
	Connection unaConexion=null;
	Class.forName(unOrigenF.getDriver());
	unaConexion = DriverManager.getConnection(unOrigenF.getConexionUniv(),unOrigenF.getUsuario(),unOrigenF.getPassword());
	return unaConexion;
  }

  /**
   Función para desconectar de la fuente de datos.
  
   @param unaConexion Conexi&oacute;n F&iacute;sica
   */
  public static void desconectar(Connection unaConexion) throws Exception
  {
	unaConexion.close();
	unaConexion = null;
  }

  /**
   Función para obtener el cursor fisico
  
   @param unaConexion Conexi&oacute;n F&iacute;sica
   @param unaSQL Consulta SQL
  */
  public static ResultSet getCursorFisico(Connection unaConexion, String unaSQL) throws Exception
  {
   Statement unComando = unaConexion.createStatement();
   unComando.setFetchSize(50);//para establecer el numero de filas a pedir cada vez al servidor.
   ResultSet unCursorF = unComando.executeQuery(unaSQL);
	unCursorF.setFetchDirection(ResultSet.FETCH_FORWARD);
	return unCursorF;
  }
}
