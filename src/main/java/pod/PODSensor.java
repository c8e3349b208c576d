package pod;

import torneLio.Direccion;

import lanviZo.Comunicador;

import java.io.Serializable;
import java.util.Vector;

import msg.Mensaje;
import msg.MsgOK;
import msg.MsgPing;

import util.Logger;
import util.ScreenLogger;

public class PODSensor implements Serializable, Runnable {
    private Comunicador pCom;
    private Direccion pDir;
    private Vector pBuff;
    private Thread pTh;
    private volatile boolean pContinuar;
    private transient Logger pLog;

    public PODSensor(Direccion dir) {
        this.pBuff = new Vector();
        this.pDir = dir;
        this.pContinuar = false;
        this.pLog = new ScreenLogger(0);
    }

    /**
     * Inicia el sensor del POD
     */
    public void start() {
        this.pContinuar = true;
        this.pTh = new Thread(this);
        this.pTh.start();
        this.pLog.log("Starting POD Sensor...", 2);
    }

    /**
     * Detiene el sensor del POD
     */
    public void stop() {
        this.pContinuar = false;
        this.pLog.log("Stopping POD Sensor...", 2);
    }

    public void run() {
        this.pCom = new Comunicador(this.pDir.ip(), this.pDir.port(), this.pBuff);
        this.pCom.setLogger(this.pLog);
        this.pCom.start();
        Mensaje m1;
        while (this.pContinuar) {
            try {
                //recupero un mensaje para atender
                if (this.pBuff.size() > 0) {
                    //recupero la solicitud pendiente
                    m1 = (Mensaje) this.pBuff.get(0);
                    if (m1 instanceof MsgPing) {
                        this.pLog.log("Coordinator PING received", 2);

                        //le respondo al coordinador con un OK
                        Mensaje m2 = new MsgOK(m1.id(), null, m1.destino(),
                                m1.origen(), null);

                        //transmito el mensaje
                        this.pCom.transmitir(m2);
                        this.pLog.log("PONG replied to Coordinator", 2);
                    }
                    //borro la solicitud pendiente
                    this.pBuff.remove(0);
                }
            } catch (Exception e) {
                this.pLog.log("Failure receiving datagram:\n" + e.toString(), 2);
            }

            //libero control
            Thread.yield();
        }

        //detengo el comunicador que queda a la escucha del ping y destruyo referencias
        this.pCom.stop();
        this.pCom = null;
        this.pTh = null;
    }

    /**
     * Define un nuevo logger
     *
     * @param l logger
     */
    public void setLogger(Logger l) {
        this.pLog = null;
        this.pLog = l;
    }

    /**
     * Obtiene el logger actual del objeto
     *
     * @return logger
     */
    public Logger getLogger() {
        return this.pLog;
    }
}
