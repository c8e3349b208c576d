/*
 * Persists the POD's settings as Java-serialized files and reads them back, with one static getter
 * and setter per file. Admin and coordinator settings are stored as a positional ArrayList that
 * the getters unpack by index into the AdminPODConfig or InfoCoordPODConfig holders, so each
 * setter's add order must match its getter's index order. The IDD map sits alone at index 0 of its
 * list, while the admin user and access objects are written whole. On any exception the readers
 * return null (false for PODRegistrado) and the setters return false; nothing is thrown to the
 * caller.
 */
package pod;

import data.IDD;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import users.Acceso;

/**
 * Maneja las configuraciones de la puesta en producción de la aplicación
 * Lee, setea, guarda, etc&eacute;tera &eacute;stas
 */
public class PODConfig {
    /**
     * Paths are relative, so FileInputStream and FileOutputStream resolve them against the
     * process's working directory. cfgAdminPOD is shared by getPODAdministrationConfig, getPODId
     * and setPODAdministrationConfig.
     */
    private static final String cfgAdminPOD = new String("PODAdmin.cfg");
    private static final String cfgInfoCoord = new String("CoordInfo.cfg");
    /**
     * Holds the IDD map that getIDDsConfig and getImplementationsConfig read and setIDDsConfig
     * writes.
     */
    private static final String cfgIDDs = new String("IDDs.cfg");
    /**
     * Unlike the three files above, these two hold a single serialized object with no list around
     * it.
     */
    private static final String cfgAdmUser = new String("PODUserAdmin.cfg");
    private static final String cfgAcceso = new String("PODAccess.cfg");

    /**
     * Obtiene la configuración de los datos del administrador de la
     * puesta en producción
     * @return <b>AdminPODConfig</b> o null si no se pudo leer
     */
    public static AdminPODConfig getPODAdministrationConfig() {
        ObjectInputStream entrada = null;
        AdminPODConfig adminConfig;
        try {
            entrada = new ObjectInputStream(new FileInputStream(cfgAdminPOD));
            ArrayList lstInfoConfig =
                (ArrayList)entrada.readObject();
            // Index layout written by setPODAdministrationConfig: 0 name, 1 IP, 2 same-IP flag, 3
            // port, 4 UDP port, 5 max concurrent processes, 6 contact name, 7 contact email, 8
            // contact phone, 9 max block size. A short list, a wrong type, or a null Boolean or
            // Integer unboxed into the constructor's primitives all throw and end in the null
            // result.
            adminConfig =
                new AdminPODConfig((String)lstInfoConfig.get(0),
                                   (String)lstInfoConfig.get(1),
                                   (Boolean)lstInfoConfig.get(2),
                                   (Integer)lstInfoConfig.get(3),
                                   (Integer)lstInfoConfig.get(4),
                                  (Integer)lstInfoConfig.get(5),
                                  (String)lstInfoConfig.get(6),
                                  (String)lstInfoConfig.get(7),
                                  (String)lstInfoConfig.get(8),
                                  (Integer)lstInfoConfig.get(9));
        } catch (Exception ex) {
            adminConfig = null;
        }
        // When the file could not be opened, entrada is still null, so close throws and the empty
        // catch absorbs it; every method below closes its stream the same way.
        try{
          entrada.close();
        }catch(Exception e){}
        return adminConfig;
    }
    /**
     * Getter estatico de obtener el ID del POD registrado
     */
    public static String getPODId(){
        ObjectInputStream entrada = null;
        String id;
        try {
            entrada = new ObjectInputStream(new FileInputStream(cfgAdminPOD));
            ArrayList lstInfoConfig =
                (ArrayList)entrada.readObject();
            // Reads only index 0 of the admin list, the name field, without unpacking the other
            // nine entries.
            id = (String)lstInfoConfig.get(0);
        } catch (Exception ex) {
            id = null;
        }
        try{
          entrada.close();
        }catch(Exception e){}
        return id;
    }

