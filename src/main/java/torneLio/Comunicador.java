package torneLio;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collection;
import java.util.Hashtable;

import msg.Mensaje;

import util.Logger;
import util.ScreenLogger;

/**
 * Esta clase est&aacute; dise&ntilde;ada para comunicarse a trav&eacute;s de un protocolo
 * orientado a conexi&oacute;n (TCP), mediante objetos serializables.<p>
 * Cada vez que reciba un mensaje desde un host, el objeto mensaje ser&aacute; agregado a un Buffer.<p>
 * Cada vez que env&iacute;e un mensaje a un host, si a&uacute;n no exist&iacute;a un canal de comunicaci&oacute;n
 * entre el host origen y el host destino, se establecer&aacute; una nueva conexi&oacute;n
 */
public class Comunicador implements Runnable
{
    private Hashtable pCons;
    private int pPort;
    private String pIP;
    private Collection pBuffer;
    private ServerSocket pSoketeServidor = null;
    private Thread th;
    private volatile Boolean pEscuchando;
    private transient Logger pLog;

    /**
     * Prepara la clase para escuchar por el puerto especificado. Inicialmente la instancia NO
     * se encuentra escuchando por el puerto
     */
    public Comunicador(int puerto, Collection bufferRecepcion)
    {
        pPort = puerto;
        pIP = null;
        pBuffer = bufferRecepcion;
        pCons = new Hashtable();
        pEscuchando = new Boolean(false);
        pLog = new ScreenLogger(0);
    }

    /**
     * Prepara la clase para escuchar por la direcci&oacute;n ip y puerto especificados.
     * Inicialmente la instancia NO se encuentra escuchando por la conexi&oacute;n.
     */
    public Comunicador(String ip, int puerto, Collection bufferRecepcion)
    {
        pPort = puerto;
        pIP = ip;
        pBuffer = bufferRecepcion;
        pCons = new Hashtable();
        pEscuchando = new Boolean(false);
        pLog = new ScreenLogger(0);
    }

    /**
     * Prepara la clase para enviar mensajes vía TCP. En este caso, no se
     * configura ningún puerto de escucha.
     */
    public Comunicador(Collection buffer)
    {
        pPort = -1;
        pIP = null;
        pBuffer = buffer;
        pCons = new Hashtable();
        pEscuchando = new Boolean(false);
        pLog = new ScreenLogger(0);
    }

    /**
     * Proceso que se estar&aacute; ejecutando constantemente, a menos que se llame stop().<p>
     * Cada conexi&oacute;n aceptada es atendida por una instancia de AtencionConexion, que agrega
     * los mensajes recibidos al Buffer.
     */
    public void run()
    {
        // El Socket no fue configurado para escuchar
        if ((pIP == null) && (pPort < 0))
            return;

        try
        {
            String s;
            if (pIP == null)
            {
                pSoketeServidor = new ServerSocket(pPort);
                pSoketeServidor.getInetAddress();
                s = InetAddress.getLocalHost().getHostAddress() + ":" +
                    Integer.toString(pSoketeServidor.getLocalPort());
            }
            else // Escucha por HOST/PUERTO ESPECIFICADO
            {
                pSoketeServidor = new ServerSocket(pPort, 20, InetAddress.getByName(pIP));
                s = pSoketeServidor.getInetAddress().getHostAddress() + ":" +
                    Integer.toString(pSoketeServidor.getLocalPort());
            }

            pEscuchando = new Boolean(true);
            pLog.log("Listen at " + s + "...\n", 2);

            //Empezar nuestro ciclo de escucha
            while (pEscuchando)
            {
                Socket soketito = pSoketeServidor.accept();
                soketito.setKeepAlive(true);
                soketito.setSoLinger(true,0);
                String id = generarID(soketito.getInetAddress().getHostAddress(),soketito.getPort());
                pCons.remove(id);
                AtencionConexion as = new AtencionConexion(soketito, pBuffer);
                as.setLogger(pLog);
                as.start();
                pCons.put(id,as);

                Thread.yield();
            }
        }
        catch (Exception e1)
        {
            pLog.log("Closing server socket...\n"+e1.toString(), 2);
        }

        pEscuchando = new Boolean(false);
        stop();
    }

    /**
     * Env&iacute;a un mensaje al host especificado.
     * @param m Mensaje a enviar
     * @return TRUE si el mensaje se envi&oacute; exitosamente.<p>
     *         FALSE si la conexión con el host origen no se pudo establecer, o se cerró repentinamente.
     */
    public boolean transmitir(Mensaje m)
    {
        Socket ss = null;
        boolean resultado = true;
        String id = generarID(m.destino().ip(),m.destino().port());
        AtencionConexion ac = (AtencionConexion)pCons.get(id);
        try
        {
            if (ac == null || ac.socket().isClosed())
            {
                pCons.remove(id);
                ss = new Socket(m.destino().ip(), m.destino().port()); //Open a new Socket
                ss.setKeepAlive(true);
                ss.setSoLinger(true,0);
                ac = new AtencionConexion(ss,pBuffer);
                ac.setLogger(this.getLogger());
                ac.start();
                pCons.put(id,ac);
            }

            ac.getOutput().writeObject(m);
            ac.getOutput().flush();
        }
        catch (Exception e)
        {
            try
            {
                cerrar(m.destino().ip(),m.destino().port());
            }finally{
                pLog.log(e.toString (), 2);
                resultado = false;
            }
        }

        return (resultado);
    }

    public void start()
    {
        // El Socket no fue configurado para escuchar
        if ((pIP == null) && (pPort < 0))
            return;

        // Se utiliza esta espera para que start()
        // no salga hasta que el hilo se haya empezado realmente
        pEscuchando = null;
        th = new Thread(this);
        th.start();
        while(pEscuchando==null){ Thread.yield(); }
    }

    public void stop()
    {
        // El Socket no fue configurado para escuchar
        if ((pIP == null) && (pPort < 0))
            return;

        detenerRecibir();
        pSoketeServidor = null;
    }

    /**
     * Cierra la conexión con la dirección ip y el puerto especificados.
     */
    public void cerrar(String ip, int port)
    {
        try
        {
            String id = generarID(ip,port);
            AtencionConexion ac = (AtencionConexion)pCons.get(id);
            pCons.remove(id);
            if (ac != null)
                ac.stop();
        }
        catch (Exception e)
        {}
    }


    /**
     * Devuelve los mensajes recibidos que no han sido utilizados.
     * @return Collection con objetos Mensaje
     */
    public Collection buffer()
    {
        return pBuffer;
    }

    public boolean estaEscuchando()
    {
        return pEscuchando.booleanValue();
    }

    /**
     * Establece la clase que desplegará los mensajes del sistema.
     * @param l Logger del sistema
     */
    public void setLogger(Logger l)
    {
        pLog = null;
        pLog = l;
    }

    /**
     * Devuelve el objeto que se encarga de desplegar los mensajes y errores del sistema.
     */
    public Logger getLogger()
    {
        return pLog;
    }

    /**
     * Detiene el escucha de TCP/IP. El socket TCP ser&aacute; cerrado.
     */
    private void detenerRecibir()
    {
        try
        {
            pSoketeServidor.close();
        }
        catch (Exception e)
        {}
        pEscuchando = new Boolean(false);
    }

    /**
     * Genera el identificador &uacute;nico de la conexi&oacute;n
     */
    private String generarID(String ip, int port)
    {
        return ip.toLowerCase()+":"+Integer.toString(port);
    }

}
