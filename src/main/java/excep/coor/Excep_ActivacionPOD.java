/*
 * Checked exception whose detail string is returned by toString in place of the default class-name
 * form.
 */
package excep.coor;

public class Excep_ActivacionPOD extends Exception{

    private String pDetalle;
    
    public Excep_ActivacionPOD(String detalle) {
        pDetalle = detalle;
    }

    public String toString() {
        return pDetalle;
    }
}