    /**
     * Define la configuración de administración del POD
     * @param confAdmPOD <b>AdminPODConfig</b> con los datos a establecer
     */
    public static boolean setPODAdministrationConfig(AdminPODConfig confAdmPOD) {
        ObjectOutputStream salida = null;
        boolean retorno = true;
        try {
            // Opening the stream creates or truncates the file before anything is written, so the
            // old settings are gone even if a later step fails and false is returned.
            salida = new ObjectOutputStream(new FileOutputStream(cfgAdminPOD));
            // The add order must stay in step with the indexes read in getPODAdministrationConfig,
            // and primitives are boxed because the list holds objects. A null argument throws on
            // the first getter call and is reported as false.
            ArrayList lstInfoConfig = new ArrayList();
            lstInfoConfig.add(confAdmPOD.getNombre());
            lstInfoConfig.add(confAdmPOD.getIP());
            lstInfoConfig.add(new Boolean(confAdmPOD.hasSameIP()));
            lstInfoConfig.add(new Integer(confAdmPOD.getPuerto()));
            lstInfoConfig.add(new Integer(confAdmPOD.getPuertoUDP()));
            lstInfoConfig.add(new Integer(confAdmPOD.getMaxProcConc()));
            lstInfoConfig.add(confAdmPOD.getNombreContacto());
            lstInfoConfig.add(confAdmPOD.getEMailContacto());
            lstInfoConfig.add(confAdmPOD.getTelefonoContacto());
            lstInfoConfig.add(new Integer(confAdmPOD.getMaxBlockSize()));
            salida.writeObject(lstInfoConfig);
        } catch (Exception ex) {
            retorno = false;
        }
        try{
          salida.close();
        }catch(Exception e){}
        return retorno;
    }

    /**
     * Obtiene la configuraci&oacute;n de los datos del Coordinador
     * @return <b>InfoCoordPODConfig</b>
     */
    public static InfoCoordPODConfig getInfoCoordConfig() {
        ObjectInputStream entrada = null;
        InfoCoordPODConfig coordConfig;
        try {
            entrada = new ObjectInputStream(new FileInputStream(cfgInfoCoord));
            ArrayList lstInfoConfig =
                (ArrayList)entrada.readObject();
            // Index layout written by setInfoCoordConfig: 0 name, 1 IP, 2 port, 3 subscriptions, 4
            // CUS. Index 3 is cast to ArrayList, so a subscription list saved as another List type
            // makes this read fail and return null.
            coordConfig =
                new InfoCoordPODConfig((String)lstInfoConfig.get(0),
                                       (String)lstInfoConfig.get(1),
                                       (Integer)lstInfoConfig.get(2),
                                       (ArrayList)lstInfoConfig.get(3),
                                       (String)lstInfoConfig.get(4));
        } catch (Exception ex) {
            coordConfig = null;
        }
        try{
          entrada.close();
        }catch(Exception e){}
        return coordConfig;
    }

    /**
     * Indica si el POD se encuentra registrado en el coordinador
     * @return <b>boolean</b> true si se encuentra registrado
     */
    public static boolean PODRegistrado(){
        ObjectInputStream entrada = null;
        String cus = null;
        boolean suscripto = false;
        try {
          entrada = new ObjectInputStream(new FileInputStream(cfgInfoCoord));
          ArrayList lstInfoConfig =
                  (ArrayList)entrada.readObject();
          // Registration is judged only by a non-null CUS at index 4. A missing or unreadable
          // file, or a list shorter than five entries, leaves suscripto false.
          cus = (String)lstInfoConfig.get(4);
          if(cus != null){
            suscripto = true;
          }
        } catch (Exception ex) {
        }
        try{
          entrada.close();
        }catch(Exception e){}
        return suscripto;
    }

    /**
     * Define la configuración del coordinador
     * @param confCoordPOD <b>InfoCoordPODConfig</b> con los datos a establecer
     */
    public static boolean setInfoCoordConfig(InfoCoordPODConfig confCoordPOD) {
        ObjectOutputStream salida = null;
        boolean retorno = true;
        try {
            salida = new ObjectOutputStream(new FileOutputStream(cfgInfoCoord));

            ArrayList lstInfoConfig = new ArrayList();

            // This order is the index contract for getInfoCoordConfig and PODRegistrado; saving a
            // null CUS makes PODRegistrado report false.
            lstInfoConfig.add(confCoordPOD.getNombre());
            lstInfoConfig.add(confCoordPOD.getIP());
            lstInfoConfig.add(new Integer(confCoordPOD.getPuerto()));
            lstInfoConfig.add(confCoordPOD.getSuscripciones());
            lstInfoConfig.add(confCoordPOD.getCUS());

            salida.writeObject(lstInfoConfig);
        } catch (Exception ex) {
            retorno = false;
        }
        try{
          salida.close();
        }catch(Exception e){}
        return retorno;
    }

