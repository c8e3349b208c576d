/*
 * Handles a request to activate a POD on the coordinator. It reads the POD name and a map of
 * domain implementations from the parameters, asks ProcesadorMsgCoor.activarPOD to do the work,
 * and answers through that processor's Comunicador. A success gets a MsgOK and a failure gets a
 * MsgError with a TablaErrores code. Replies reuse this message's id and swap origin and
 * destination so they go back to the sender.
 */
package msg.coor;

import torneLio.Comunicador;
import torneLio.Direccion;

import excep.coor.Excep_ActivacionPOD;
import excep.coor.Excep_PODNoRegistrado;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Map;

import msg.Mensaje;
import msg.MsgError;
import msg.MsgOK;
import msg.ProcesadorMsgCoor;
import msg.TablaErrores;

import users.Usuario;

/** Mensaje para activar un POD del coordinador.
 * 
 * <P>
 * Mantiene los siguientes parametros:
 * <ul>
 * 	<li>(0) Nombre del POD que se desea activar.
 * 	<li>(1) Implementaciones de dominio por dominio para activar.
 * </ul>  
 *
 */
public class MsgCoorActivePod extends Mensaje  implements Serializable{

    public MsgCoorActivePod(String id,
					    Usuario usuario,
					    Direccion origen,
					    Direccion destino,
					    AbstractList parametros) {
	super(id, usuario, origen, destino, parametros);
    }

    /**
     * A parameter failure sends its own reply and returns early; otherwise exactly one of the
     * success or catch branches sets m before the single transmit at the end.
     */
    public void procesarCon(Object procesador) {
	String nombrePOD;
	Map mapImplementaciones;
	Mensaje m;
	ArrayList l;
	getLogger().log("Processing message 'MsgCoorActivePod'", 3);
	ProcesadorMsgCoor pm = (ProcesadorMsgCoor) procesador;
	Comunicador comu = pm.getComunicador();
			
	 try {
		    nombrePOD = (String) parametros().get(0);
		    mapImplementaciones = (Map) parametros().get(1);
		    // Only the name is checked: the implementations map may be null and is passed on as
		    // is. A one-element list makes get(1) throw IndexOutOfBoundsException, and a
		    // non-String at index 0 throws ClassCastException; both end in the parameter-error
		    // reply below.
		    if (nombrePOD == null) throw new Exception ();
		} catch (Exception ex) {
		    // Notificar error de parámetros
		    getLogger().log("Parameter error", 4);
		    l = new ArrayList();
		    l.add(new Integer(TablaErrores.ERROR_PARAMETROS));
		    l.add("Must provide parameters 'DSP name', 'Domain implementations to activate'");
		    m = new MsgError(id(), usuario(), destino(), origen(), l);
		    comu.transmitir(m);
		    return;
		}
	 
	 try {
			getLogger().log("Activating DSP: "+nombrePOD, 4);
			pm.activarPOD(nombrePOD, mapImplementaciones);
			m = new MsgOK(id(), usuario(), destino(), origen(), null);
	 } catch(Excep_PODNoRegistrado ex) {
			getLogger().log("DSP not registered failure", 4);
			l = new ArrayList();
			l.add(new Integer(TablaErrores.POD_NO_REGISTRADO));
			l.add(ex.getNombrePOD());
			m = new MsgError(id(), usuario(), destino(), origen(), l);
	 } catch(Excep_ActivacionPOD ex) {
			getLogger().log("Activating DSP failure", 4);
			l = new ArrayList();
			l.add(new Integer(TablaErrores.FALLA_ACTIVACION_POD));
			l.add(ex.toString());
			m = new MsgError(id(), usuario(), destino(), origen(), l);
	 }
	 comu.transmitir(m);
		
    }
    
	
}
