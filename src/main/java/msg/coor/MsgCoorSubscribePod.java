/*
 * Handles a request to register a POD: it reads a PODInformation from the first parameter, asks
 * the ProcesadorMsgCoor given to procesarCon to subscribe it, and sends exactly one reply through
 * that processor's Comunicador. Replies echo the request id and user and swap origin and
 * destination so they go back to the sender. Success answers MsgOK carrying the generated CUS, and
 * each failure answers MsgError whose list starts with an Integer code from TablaErrores followed
 * by details.
 */
package msg.coor;

import comInfo.PODInformation;

import torneLio.Comunicador;
import torneLio.Direccion;

import excep.coor.Excep_PODYaRegistrado;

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
 * MsgCoorSubscribePod.java: Maneja un mensaje de registro de un POD
 */

public class MsgCoorSubscribePod extends Mensaje implements Serializable
{
	public MsgCoorSubscribePod(String id, Usuario usuario, Direccion origen, Direccion destino, AbstractList parametros)
	{
		super(id, usuario, origen, destino, parametros);
	}

	public void procesarCon(Object o_p)
	{
		getLogger().log("Processing message 'MsgCoorSubscribePod'", 3);

		PODInformation 		pi 			= null;
		Mensaje  	pmensajeRes = null;
		// The caller must pass a ProcesadorMsgCoor; any other object fails this cast with a
		// ClassCastException before any reply is sent.
		ProcesadorMsgCoor	pm			= (ProcesadorMsgCoor)o_p;
		Comunicador	comu		= pm.getComunicador();
		
		try
		{
			// A null parameter list, an empty list, or a first element that is null or not a
			// PODInformation all land in the catch below and produce ERROR_PARAMETROS.
			pi = (PODInformation)this.parametros().get(0);
			if (pi == null)
				throw new Exception();
		}
		catch(Exception e)
		{
			getLogger().log("Parameter error", 4);
			
			AbstractList pparams = new ArrayList();
			pparams.add(new Integer(TablaErrores.ERROR_PARAMETROS));
			pparams.add("Must provide parameter DSP Information");
			pmensajeRes = new MsgError(id(), usuario(), destino(), origen(), pparams);
			
			comu.transmitir(pmensajeRes);
			
			return;
		}
		
		try
		{		
			getLogger().log("Registering DSP: " + pi.nombre().toUpperCase(), 4);
	
			String cus = pm.suscribirPOD(pi);
			getLogger().log("Generated CUS: " + cus, 4);

			AbstractList pparams = new ArrayList();
			pparams.add(cus);
			
			pmensajeRes = new MsgOK(id(), usuario(), destino(), origen(), pparams);			
		}
		catch(Excep_PODYaRegistrado e)
		{
			getLogger().log("Registered DSP failure", 4);

			AbstractList pparams = new ArrayList();
			pparams.add(new Integer(TablaErrores.POD_YA_REGISTRADO));
			// The payload is the POD_YA_REGISTRADO code followed by the name of the POD already
			// registered, so no CUS is issued for a duplicate.
			pparams.add(e.getNombrePOD());
			
			pmensajeRes = new MsgError(id(), usuario(), destino(), origen(), pparams);
		}
		catch(Exception e)
		{
			getLogger().log("Unknown failure", 4);

			AbstractList pparams = new ArrayList();
			pparams.add(new Integer(TablaErrores.INESPERADO));
			pparams.add("Metadata failure");
			pparams.add(e.toString());
			
			pmensajeRes = new MsgError(id(), usuario(), destino(), origen(), pparams);
		}

		comu.transmitir(pmensajeRes);
	}
}
