/*
 * Sends requests to a coordinator through a Comunicador and blocks until the reply with the same
 * ID arrives. conectar creates the reply buffer and hands it to a new Comunicador. Each request
 * method then checks the connection, tags a message with a fresh ID from obtenerMsgID, transmits
 * it, sets its own wait and calls recibirRespuesta, which polls that buffer. A MsgError reply
 * becomes an Excep_GUI with the error's text; otherwise the reply's parameters, or their first
 * element, are returned. desconectar drops the Comunicador, so later requests fail the connection
 * check.
 */
package protocol;

import bwq.BWMetaQuery;

import torneLio.Comunicador;
import torneLio.Direccion;

import data.Cursor;
import data.DominioDatos;
import data.Row;
import data.Timming;

import excep.Excep_GUI;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

import msg.Mensaje;
import msg.MsgError;
import msg.TablaErrores;
import msg.coor.MsgCoorGetDomainStructure;
import msg.coor.MsgCoorGetDomains;
import msg.coor.MsgCoorGetDomainsRelations;
import msg.coor.MsgCoorGetMetadata;
import msg.coor.MsgCoorGetPod;
import msg.coor.MsgCoorQueryMetadata;

import users.Usuario;

public class CoordinatorInterface implements Timming {
	/**
	 * Milliseconds recibirRespuesta waits for a message; every request method overwrites it with
	 * 60 or 90 seconds first, so a value from setTimeOut only lasts until the next request.
	 */
	private long pTimeOut;
	public static final int CONECTADO = 10;
	public static final int DESCONECTADO = 20;

	protected Usuario pUser;
	protected String pPassw;
	protected Direccion dirCoord;
	protected Comunicador pCom;
	/**
	 * Reply queue shared with the Comunicador and read from index 0 by recibirRespuesta; conectar
	 * replaces it with an empty one.
	 */
	private Vector bufferCoord;
	
	private int pMsgID;
	private int pEstado;

	public CoordinatorInterface(Usuario usuario, String coordIP, int coordPort) {
		pUser = usuario;
		pEstado = DESCONECTADO;
		pTimeOut = 60*1000;
		pMsgID = 1;

		try {
			dirCoord = new Direccion(coordIP, coordPort);
		} catch(Exception e) {
			System.out.println( "Can´t create coordinator direction" );
		}

		pCom = null;
	}

	public void conectar() {
		// Returning early keeps the current buffer and Comunicador instead of replacing them.
		if(getEstado()==CONECTADO) {
			return;
		}

		bufferCoord = new Vector();
		pCom = new Comunicador(bufferCoord);
		pEstado = CONECTADO;
	}

	public void desconectar() {
		// Errors are swallowed so the state below is always reset, including on a call before
		// conectar while the buffer is still null.
		try {
			bufferCoord.clear();
			pCom.cerrar(dirCoord.ip(), dirCoord.port());
		} catch(Exception e) {
		}

		pCom = null;
		pEstado = DESCONECTADO;
	}

	public long getTimeOut() {
		return pTimeOut;
	}

	public void setTimeOut(long timeOut) {
		pTimeOut = timeOut;
	}

	/**
	 * Tests the Comunicador rather than pEstado; conectar and desconectar set both together.
	 */
	public boolean conectado() {
		return pCom != null;
	}

	public Cursor ejecutar(String query) {
		return null;
	}

	public Collection getNombreDominios() throws Exception {

		if(!conectado()) {
			throw new Excep_GUI(  TablaErrores.toString(TablaErrores.CONEXION_COORDINADOR_NO_ESTABLECIDA) );
		}

		String mID = obtenerMsgID();
		Mensaje m = new MsgCoorGetDomains(mID, pUser, null, dirCoord, null);
		pCom.transmitir(m);
		setTimeOut(60*1000);
		Mensaje respuesta = recibirRespuesta(mID);

		if(respuesta instanceof MsgError) {
			throw new Excep_GUI(  respuesta.toString() );
		}

		return respuesta.parametros();
	}

	public Row getMetadatosImplementacion(String nombreDom, String nombrePOD, String nombreImpl) throws Exception {
		
		if(!conectado()) {
			throw new Excep_GUI(  TablaErrores.toString(TablaErrores.CONEXION_COORDINADOR_NO_ESTABLECIDA) );
		}

		String mID = obtenerMsgID();

		ArrayList params = new ArrayList();
		params.add(nombreDom);
		params.add(nombrePOD);
		params.add(nombreImpl);

		Mensaje m = new MsgCoorGetMetadata(mID, pUser, null, dirCoord, params);
		pCom.transmitir(m);
		setTimeOut(90*1000);
		Mensaje respuesta = recibirRespuesta(mID);

		if(respuesta instanceof MsgError) {
			throw new Excep_GUI(  respuesta.toString() );
		}

		return (Row)respuesta.parametros().get(0);
	}

