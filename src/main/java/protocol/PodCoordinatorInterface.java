/*
 * Adds POD management requests to the coordinator client, reusing the parent's connection check,
 * message IDs, Comunicador and reply wait. Subscribing, activating, deactivating and altering a
 * subscription each send one message whose parameters are listed in order. Each then waits 60 or
 * 90 seconds for the matching reply and raises an Excep_GUI if the coordinator answers with a
 * MsgError.
 */
package protocol;

import comInfo.PODInformation;

import excep.Excep_GUI;

import java.util.ArrayList;
import java.util.Map;

import msg.Mensaje;
import msg.MsgError;
import msg.MsgOK;
import msg.TablaErrores;
import msg.coor.MsgCoorActivePod;
import msg.coor.MsgCoorAlterSubscribePod;
import msg.coor.MsgCoorDeactivePod;
import msg.coor.MsgCoorSubscribePod;

import users.Usuario;

public class PodCoordinatorInterface extends CoordinatorInterface {
	public PodCoordinatorInterface(Usuario usuario, String coordIP, int coordPort) {
		super(usuario, coordIP, coordPort);
	}

	/**
	 * Returns the first reply parameter as a string only when the reply is a MsgOK; any other
	 * non-error reply yields null.
	 */
	public String suscribirPOD(PODInformation podInfo) throws Exception {
		String cus = null;

		if(!conectado()) {
			throw new Excep_GUI(  TablaErrores.toString(TablaErrores.CONEXION_COORDINADOR_NO_ESTABLECIDA) );
		}

		ArrayList params = new ArrayList();
		params.add(podInfo);

		String mID = obtenerMsgID();
		Mensaje m = new MsgCoorSubscribePod(mID, pUser, null, dirCoord, params);
		pCom.transmitir(m);
		params = null; m = null;
		// Subscription waits 90 seconds, longer than activation's 60.
		setTimeOut(90*1000);
		Mensaje respuesta = recibirRespuesta(mID);

		if(respuesta instanceof MsgError) {
			throw new Excep_GUI(  respuesta.toString() );
		}

		if(respuesta instanceof MsgOK) {
			cus = (String)respuesta.parametros().get(0);
		}

		return cus;
	}

	/**
	 * Parameters are sent in order: the POD name, then the implementations map.
	 */
	public void activarPOD(String nombrePOD, Map implementaciones) throws Exception {
		if(!conectado()) {
			throw new Excep_GUI(  TablaErrores.toString(TablaErrores.CONEXION_COORDINADOR_NO_ESTABLECIDA) );
		}

		ArrayList params = new ArrayList();
		params.add(nombrePOD);
		params.add(implementaciones);

		String mID = obtenerMsgID();
		Mensaje m = new MsgCoorActivePod(mID, pUser, null, dirCoord, params);
		pCom.transmitir(m);
		params = null; m = null;
		setTimeOut(60*1000);
		Mensaje respuesta = recibirRespuesta(mID);

		if(respuesta instanceof MsgError) {
			throw new Excep_GUI(  respuesta.toString() );
		}

		respuesta = null;
	}

	public void desactivarPOD(String nombrePOD) throws Exception {
		if(!conectado()) {
			throw new Excep_GUI(  TablaErrores.toString(TablaErrores.CONEXION_COORDINADOR_NO_ESTABLECIDA) );
		}

		ArrayList params = new ArrayList();
		params.add(nombrePOD);

		String mID = obtenerMsgID();
		Mensaje m = new MsgCoorDeactivePod(mID, pUser, null, dirCoord, params);
		pCom.transmitir(m);
		params = null; m = null;
		setTimeOut(60*1000);
		Mensaje respuesta = recibirRespuesta(mID);

		if(respuesta instanceof MsgError) {
			throw new Excep_GUI(  respuesta.toString() );
		}
		respuesta = null;
	}

	/**
	 * Sends the POD information followed by cus; unlike suscribirPOD, the contents of a successful
	 * reply are ignored.
	 */
	public void actualizarSuscripcion(PODInformation podInfo, String cus) throws Exception {
		if(!conectado()) {
			throw new Excep_GUI(  TablaErrores.toString(TablaErrores.CONEXION_COORDINADOR_NO_ESTABLECIDA) );
		}

		ArrayList params = new ArrayList();
		params.add(podInfo);
		params.add(cus);

		String mID = obtenerMsgID();
		Mensaje m = new MsgCoorAlterSubscribePod(mID, pUser, null, dirCoord, params);
		pCom.transmitir(m);
		params = null; m = null;
		setTimeOut(90*1000);
		Mensaje respuesta = recibirRespuesta(mID);

		if(respuesta instanceof MsgError) {
			throw new Excep_GUI(  respuesta.toString() );
		}

		respuesta = null;
	}
}
