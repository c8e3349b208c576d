/*
 * Holds what is needed to reach a physical data source: a driver name, a connection name, a user
 * and a password, all set once at construction. ImplementacionDominio and ConsultaFisica refer to
 * it.
 */
package data;

import java.io.Serializable;


public class OrigenFisico implements Serializable
{

   private String pConexionUniv;

   private String pUsr;

   private String pPwd;

   private String pDriver;

   public OrigenFisico (String driver, String nombreConexion, String usr, String pwd)
   {
      pDriver = driver;
      pConexionUniv = nombreConexion;
      pUsr = usr;
      pPwd = pwd;


   }


   public String getDriver()
   {
      return pDriver;
   }


   public String getConexionUniv()
   {
      return pConexionUniv;
   }

   public String getUsuario()
   {
      return pUsr;
   }

   public String getPassword()
   {
      return pPwd;
   }




}
