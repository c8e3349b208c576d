package lanviZo;

import torneLio.AtencionConexion;
import torneLio.Direccion;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.AbstractList;

import msg.Mensaje;

import util.Logger;
import util.ScreenLogger;

/**
 Clase que encapsula el comportamiento de un sokete de UDP en segundo plano */
public class AtencionUDP implements Serializable, Runnable
{
	/**
	 Dirección IP asociada al sokete */
	private String pIP;

	/**
	 Puerto asociado al sokete */	
	private int pPuerto;

	/**
	 Referencia al buffer de entrada y salida */	
	private AbstractList pBuffer;

	/**
	 Determina si se debe seguir vigilando en el sokete en forma permanente */	
	private boolean pSeguir;

	/**
	 Sokete */
	private volatile DatagramSocket pSokete= null;	

	/**
	 Referencia al hilo de atención */
	Thread thAtt;

	/**
	 Logger */
	private transient Logger pLog;

	/**
	 Constructor de AtencionUDP.
	
	 @param ip La Dirección IP donde se atenderán las requisiciones
	
	 @param puerto El puerto al cual se atenderán las requisiciones
	*/
	public AtencionUDP(String ip, int puerto, AbstractList al, DatagramSocket sokete)
	{
		pIP = ip;
		pPuerto = puerto;
		pBuffer = al;
		pSokete = sokete;
		pLog = new ScreenLogger(0);
	}
	
	/**
	 Arranca la escucha de mensajes UDP en segundo plano
	*/
	public void start()
	{
		pSeguir = true;
		//crear el hilo de atención
		thAtt = new Thread(this);
		//arrancar el hilo
		thAtt.start();
	}
	
	/**
	 Para la escucha de mensajes UDP en segundo plano */
	public void stop()
	{
		pSeguir = false;
		try
		{
			//intentar cerrar el canal
			pSokete.close();
		}
		catch (Exception e)
		{
		}		
	}
	
	/**
	 Método de ejecución de cada hilo */	
	public void run()
	{
		//objeto de tipo paquete de UDP
		DatagramPacket paquete = null;
		//buffer de bytes para recibir los mensajes
		byte[] bufi = new byte[65535];
		//intentar ejecutar el hilo
		try
		{
			//verificar la existencia del canal
			if (pSokete == null)
			{
				//si no hay canal crearlo
				pSokete = new DatagramSocket(pPuerto, InetAddress.getByName(pIP));
			}
			//mientras no se indique la parada
			while (pSeguir)
			{
				//dar recurso al SO
				Thread.yield();
				//crear el paquete de recepción
				paquete = new DatagramPacket(bufi, bufi.length);
				//recibir el paquete
				pSokete.receive(paquete);
				pLog.log("UDP message arrived...",2);
				ByteArrayInputStream bi = new ByteArrayInputStream(paquete.getData());
				ObjectInputStream oi;
				Mensaje m;
				try
				{
					oi = new ObjectInputStream(bi);
					oi.setObjectInputFilter(AtencionConexion.FILTRO);
					//leer el mensaje recibido
					m = (Mensaje)oi.readObject();
				}
				catch (Exception e)
				{
					// A datagram that is not a message is dropped and listening goes on
					pLog.log("Discarded UDP datagram: \n"+e.toString(), 2);
					continue;
				}
				try
				{
					//recuperar la dirección del cliente
					m.origen(new Direccion(paquete.getAddress().getHostAddress(), paquete.getPort()));
				}
				catch (Exception e)
				{
					pLog.log("Error determinig source address: \n"+e.toString(), 2);
				}
				//colocar el mensaje dentro del buffer
				pBuffer.add(m);
				//cerrar el canal
				bi.close();
				//cerrar el canal
				oi.close();
				//dar recurso al SO
				Thread.yield();
			}
		}
		catch (Exception e)
		{
			//si el lanzado no es el error de canal cerrado por stop()
			if (e.toString().indexOf("closed")<0)
			{
				
				pLog.log(e.toString(),2);
			}
		}
		
		try
		{
			//cerrar el canal de entrada
			pSokete.close();
		}
		catch (Exception e1)
		{
		}
	}
	
	/**
	 Obtiene el canal realmente usado
	
	 @return DatagramSocket
	*/
	public DatagramSocket canal()
	{
		return pSokete;
	}
	
	/**
	 Obtiene el hilo de ejecución
	
	 @return Thread
	*/
	public Thread thread()
	{
		return thAtt;
	}
	
	/**
	 Modifica el Logger a usar
	
	 @param l  Logger
	*/
	public void setLogger(Logger l)
	{
		pLog = null;
		pLog = l;
	}
	
	/**
	 Obtiene el Logger usado
	
	 @return Logger
	*/
	public Logger getLogger()
	{
		return pLog;
	}
}
