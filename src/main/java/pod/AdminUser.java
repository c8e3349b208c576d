package pod;

import excep.Excep_GUI;

import java.io.Serializable;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import users.UserInformation;
import users.Usuario;

/**
 * Keeps users in a map keyed by upper-case login, and issues logins as 5 chars of the pPOD id, a
 * 5-digit counter and 2 mod-97 check digits.
 */
public class AdminUser
    implements Serializable {
  private Object pPOD;
  private Map pUsuarios;
  private int idLogin;
  private final int pMod = 97;
  private static final SecureRandom generadorAleatorio = new SecureRandom();
  /**
   * Maps digits and upper-case letters to their base-36 values. Any other character, including
   * lower case, has no entry and makes conversion fail.
   */
  private static final Map tablaConv = new HashMap();
  static {
    tablaConv.put("0", "0");
    tablaConv.put("1", "1");
    tablaConv.put("2", "2");
    tablaConv.put("3", "3");
    tablaConv.put("4", "4");
    tablaConv.put("5", "5");
    tablaConv.put("6", "6");
    tablaConv.put("7", "7");
    tablaConv.put("8", "8");
    tablaConv.put("9", "9");
    tablaConv.put("A", "10");
    tablaConv.put("B", "11");
    tablaConv.put("C", "12");
    tablaConv.put("D", "13");
    tablaConv.put("E", "14");
    tablaConv.put("F", "15");
    tablaConv.put("G", "16");
    tablaConv.put("H", "17");
    tablaConv.put("I", "18");
    tablaConv.put("J", "19");
    tablaConv.put("K", "20");
    tablaConv.put("L", "21");
    tablaConv.put("M", "22");
    tablaConv.put("N", "23");
    tablaConv.put("O", "24");
    tablaConv.put("P", "25");
    tablaConv.put("Q", "26");
    tablaConv.put("R", "27");
    tablaConv.put("S", "28");
    tablaConv.put("T", "29");
    tablaConv.put("U", "30");
    tablaConv.put("V", "31");
    tablaConv.put("W", "32");
    tablaConv.put("X", "33");
    tablaConv.put("Y", "34");
    tablaConv.put("Z", "35");
  }

  /**
   * idLogin starts at -1 so the first generated login uses counter 00000. pUsuarios stays null
   * until the first addUsuario.
   */
  public AdminUser(Object pod) {
    pPOD = pod;
    pUsuarios = null;
    idLogin = -1;
  }


  /**
   * Example: pod "1" and counter 0 give "0000100000". Then 000010000000 mod 97 = 76 and 98 - 76 =
   * 22, so the login is "000010000022". Returns "" when no login can be built.
   */
  public String generarLogin() {
    String login = "";
    String digitsVer = "";
    String idPOD = "00000".concat(pPOD.toString().trim());
    // Only the last 5 characters of the id are kept, so longer ids lose their leading characters.
    login = idPOD.substring(idPOD.length() - 5);
    try {
      // SE INCREMENTA EL IDENTIFICADOR DE LOGINS
      idLogin++;
      String idNum = new Integer(idLogin).toString();
      // Past counter 99999 this returns "". The counter is not rolled back here, so every later
      // call also returns "".
      if (idNum.length() > 5) {
        return "";
      }
      idNum = "00000".concat(idNum);
      login = login.concat(idNum.substring(idNum.length() - 5));
      // SE CALCULAN LOS DIGITOS VERIFICADORES
      digitsVer = calcularDigitosVerificadores(login);
      // An empty result means the id held characters outside tablaConv. The counter goes back so
      // the number is not used up.
      if (digitsVer.length() == 0) {
        // SE DESHACE EL INCREMENTO SOBRE EL IDENTIFICADOR DE LOGINS
        idLogin--;
        return "";
      }
      login = login.concat(digitsVer);
    }
    catch (Exception ex) {
      login = "";
    }
    return login;
  }

  private String generarPwd() {
    String p = "";
    // LA CADENA DEL PASSWORD GENERADA SERA DE 6 CARACTERES (CODIGOS ASCII 49 A 90)
    for (int i = 1;
         i <= 6;
         i++) {
      // nextInt(42) gives 0..41, so the codes run from 49 to 90 inclusive.
      long ascii = generadorAleatorio.nextInt(42) + 49;
      p = p.concat(String.valueOf( (char) ascii));
    }
    return p;
  }

    /**existeUsuario
   *
   * @param u Usuario
   * @return boolean
   */
  public boolean existeUsuario(Usuario u) {
    // Before the first user is added there is no map, and no user exists.
    String login = u.getLogin().toUpperCase();
    if (pUsuarios == null || pUsuarios.containsKey(login) == false) {
      return false;
    }
    return true;
  }

  public boolean passwordValido(Usuario u) {
    if (u == null) {
      return false;
    }
    // SE BUSCA EL USUARIO QUE COINCIDE CON EL NOMBRE DEL USUARIO RECIBIDO
    if (existeUsuario(u) == false) {
      return false;
    }
    // SE RECUPERAN LOS DATOS DEL USUARIO, PERO SOLO SE UTILIZA LA INFORMACION DEL USUARIO
    Usuario v = ( (UserInformation) pUsuarios.get(u.getLogin().toUpperCase())).getUsuario();
    return v.equalsFull(u);
  }

  public boolean loginValido(String l) {
    return validarDigitosVerificadores(l);
  }

  /**
   * Returns null before the first user is added. Otherwise it returns the map's live values view,
   * in no set order.
   */
  public Collection getInfoUsuarios() {
    if (pUsuarios == null) {
      return null;
    }
    return pUsuarios.values();
  }

  /**
   * Unlike getInfoUsuarios, this always returns a list, which is empty when there are no users.
   */
  public Collection getUsuarios() {
    Collection listaUsuarios = new ArrayList();
    if (pUsuarios != null) {
      Iterator it = pUsuarios.values().iterator();
      while (it.hasNext()) {
        listaUsuarios.add(((UserInformation) it.next()).getUsuario());
      }
    }
    return listaUsuarios;
  }

  /**
   * An empty login gets a generated login and random password, and only email, name, observation
   * and phone are copied. A given login must pass the check digits, be unused and be upper case to
   * convert.
   */
  public Usuario addUsuario(UserInformation userInfo) throws Exception {
    Usuario usr;
    UserInformation ui;
    // si se proporciona un login vacío el login tiene que ser obligatoriamente generado por el sistema.
    if (userInfo.getUsuario().getLogin().trim().length() == 0) {
      // SE GENERA EL LOGIN PARA EL USUARIO
      String login = generarLogin();
      if (login.length() == 0) {
        throw new Excep_GUI("Failure while generating login");
      }
      // SE CONSTRUYE EL USUARIO
      usr = new Usuario(userInfo.getUsuario().getNick(), login, generarPwd());
      // SE CONSTYTUYE LOS DATOS INFORMATIVOS DEL USUARIO
      ui = new UserInformation(usr);
      // OTROS DATOS...
      ui.setEmail(userInfo.getEmail());
      ui.setNombre(userInfo.getNombre());
      ui.setObservacion(userInfo.getObservacion());
      ui.setTelefono(userInfo.getTelefono());
    }
    else {
      // DE OTRA CIMA SE COMPRUEBA VALIDEZ Y EXISTENCIA PREVIA DEL LOGIN PROPORCIONADO
      usr = userInfo.getUsuario();
      if (loginValido(usr.getLogin()) == false) {
        throw new Excep_GUI("Invalid login");
      }
      if (loginExistente(usr.getLogin())) {
        throw new Excep_GUI("Login exists");
      }
      ui = userInfo;
    }
    if (pUsuarios == null) {
      pUsuarios = new HashMap();
    }
    // SE AÑADE EL USUARIO AL MAPPING DE USUARIOS
    pUsuarios.put(usr.getLogin().toUpperCase(), ui);
    return usr;
  }

  /**
   * Replaces the whole entry. The login itself cannot change through this method.
   */
  public void modificarUsuario(UserInformation userInfo) throws Exception {
    String login = userInfo.getUsuario().getLogin();
    // SE COMPRUEBA QUE EL LOGIN DEL USUARIO EXISTA
    if (loginExistente(login) == false) {
      throw new Excep_GUI("Login does not exist");
    }
    // SE MODIFICA EL USUARIO EN EL MAPPING DE USUARIOS (USUARIOS DE PRIVILEGIOS)
    pUsuarios.put(login.toUpperCase(), userInfo);
  }

  public void eliminarUsuario(Usuario user) throws Exception {
    String login = user.getLogin();
    // SE COMPRUEBA QUE EL LOGIN DEL USUARIO EXISTA
    if (loginExistente(login) == false) {
      throw new Excep_GUI("Login does not exist");
    }
    // SE ELIMINA EL USUARIO AL MAPPING DE USUARIOS
    pUsuarios.remove(login.toUpperCase());
  }

  private boolean loginExistente(String l) {
    boolean existe = false;
    if (pUsuarios != null) {
      // Las claves del mapping de usuarios se guardan en mayusculas
      existe = pUsuarios.containsKey(l.toUpperCase());
    }
    return existe;
  }

  /**
   * Appending "00" multiplies by 100. Adding 98 minus the remainder then makes the full number
   * leave remainder 1 mod 97, which is what validarDigitosVerificadores checks.
   */
  private String calcularDigitosVerificadores(String cadena) {
    String cadenaNum = "";
    String digitos = "";
    BigInteger resto = null;
    try {
      // 1. Convertir la cadena a una cadena numérica
      cadenaNum = convertirAlfanumericos(cadena);
      // 2. Añadir dos ceros al final de la cadena numérica
      cadenaNum = cadenaNum.concat("00");
      // Construir el objeto BigInteger con la cadena numérica generada
      BigInteger modulo = new BigInteger(new Integer(pMod).toString());
      resto = (new BigInteger(cadenaNum)).mod(modulo);
      // The remainder is 0..96, so the result is 2..98 and never needs more than two digits.
      BigInteger valDigitos = (modulo.add(new BigInteger("1"))).subtract(resto);
      digitos = valDigitos.toString();
      // Values 2..9 are padded so the login always has exactly 2 check digits.
      if (digitos.length() == 1) {
        digitos = "0".concat(digitos);
      }
    }
    catch (Exception ex) {
      digitos = "";
    }
    return digitos;
  }

  /**
   * Letters expand to two digits, so the numeric string can be longer than the input. An unmapped
   * character adds "null", which BigInteger rejects.
   */
  private String convertirAlfanumericos(String cadena) {
    String cadenaNum = "";
    for (int p = 0;
         p < cadena.length();
         p++) {
      cadenaNum = cadenaNum.concat(String.valueOf(tablaConv.get(cadena.substring(p, p + 1))));
    }
    return cadenaNum;
  }

  private boolean validarDigitosVerificadores(String cadena) {
    try {
      // 1. Convertir la cadena a una cadena numérica
      String cadenaNum = convertirAlfanumericos(cadena);
      BigInteger resto = (new BigInteger(cadenaNum)).mod(new BigInteger(new Integer(pMod).toString()));
      // Any conversion or parse failure falls to the catch and counts as invalid.
      return (resto.intValue() == 1);
    }
    catch (Exception ex) {
      return false;
    }
  }
}
