/*
 * Checked exception with no fields, so its type alone signals the condition.
 */
package excep.coor;

public class Excep_CUSInvalido extends Exception{
}
