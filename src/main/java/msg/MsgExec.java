/*
 * Pairs a message with an argument and runs the message's procesarCon with it, on the calling
 * thread through run or on a new thread through start.
 */
package msg;

import java.io.Serializable;

public class MsgExec implements Runnable, Serializable {
    public Mensaje pMensaje;
    public Object pParametroEjecucion;
    
    public MsgExec( Mensaje m, Object o ) {
        pMensaje = m;
        pParametroEjecucion = o;
    }
    
    public void start(){
        new Thread( this ).start();
    }
    
    public void run() {
        pMensaje.procesarCon(pParametroEjecucion);
    }   
}
