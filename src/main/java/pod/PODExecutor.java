package pod;

import java.io.Serializable;
import java.util.Vector;

import msg.Mensaje;

/**
 * Procesador de mensajes para un POD.
 * Cada cursor lógico activo de un POD tiene asignado un procesador, el mismo es el encargado de
 * ejecutar los mensajes del cursor en un hilo independiente dentro del POD.
 */
public class PODExecutor implements Serializable,Runnable {
    private Vector pMensajes;
    private POD pPOD;
    private Thread pTh;
    private volatile boolean pContinuar;

    /**
    * Crea el procesador de mensajes para el POD
    * @param p POD a pertenecer el procesador de mensajes
    */
    public PODExecutor(POD p) {
        this.pMensajes= new Vector();
        this.pPOD = p;
    }

    /**
    * Recibe un mensaje para procesar
    * @param m mensaje a procesar
    * @return false when the executor has already ended and does not take it
    */
    public synchronized boolean encolar(Mensaje m) {
        boolean encolado;
        encolado = false;

        // An executor that has ended never reads its buffer again.
        if (this.pTh != null && !this.pContinuar) {
            return false;
        }

        //agrego el mensaje a ejecutar mientras haya errores
        do {
            try {
                this.pMensajes.add(m);
                encolado=true;
            } catch (Exception ex) {
                encolado=false;
            }
        } while (!encolado);
        return true;
    }

    /**
    * Inicializa el procesador de mensajes
    */
    public void start() {
        this.pContinuar=true;
        this.pTh = new Thread(this);
        this.pTh.start();
    }

    /**
    * Detiene el procesador de mensajes
    */
    public void stop() {
        this.pContinuar=false;
    }

    /**
    * Indica si se encuentra activo el procesador
    */
    public boolean isAlive() {
        return this.pTh.isAlive() && this.pContinuar;
    }

    /**
    * Lleva a cabo el comportamiento del hilo
    */
    public void run() {
        Mensaje m;

        m=null;
        boolean removido;
        while (this.hayMensajes()) {
            removido=false;
            //recupero el mensaje a ejecutar mientras no haya errores
            do{
                try {
                    m = (Mensaje)this.pMensajes.get(0);
                    this.pMensajes.remove(0);
                    removido=true;
                } catch (Exception ex1) {
                    removido=false;
                }
            } while (!removido);

            //lo ejecuto
            m.procesarCon(this.pPOD);

            //si el mensaje cerró el cursor detengo el hilo y libero mensajes en espera
            if (!this.pPOD.existeCursorLogico(m.id())) {
                this.pContinuar=false;
                this.pMensajes.clear();
            }

            //libero el control del hilo
            Thread.yield();
        }

        //finalizo el hilo
        this.pContinuar=false;
    }

    /**
    * Tells whether the thread goes on; with no message left it ends, atomically with encolar
    */
    private synchronized boolean hayMensajes() {
        this.pContinuar = this.pMensajes.size()>0 && this.pContinuar;
        return this.pContinuar;
    }
}
