/*
 * Excep_Open subtype that keeps the given component name and returns it from getComponente.
 */
package excep.data;

public class Excep_ComponenteDesconocido extends Excep_Open {
    private String pComponente;

    public Excep_ComponenteDesconocido(String componente) {
        pComponente = componente;
    }

    public String getComponente() {
        return pComponente;
    }
}
