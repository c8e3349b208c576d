package pod;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

import msg.Mensaje;
import msg.TablaErrores;
import msg.pod.MsgCLOpen;

/**
 * Despachador de consultas a POD
 */
public class PODDispatcher implements Serializable {
    private int pMaxCursores;
    private Hashtable pCursores;
    private POD pPOD;

    /**
    * Instancia el despachador de consultas
    * @param maxCursores máximo de cursores abiertos
    * @param p POD a pertenecer el despachador
    */
    public PODDispatcher(int maxCursores, POD p) {
        this.pMaxCursores=maxCursores;
        this.pPOD = p;
        this.pCursores=new Hashtable();
    }

    /**
    * Recibe un mensaje para procesar
    * @param m mensaje a procesar
    * @throws Exception máximo de cursores alcanzado
    */
    public  void encolar(Mensaje m) throws Exception {
        String idCursor;
        PODExecutor pex;

        //limpio el listado de cursores de todos los procesadores no activos
        this.limpiarThreads();

        //si el máximo de cursores fue alcanzado lo notifico
        if (this.pCursores.size()>=this.pMaxCursores && m instanceof MsgCLOpen) {
            throw new Exception(TablaErrores.toString(TablaErrores.MAXIMO_CURSORES_LOGICOS_ALCANZADO));
        }

        //si ya existe un executor para ese cursor, añado el mensaje a su buffer
        idCursor = m.id();
        pex = (PODExecutor)this.pCursores.get(idCursor);
        if (pex==null) {
            //creo el procesador
            pex = new PODExecutor(this.pPOD);

            //lo agrego a la lista de procesadores activos
            this.pCursores.put(idCursor,pex);

            //lanzo el procesador
            pex.encolar(m);
            pex.start();
        } else {
            //le notifico al procesador que se encola un mensaje para procesar
            // An executor that has already ended refuses it, and a new one takes it.
            if (!pex.encolar(m)) {
                this.pCursores.remove(idCursor);
                this.encolar(m);
            }
        }
    }

    /**
    * Limpia los procesadores de cursores dados por identificador de cursor
    * si los mismos ya no se encuentran activos
    */
    private void limpiarThreads() {
        String id;

        //recorro la lista de procesadores
        Enumeration en=this.pCursores.keys();
        while (en.hasMoreElements()) {
            //obtengo el identificador del cursor
            id = (String)en.nextElement();

            //si el procesador ya no se encuentra activo lo remuevo
            if (!((PODExecutor)this.pCursores.get(id)).isAlive()){
                this.pCursores.remove(id);
            }
        }
    }
}
