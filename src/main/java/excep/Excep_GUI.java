/*
 * Checked exception whose toString returns only the message stored at construction.
 */
package excep;

public class Excep_GUI
    extends Exception {
  private String pMensaje;

  public Excep_GUI(String mensaje) {
    pMensaje = mensaje;
  }


  public String toString() {
    return pMensaje;
  }
}
