package msg.coor;

import torneLio.Comunicador;
import torneLio.Direccion;

import excep.coor.Excep_ActivacionPOD;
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

/** Mensaje para desactivar un POD del coordinador.
 * <P>
 * Mantiene los siguientes parametros:
 * <ul>
 *      <li>(0) Nombre del POD que se desea desactivar.
 * </ul>  
 */
@SuppressWarnings("serial")
public class MsgCoorDeactivePod extends Mensaje  implements Serializable{

	/** Crea el mensaje.
	 * @param id Identificador del mensaje.
	 * @param usuario Usuario que envia el mensaje.
	 * @param origen Dirección de origen del mensaje.
	 * @param destino Dirección de destino del mensaje.
	 * @param parametros Parámetros del mensaje.
	 */
	public MsgCoorDeactivePod(String id,
						    Usuario usuario,
						    Direccion origen,
						    Direccion destino,
						    AbstractList parametros) {
		super(id, usuario, origen, destino, parametros);
	}
	
	/**
	 * Validates the POD name, asks the processor to deactivate it and answers the sender with one
	 * OK or error message.
	 */
	public void procesarCon(Object procesador) {
		String nombrePOD;
		Mensaje m;
		ArrayList l;
		getLogger().log("Processing message 'MsgCoorDeactivePod'", 3);
		ProcesadorMsgCoor pm = (ProcesadorMsgCoor) procesador;
		Comunicador comu = pm.getComunicador();
		 // A missing or non-String parameter throws here as well and gets the same 220 reply.
		 try {
		    nombrePOD = (String) parametros().get(0);
		    if (nombrePOD == null) throw new Exception ();
		} catch (Exception ex) {
		// Notificar error de parámetros
			getLogger().log("Parameter error", 4);
			l = new ArrayList();
			l.add(new Integer(TablaErrores.ERROR_PARAMETROS));
			l.add("Must provide parameter: 'DSP name'");
			// Destination and origin are swapped so the reply returns to the sender.
			m = new MsgError(id(), usuario(), destino(), origen(), l);
			comu.transmitir(m);
			return;
		}
		 try {
				getLogger().log("Deactivating DSP: "+nombrePOD, 4);
				pm.desactivarPOD(nombrePOD);
				m = new MsgOK(id(), usuario(), destino(), origen(), null);
		 } catch(Excep_PODNoRegistrado ex) {
				getLogger().log("DSP not registered failure", 4);
				l = new ArrayList();
				l.add(new Integer(TablaErrores.POD_NO_REGISTRADO));
				l.add(ex.getNombrePOD());
				m = new MsgError(id(), usuario(), destino(), origen(), l);
		 } catch(Excep_ActivacionPOD ex) {
				// desactivarPOD reports failure with the activation exception type, but the reply
				// uses code 450 rather than the 440 used for activation, and carries the exception
				// text.
				getLogger().log("Deactivating DSP failure", 4);
				l = new ArrayList();
				l.add(new Integer(TablaErrores.FALLA_DESACTIVACION_POD));
				l.add(ex.toString());
				m = new MsgError(id(), usuario(), destino(), origen(), l);
		 }
		 comu.transmitir(m);		
	 }
}
