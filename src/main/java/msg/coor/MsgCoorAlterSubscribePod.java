package msg.coor;

import comInfo.PODInformation;

import torneLio.Comunicador;
import torneLio.Direccion;

import excep.coor.Excep_CUSInvalido;
import excep.coor.Excep_PODNoRegistrado;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.ArrayList;

import msg.Mensaje;
import msg.MsgError;
import msg.MsgOK;
import msg.ProcesadorMsgCoor;
import msg.TablaErrores;

import users.Usuario;

/**
 * Mensaje enviado para modificar la subscripcion de un POD
 * con el coordinador.
 * <P>
 * Mantiene los siguientes parametros:
 * <ul>
 * 	<li>(0) Descripción del POD cuya suscripción se desea modificar.
 * 	<li>(1) CUS de suscripción del POD con el coordinador.
 * </ul>  
 */
public class MsgCoorAlterSubscribePod extends Mensaje implements Serializable {

	/**
	 * Crea el mensaje.
	 * @param id Identificador del mensaje.
	 * @param usuario Usuario que envia el mensaje.
	 * @param origen Dirección de origen del mensaje.
	 * @param destino Dirección de destino del mensaje.
	 * @param parametros Parámetros del mensaje.
	 */
	public MsgCoorAlterSubscribePod(String id, 
						  Usuario usuario, 
						  Direccion origen, 
						  Direccion destino, 
						  AbstractList parametros) {
		super(id, usuario, origen, destino, parametros);
	}

	/**
	 * Checks both parameters, asks the processor to change the POD subscription and answers with
	 * one OK or error message.
	 */
	public void procesarCon(Object procesador) {
		PODInformation pi;
		String cusPOD;
		Mensaje m;
		ArrayList l;
		getLogger().log("Processing message 'MsgCoorAlterSubscribePod'", 3);
		ProcesadorMsgCoor pm = (ProcesadorMsgCoor) procesador;
		Comunicador comu = pm.getComunicador();
		
		// Both the description and the CUS must be non-null; a short list or wrong types also end
		// in the 220 reply.
		try {
		    pi = (PODInformation) parametros().get(0);
		    cusPOD = (String) parametros().get(1);
		    if (pi == null) throw new Exception ();
		    if (cusPOD == null) throw new Exception ();
		} catch (Exception ex) {
		    // Notificar error de parámetros
		    getLogger().log("Parameter error", 4);
		    l = new ArrayList();
		    l.add(new Integer(TablaErrores.ERROR_PARAMETROS));
		    l.add("Must provide parameters 'DSP Information', 'CUS'");
		    m = new MsgError(id(), usuario(), destino(), origen(), l);
		    comu.transmitir(m);
		    return;
		}
		
		
		// Se intenta modificar la suscripción del POD
		try {
			// pi is known to be non-null here, so calling nombre() for the log line cannot fail on
			// a null.
			getLogger().log("Updating subscription for DSP "+pi.nombre(), 4);
			pm.modificarSuscripcionPOD(pi, cusPOD);
			m = new MsgOK(id(), usuario(), destino(), origen(), null);
		} catch (Excep_PODNoRegistrado ex) {
			getLogger().log("DSP not registered failure", 4);
			l = new ArrayList();
			l.add(new Integer(TablaErrores.POD_NO_REGISTRADO));
			l.add(ex.getNombrePOD());
			m = new MsgError(id(), usuario(), destino(), origen(), l);
		} catch (Excep_CUSInvalido ex) {
			// The 430 reply carries only the code, with no detail text.
			getLogger().log("Invalid CUS failure", 4);
			l = new ArrayList();
			l.add(new Integer(TablaErrores.CUS_INVALIDO));
			m = new MsgError(id(), usuario(), destino(), origen(), l);
		} catch (Exception ex) {
			// This broader handler comes after the specific ones, as Java requires; any other
			// exception from the update becomes error 1000 with a fixed label and the exception
			// text.
			getLogger().log("Unknown failure", 4);
			l = new ArrayList();
			l.add(new Integer(TablaErrores.INESPERADO));
			l.add("Metadata failure");
			l.add(ex.toString());
			m = new MsgError(id(), usuario(), destino(), origen(), l);					
		} 

		comu.transmitir(m);
				
	}

}