	public Collection getRelacionesDominios() throws Exception {
		if(!conectado()) {
			throw new Excep_GUI(  TablaErrores.toString(TablaErrores.CONEXION_COORDINADOR_NO_ESTABLECIDA) );
		}

		String mID = obtenerMsgID();
		Mensaje m = new MsgCoorGetDomainsRelations(mID, pUser, null, dirCoord, null);
		pCom.transmitir(m);
		setTimeOut(90*1000);
		Mensaje respuesta = recibirRespuesta(mID);

		if(respuesta instanceof MsgError) {
			throw new Excep_GUI(  respuesta.toString() );
		}

		return (Collection)respuesta.parametros().get(0);
	}

	public DominioDatos getDominio(String dominio) throws Exception {
		// Takes the first element of the returned collection; an empty one makes next() throw
		// NoSuchElementException.
		return (DominioDatos)((Collection)getDominioP(dominio)).iterator().next();
	}

	public Collection getDominios() throws Exception {
		return (Collection)getDominioP("");
	}

	public Collection getPods(String dominio) throws Exception {
		if(!conectado()) {
			throw new Excep_GUI(  TablaErrores.toString(TablaErrores.CONEXION_COORDINADOR_NO_ESTABLECIDA) );
		}

		ArrayList params = new ArrayList();
		params.add( dominio.trim().toUpperCase() );

		String mID = obtenerMsgID();
		Mensaje m = new MsgCoorGetPod(mID, pUser, null, dirCoord, params);
		pCom.transmitir(m);
		setTimeOut(60*1000);
		Mensaje respuesta = recibirRespuesta(mID);

		if(respuesta instanceof MsgError) {
			throw new Excep_GUI(  respuesta.toString() );
		}

		return respuesta.parametros();
	}
	
	public Collection queryPorMetadatos( BWMetaQuery q ) throws Exception {
		if(!conectado()) {
			throw new Excep_GUI(  TablaErrores.toString(TablaErrores.CONEXION_COORDINADOR_NO_ESTABLECIDA) );
		}

		String mID = obtenerMsgID();
		ArrayList params = new ArrayList();
		params.add( q );

		Mensaje m = new MsgCoorQueryMetadata(mID, pUser, null, dirCoord, params);
		pCom.transmitir(m);
		setTimeOut(60*1000);
		Mensaje respuesta = recibirRespuesta(mID);

		if(respuesta instanceof MsgError) {
			throw new Excep_GUI(  respuesta.toString() );
		}

		return respuesta.parametros();
	}

	private Object getDominioP(String dominio) throws Exception {
		if(!conectado()) {
			throw new Excep_GUI(  TablaErrores.toString(TablaErrores.CONEXION_COORDINADOR_NO_ESTABLECIDA) );
		}

		ArrayList params = new ArrayList();
		// The name is trimmed and upper-cased, so " sales " is sent as "SALES".
		params.add( dominio.trim().toUpperCase() );

		String mID = obtenerMsgID();
		Mensaje m = new MsgCoorGetDomainStructure(mID, pUser, null, dirCoord, params);
		pCom.transmitir(m);
		setTimeOut(60*1000);
		Mensaje respuesta = recibirRespuesta(mID);

		if(respuesta instanceof MsgError) {
			throw new Excep_GUI(  respuesta.toString() );
		}

		return respuesta.parametros().get(0);
	}

	/**
	 * Each pass busy-waits with Thread.yield until the buffer has an entry or pTimeOut elapses. A
	 * head entry whose ID differs, ignoring case, is discarded and the wait restarts with a full
	 * timeout, so stray messages can stretch the total wait. A timeout with an empty buffer raises
	 * RECIBIENDO_MENSAJE; the matching entry is removed and returned.
	 */
	protected Mensaje recibirRespuesta(String id) throws Exception {
		boolean otroID = true;
		long start = 0L;

		// Da una vuelta mientras este en espera por un mensaje de otro ID.
		while(otroID) {
			start = System.currentTimeMillis();
			while(bufferCoord.size()==0 &&
					(System.currentTimeMillis()-start) < pTimeOut ) {
					Thread.yield();
			}

			if(bufferCoord.size()>0) {
				Mensaje m = (Mensaje)bufferCoord.get(0);
				otroID = !m.id().equalsIgnoreCase(id);
				if(otroID) {
					bufferCoord.remove(0);
				}
			} else {
				otroID = false;
			}

		}

		if(bufferCoord.size()==0) {
			throw new Excep_GUI(  TablaErrores.toString(TablaErrores.RECIBIENDO_MENSAJE) );
		}

		//Consume mensaje
		Mensaje m = (Mensaje)bufferCoord.get(0);
		bufferCoord.remove(0);
		return m;
	}

	public int getEstado() {
		return pEstado;
	}

	/**
	 * Joins the local host address, the time in milliseconds, "_" and the counter; with counter 3
	 * the ID ends in "_3". If the host lookup fails the ID is just "3", because the finally block
	 * appends the counter either way.
	 */
	protected String obtenerMsgID() {
		String s = "";
		try {
			// IP maquina local
				   s =  new StringBuffer(InetAddress.getLocalHost().getHostAddress()).
								  append(Long.toString(System.currentTimeMillis())).append("_").toString();
		} catch (Exception e) {
			s = "";
		} finally {
			// contador de mensajes
				s += Integer.toString(pMsgID);
		}
		pMsgID++;

		return s;
	}
}
