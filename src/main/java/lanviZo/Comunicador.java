package lanviZo;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.AbstractList;

import msg.Mensaje;

import util.Logger;
import util.ScreenLogger;

/**
 Clase que encapsula el comportamiento de la comunicación por UDP */
public class Comunicador
{
	/**
	 Objeto de atención UDP con puerto asignado para atencion de respuestas */	
	private AtencionUDP pEscucha;

	/**
	 Puerto relacionado con el sokete */	
	private int pPuerto;

	/**
	 Dirección IP del sokete */	
	private String pIP;

	/**
	 Buffer de mensajes entre el hilo y el punto de ingreso de peticiones */	
	private AbstractList pBuffer;

	/**
	 Sokete (canal) de comunicación */	
	private DatagramSocket pSokete;
	
	/**
	 Logger */	
	private transient Logger pLog;

	/**
	 Constructor de Comunicador.
	
	 @param ip Dirección IP donde se atenderá el sokete
	
	 @param puerto El puerto por el cual se atenderán las peticiones
	
	 @param buffer Lista usada como intermediario entre el hilo y el punto de ingreso de peticiones
	*/
	public Comunicador(String ip, int puerto, AbstractList buffer)
	{
		//inicializar datos
		pIP = ip;
		pPuerto = puerto;
		pBuffer = buffer;
		pSokete = null;
		pEscucha=null;
		pLog = new ScreenLogger(0);
	}
	
	/**
	 Pone a la escucha del sokete */	
	public void start()
	{
		//construir y arrancar un objeto de escucha de UDP
		pEscucha = new AtencionUDP(pIP, pPuerto, pBuffer, pSokete);
		//poner el logger
		pEscucha.setLogger(pLog);
		//arrancar la escucha
		pEscucha.start();
		while(pSokete==null && pEscucha.thread().isAlive())
		{
			Thread.yield();
			//leer el canal de comunicación
			pSokete = pEscucha.canal();
		}
	}
	
	/**
	 Para la comunicación UDP */	
	public void stop()
	{
		pEscucha.stop();
	}
	
	/**
	 Obtiene un apuntador a la lista de intercambio
	
	 @return AbstractList
	*/
	public AbstractList buffer()
	{
		return pBuffer;
	}
	
	/**
	 Transmite un mensaje
	
	 @param m Mensaje a transmitir
	*/
	public void transmitir(Mensaje m)
	{
		try
		{
			//crear un canal para transmitir si no existe uno
			if (pSokete == null)
			{
				pSokete = new DatagramSocket(pPuerto, InetAddress.getByName(pIP));
			}
			else //leer el canal
			{
				pSokete = pEscucha.canal();
			}
			//crear un buffer de bytes de salida
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			//crear un objeto de adecuación para serialización
			ObjectOutputStream oo = new ObjectOutputStream(bo);
			//*** serializar el mensaje
			oo.writeObject(m);
			oo.flush();
			//*** crear el paquete de transmisión
			DatagramPacket paquete = new DatagramPacket(bo.toByteArray(), bo.toByteArray().length);
			//*** asignar la dirección del destinatario al paquete
			paquete.setAddress(InetAddress.getByName(m.destino().ip()));
			//*** asignar el puerto donde está el destinatario al paquete
			paquete.setPort(m.destino().port());
			//enviar el paquete
			pSokete.send(paquete);
			//*** cerrar el canal de adecuación
			oo.close();
			//*** cerrar el buffer de bytes
			bo.close();
		}
		catch (Exception e)
		{
			pLog.log(e.toString(), 2);
		}
	}

	/**
	 Cierra la comunicación UDP */		
	public void cerrar()
	{
		try
		{
			//cerrar el canal
			pSokete.close();
			//parar la escucha
			pEscucha.stop();
		}
		catch (Exception e)
		{
		}
	}
	
	/**
	 Modifica el Logger usado
	
	 @param l  Logger
	*/	
	public void setLogger(Logger l)
	{
		pLog = null;
		pLog = l;
	}
	
	/**
	 Obtiene el Logger utilizado
	
	 @return Logger
	*/
	public Logger getLogger()
	{
		return pLog;
	}
}
