package torneLio;

import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.util.Collection;

import msg.Mensaje;

import util.Logger;
import util.ScreenLogger;

/**
 * Esta clase establece y mantiene una conexi&oacute;n TCP con una direcci&oacute;n IP.<p>
 * Cada conexi&oacute;n establecida implica almacenar mediante una clase ObjectInputStream los datos
 * recibidos por el Socket (a trav&eacute;s del m&eacute;todo run()), y almacenar los datos que se
 * deseen enviar a trav&eacute;s de un ObjectOutputStream.<p>
 * Cuando se obtiene un mensaje a trav&eacute;s del InputStream, este es almacenado en un
 * Buffer, cuya referencia se obtiene en el constructor
 */
public class AtencionConexion implements Runnable
{
    /**
     * Classes a received message may hold: the messages, addresses, users, information and data
     * classes of the project and the JDK's values and collections. Any other class is refused
     * when a message is read, here and by lanviZo.
     */
    public static final ObjectInputFilter FILTRO = ObjectInputFilter.Config.createFilter(
        "msg.**;torneLio.*;users.*;comInfo.*;data.*;bwq.*;java.lang.*;java.util.*;java.math.*;java.sql.*;java.time.*;maxdepth=20;!*");

    private Socket pSokete;
    private Collection pBuffer;

    private boolean pAndando;
    private Thread esteThread;
    private ObjectInputStream pEntrada;
    private ObjectOutputStream pSalida;
    private transient Logger pLog;

    /**
     * Instancia un objeto que se encarga de manejar una única conexión con el Socket que se
     * pasa en el parámetro.
     * @param s Socket que realizó la conexión.
     * @param c Colecci&oacute;n (Collection) donde se almacenar&aacute; los mensajes que se reciban con este Socket
     */
    public AtencionConexion(Socket s, Collection c)
    {
        iniciar(s, c);
    }

    private void iniciar(Socket s, Collection c)
    {
        pSokete = s;
        pBuffer = c;
        pAndando = false;
        pLog = new ScreenLogger(0);
    }

    /**
     * Opens the output stream used to send messages and starts the reading thread
     */
    public void start()
    {
        try
        {
            pSalida = new ObjectOutputStream(pSokete.getOutputStream());
        }
        catch (IOException e)
        {
            pLog.log("Error getting output stream:\n"+e.toString(), 2);
        }
        pAndando = true;
        esteThread = new Thread(this);
        esteThread.start();
    }

    public void stop()
    {
        try
        {
            this.getInput().close();
        }
        catch (Exception e)
        {}

        try
        {
            this.getOutput().close();
        }
        catch (Exception e)
        {}

        try
        {
            pSokete.shutdownInput();
        }
        catch (Exception e)
        {}

        try
        {
            pSokete.shutdownOutput();
        }
        catch (Exception e)
        {}

        try
        {
            pSokete.close();
        }
        catch (Exception e)
        {}

        pAndando = false;
    }

    /**
     * Realiza un proceso iterativo mientras la instancia est&eacute; conectada con un host exterior.<p>
     * Mientras se mantenga la conexi&oacute;n, cada vez que el InputStream reciba un objeto, lo colocar&aacute;
     * en el Buffer especificado en el constructor.
     */
    public void run()
    {
        try
        {
            pEntrada = new ObjectInputStream(pSokete.getInputStream());
            pEntrada.setObjectInputFilter(FILTRO);

            String s = pSokete.getInetAddress().getHostAddress()+":"+
                    Integer.toString(pSokete.getPort());

            pLog.log("Connected: "+s+"\n", 2);

            while (pAndando)
            {
                Mensaje m = (Mensaje)pEntrada.readObject();
                m.origen(new Direccion(pSokete.getInetAddress().getHostAddress(),
                                       pSokete.getPort()));
                pBuffer.add(m);

                Thread.yield();
            }
        }
        catch (Exception e)
        {
            // Net error set...
            if ((e instanceof EOFException) || (e instanceof SocketException))
                pLog.log("Socket close requested\n", 2);
            else //Display error
                pLog.log(e.toString(), 2);
        }
        finally
        {
            stop();
        }
    }

    /**
     * Devuelve el Socket de la conexi&oacute;n actual
     */
    public Socket socket()
    {
        return pSokete;
    }

    /**
     * Devuelve el OutputStream adecuado para el env&iacute;o de objetos a trav&eacute;s del Socket.
     */
    public ObjectOutputStream getOutput()
    {
        return pSalida;
    }

    /**
     * Devuelve el InputStream que recibe los objetos entrantes a trav&eacute;s del Socket.
     */
    public ObjectInputStream getInput()
    {
        return pEntrada;
    }

    /**
     * Establece la clase que se encargar&aacute; de desplegar los
     * mensajes del sistema.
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

}
