/*
 * Base contract for message processors: each one exposes a Comunicador.
 */
package msg;

import torneLio.Comunicador;


public interface ProcesadorMsg {
    public Comunicador getComunicador();    
}
