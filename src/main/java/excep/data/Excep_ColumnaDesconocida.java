/*
 * Excep_Open subtype that keeps the given column name and returns it from getColumna.
 */
package excep.data;

public class Excep_ColumnaDesconocida extends Excep_Open {
    private String pColumna;

    public Excep_ColumnaDesconocida(String columna) {
        pColumna = columna;
    }

    public String getColumna() {
        return pColumna;
    }
}
