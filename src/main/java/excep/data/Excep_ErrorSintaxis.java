/*
 * Excep_Open subtype that keeps a description string, set once and read through getDescripcion.
 */
package excep.data;

public class Excep_ErrorSintaxis extends Excep_Open {
    private String pDescripcion;

    public Excep_ErrorSintaxis(String descripcion) {
        pDescripcion = descripcion;
    }

    public String getDescripcion() {
        return pDescripcion;
    }
}
