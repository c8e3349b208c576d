/*
 * Excep_Open subtype that carries no data and no message of its own.
 */
package excep.data;

public class Excep_IDDNoOperativa extends Excep_Open {
    public Excep_IDDNoOperativa() {
        super();
    }
}
