/*
 * Checked exception with no message, the base of the column, component, syntax and IDD exceptions.
 */
package excep.data;

public class Excep_Open extends Exception {
    public Excep_Open() {
        super();
    }
}