    /**
     * Lista de IDDs disponibles
     * @return <b>Map </b> Lista de IDDs disponibles
     */
    public static Map getIDDsConfig(){
        ObjectInputStream entrada = null;
        Map idds;
        try {
            entrada = new ObjectInputStream(new FileInputStream(cfgIDDs));
            ArrayList lstInfoConfig =
                (ArrayList)entrada.readObject();
            // The map is the list's only entry; a map saved as a type other than HashMap fails
            // this cast and yields null.
            idds = (HashMap)lstInfoConfig.get(0);
        } catch (Exception ex) {
            idds = null;
        }
        try{
          entrada.close();
        }catch(Exception e){}
        return idds;
    }

    /**
     * Lista las implementaciones de IDDs disponibles
     * @return <b>Map </b> Nombres de implementaciones por nombre de dominio
     */
    public static Map getImplementationsConfig(){
        ObjectInputStream entrada = null;
        Map impls = null;
        try {
            entrada = new ObjectInputStream(new FileInputStream(cfgIDDs));
            ArrayList lstInfoConfig =
                (ArrayList)entrada.readObject();
            // A stored null map leaves impls null. Otherwise each domain-name key is mapped to the
            // value of getNombresImplementaciones on its IDD, and keys must be Strings and values
            // IDD objects or the casts throw.
            Map idds = (HashMap)lstInfoConfig.get(0);
            if (idds != null) {
                impls = new HashMap();
                Iterator it = idds.keySet().iterator();
                while (it.hasNext()) {
                    String nombreDom = (String)it.next();
                    IDD idd = (IDD)idds.get(nombreDom);
                    impls.put(nombreDom, idd.getNombresImplementaciones());
                }
            }
        } catch (Exception ex) {
            impls = null;
            // Of the readers in this class, only this one prints the exception before returning
            // null.
            System.out.println(ex.toString());
        }
        try{
            entrada.close();
        }catch(Exception e){}
        return impls;
    }
    /**
     * Guarda la lista de IDDs pasada por argumento
     * @param idds <b>Map</b> Lista de IDDs
     */
    public static boolean setIDDsConfig(Map idds){
        ObjectOutputStream salida = null;
        boolean retorno = true;
        try {
            salida = new ObjectOutputStream(new FileOutputStream(cfgIDDs));

            ArrayList lstInfoConfig = new ArrayList();

            // Wrapping the map in a one-element list keeps the layout both readers expect at index
            // 0. Any Map is accepted here, but only a HashMap can be read back.
            lstInfoConfig.add(idds);

            salida.writeObject(lstInfoConfig);
        } catch (Exception ex) {
            retorno = false;
        }
        try {
          salida.close();
        } catch (Exception e) {
        }
        return retorno;
  }
  /**
   *
   * Obtiene el usuario administrador del PODConfig
   */
  public static AdminUser getPODAdminUser() {
    ObjectInputStream entrada = null;
    AdminUser admUser;
    try {
            entrada = new ObjectInputStream(new FileInputStream(cfgAdmUser));
            // The file holds one AdminUser written directly by setPODAdminUser, with no list
            // wrapper.
            admUser = (AdminUser)entrada.readObject();
        } catch (Exception ex) {
          admUser = null;
        }
        try{
          entrada.close();
        }catch(Exception e){}
        return admUser;
  }
          /**
    *
    * Obtiene el Acceso del PODConfig
    */
  public static Acceso getPODAccess() {
    ObjectInputStream entrada = null;
    Acceso access;
    try {
            entrada = new ObjectInputStream(new FileInputStream(cfgAcceso));
            // The current domain and implementation fields are serialized with the Acceso, so they
            // come back as they were when saved.
            access = (Acceso)entrada.readObject();
        } catch (Exception ex) {
          access = null;
        }
        try{
          entrada.close();
        }catch(Exception e){}
        return access;
  }
  /**
   *
   * @param admUser AdminUser
   * @return boolean
   * Setea y guarda un usuario en un archivo del POD
   */
  public static boolean setPODAdminUser(AdminUser admUser) {
    ObjectOutputStream salida = null;
    boolean retorno = true;
        try {
            salida = new ObjectOutputStream(new FileOutputStream(cfgAdmUser));
            // Java serialization writes the whole object graph, so every object reachable from
            // admUser must be Serializable or the write throws and false is returned.
            salida.writeObject(admUser);
        } catch (Exception ex) {
            retorno = false;
        }
        try{
          salida.close();
        }catch(Exception e){}
        return retorno;
  }
  /**
   *
   * @param access Acceso
   * @return boolean
   * Setea y guarda el Acceso en un archivo del POD
   */

  public static boolean setPODAccess(Acceso access) {
    ObjectOutputStream salida = null;
    boolean retorno = true;
        try {
            salida = new ObjectOutputStream(new FileOutputStream(cfgAcceso));
            // Stores every domain's map of LCA objects together with the current domain and
            // implementation, so getPODAccess restores that selection too.
            salida.writeObject(access);
        } catch (Exception ex) {
            retorno = false;
        }
        try{
          salida.close();
        }catch(Exception e){}
        return retorno;
  }
  /**
   * Clase contenedora de datos de la configuraci&oacute;n del administrador
   * de la puesta en producci&oacute;n de la aplicaci&oacute;n
   */
  public static class AdminPODConfig{
    private String pNombre;
    private String pIP;
    private boolean pSameIP;
    private int pPuerto;
    private int pPuertoUDP;
    private int pMaxProcConc;
    private String pNombreContacto;
    private String pEmailContacto;
    private String pTelefonoContacto;
    private int pMaxBlk;

    public AdminPODConfig(String nombre, String ip, boolean sameIP, int puerto,
                          int puertoUDP, int maxProcConc,
                          String nombreCont, String emailCont,
                          String telefonoCont, int maxBlk){
      pNombre = nombre;
      pIP = ip;
      pSameIP = sameIP;
      pPuerto = puerto;
      pPuertoUDP = puertoUDP;
      pMaxProcConc = maxProcConc;
      pNombreContacto = nombreCont;
      pEmailContacto = emailCont;
      pTelefonoContacto = telefonoCont;
      pMaxBlk = maxBlk;
    }
    public String getNombre(){
      return pNombre;
    }
    public String getIP(){
      return pIP;
    }
    public boolean hasSameIP(){
      return pSameIP;
    }
    public int getPuerto(){
      return pPuerto;
    }
    public int getPuertoUDP(){
      return pPuertoUDP;
    }
    public int getMaxProcConc(){
      return pMaxProcConc;
    }
    public String getNombreContacto(){
      return pNombreContacto;
    }
    public String getEMailContacto(){
      return pEmailContacto;
    }
    public String getTelefonoContacto(){
      return pTelefonoContacto;
    }
    public int getMaxBlockSize(){
        return pMaxBlk;
    }
  }
  /**
   * Clase contenedora de datos de la informaci&oacute;n sobre el coordinador
   * de la puesta en producci&oacute;n de la aplicaci&oacute;n
  */
  public static class InfoCoordPODConfig{
    private String pNombre;
    private String pIP;
    private int pPuerto;
    private List pSuscripciones;
    private String pCUS;

    public InfoCoordPODConfig(String nombre, String ip, int puerto,
                              List suscripciones, String cus){
      pNombre = nombre;
      pIP = ip;
      pPuerto = puerto;
      pSuscripciones = suscripciones;
      pCUS = cus;
    }
    public String getNombre(){
      return pNombre;
    }
    public String getIP(){
      return pIP;
    }
    public int getPuerto(){
      return pPuerto;
    }
    public List getSuscripciones(){
      return pSuscripciones;
    }
    public String getCUS(){
      return pCUS;
    }

  }
}
